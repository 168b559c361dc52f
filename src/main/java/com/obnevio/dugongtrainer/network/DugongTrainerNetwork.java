/*
 * Sets up the mod's Forge SimpleChannel and sends a living entity's pacifista state to clients.
 * register must run before any send, because it adds SyncPacifistaPacket as a play-to-client
 * message. Each send builds a new packet from the entity's id and the values DugongTrainingData
 * reports for it at that moment. The packet goes either to every player tracking the entity or to
 * one chosen player.
 */
package com.obnevio.dugongtrainer.network;

import com.obnevio.dugongtrainer.DugongTrainerMod;
import com.obnevio.dugongtrainer.data.DugongTrainingData;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class DugongTrainerNetwork {

    private static final String PROTOCOL = "1";
    /**
     * The network version supplier and both acceptance checks use PROTOCOL, so a side that reports
     * any other version string fails the equals check.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(DugongTrainerMod.MOD_ID, "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    /**
     * This is the next free message id, incremented for each registerMessage call. With one
     * message, the packet gets id 0, and a second register call would add it again under id 1.
     */
    private static int packetId;

    private DugongTrainerNetwork() {
    }

    public static void register() {
        CHANNEL.registerMessage(
                packetId++,
                SyncPacifistaPacket.class,
                SyncPacifistaPacket::encode,
                SyncPacifistaPacket::decode,
                SyncPacifistaPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
    }

    public static void syncPacifista(LivingEntity entity) {
        if (entity.m_9236_().f_46443_) {
            return;
        }

        CHANNEL.send(
                PacketDistributor.TRACKING_ENTITY.with(() -> entity),
                createPacket(entity)
        );
    }

    /**
     * Unlike syncPacifista, this sends to a single player and skips the m_9236_().f_46443_ check.
     */
    public static void syncPacifistaTo(ServerPlayer player, LivingEntity entity) {
        CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                createPacket(entity)
        );
    }

    /**
     * The flag and the fuel ticks are read when the packet is built, so later changes to the
     * entity need another sync.
     */
    private static SyncPacifistaPacket createPacket(LivingEntity entity) {
        return new SyncPacifistaPacket(
                entity.m_19879_(),
                DugongTrainingData.isPacifista(entity),
                DugongTrainingData.getPacifistaFuelTicks(entity)
        );
    }
}
