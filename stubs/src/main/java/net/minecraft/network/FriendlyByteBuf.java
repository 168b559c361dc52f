// Stand-in for Minecraft (not Minecraft's code): packet bytes over a netty buffer, with Minecraft's VarInt.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/**
 * Wraps the buffer without extending ByteBuf as Minecraft's class does, so only these few reads
 * and writes exist.
 */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & -128) != 0) {
            this.source.writeByte(value & 127 | 128);
            value >>>= 7;
        }
        this.source.writeByte(value);
        return this;
    }

    public int m_130242_() {
        int value = 0;
        int shift = 0;
        byte read;
        do {
            read = this.source.readByte();
            value |= (read & 127) << shift;
            shift += 7;
            if (shift > 35) {
                throw new IllegalStateException("VarInt too big");
            }
        } while ((read & 128) != 0);
        return value;
    }

    public void writeBoolean(boolean value) {
        this.source.writeBoolean(value);
    }

    public boolean readBoolean() {
        return this.source.readBoolean();
    }

    public void writeLong(long value) {
        this.source.writeLong(value);
    }

    public long readLong() {
        return this.source.readLong();
    }
}
