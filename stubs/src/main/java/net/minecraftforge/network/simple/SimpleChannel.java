// Stand-in for Forge (not Forge's code): a channel of indexed messages; send encodes a message to bytes and the local client decodes and handles it.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final boolean versionAccepted;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(boolean versionAccepted) {
        this.versionAccepted = versionAccepted;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
                                    Optional<NetworkDirection> direction) {
        Message<M> message = new Message<>(index, encoder, decoder, handler);
        this.byType.put(messageType, message);
        this.byIndex.put(index, message);
    }

    /**
     * Forge sends the packet over the network to the players the target picks; this stub ignores
     * the target, decodes and handles the message at once within this call, and drops it if the
     * version check failed.
     */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Message<?> codec = this.byType.get(message.getClass());
        if (codec == null) {
            throw new IllegalArgumentException("Message not registered on this channel: " + message.getClass());
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        codec.write(message, buffer);
        if (this.versionAccepted) {
            this.byIndex.get(buffer.m_130242_()).receive(buffer);
        }
    }

    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        @SuppressWarnings("unchecked")
        void write(Object message, FriendlyByteBuf buffer) {
            buffer.m_130130_(this.index);
            this.encoder.accept((M) message, buffer);
        }

        void receive(FriendlyByteBuf buffer) {
            NetworkEvent.Context context = new NetworkEvent.Context();
            this.handler.accept(this.decoder.apply(buffer), () -> context);
        }
    }
}
