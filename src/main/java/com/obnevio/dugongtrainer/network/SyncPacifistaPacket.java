/*
 * Carries an entity id, a pacifista flag and a fuel tick count from server to client, then passes
 * them to the client-side store. encode and decode must stay in step: the fields are written and
 * read in the same order, id first, then the boolean, then the long.
 */
package com.obnevio.dugongtrainer.network;

import com.obnevio.dugongtrainer.client.DugongTrainerClientData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record SyncPacifistaPacket(int entityId, boolean pacifista, long fuelTicks) {

    public static void encode(SyncPacifistaPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.entityId);
        buffer.writeBoolean(packet.pacifista);
        buffer.writeLong(packet.fuelTicks);
    }

    public static SyncPacifistaPacket decode(FriendlyByteBuf buffer) {
        return new SyncPacifistaPacket(
                buffer.m_130242_(),
                buffer.readBoolean(),
                buffer.readLong()
        );
    }

    /**
     * enqueueWork moves the update onto the main thread, and DistExecutor runs it only on the
     * client dist, so the client data class is not touched elsewhere. The packet is marked handled
     * at once, before the queued work runs.
     */
    public static void handle(SyncPacifistaPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                () -> DugongTrainerClientData.handlePacifistaSync(packet.entityId(), packet.pacifista(), packet.fuelTicks())
        ));
        context.setPacketHandled(true);
    }
}
