package dev.ryanhcode.sable.util;
// Stand-in for Sable (buffer helpers); not the real code.

import io.netty.buffer.ByteBuf;

import org.joml.Vector3d;
import org.joml.Vector3dc;

public final class SableBufferUtils {
    public static Vector3d read(ByteBuf buf, Vector3d dest) {
        return dest.set(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    public static void write(ByteBuf buf, Vector3dc v) {
        buf.writeDouble(v.x());
        buf.writeDouble(v.y());
        buf.writeDouble(v.z());
    }
}
