// Stand-in for Forge (not Forge's code): a packet's arrival; its work runs at once on the receiving side.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

public class NetworkEvent {
    private NetworkEvent() {
    }

    public static class Context {
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        /**
         * Ignored here; Forge records the flag.
         */
        public void setPacketHandled(boolean packetHandled) {
        }
    }
}
