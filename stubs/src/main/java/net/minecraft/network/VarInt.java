package net.minecraft.network;
// Stand-in for Minecraft (VarInt); not the real code.

import io.netty.buffer.ByteBuf;

/** LEB128-style variable-length ints: 7 bits per byte, high bit = more bytes follow. */
public final class VarInt {
    private VarInt() {}

    public static ByteBuf write(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return buf.writeByte(value);
    }

    public static int read(ByteBuf buf) {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = buf.readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) throw new IllegalArgumentException("VarInt too big");
        } while ((b & 0x80) != 0);
        return value;
    }
}
