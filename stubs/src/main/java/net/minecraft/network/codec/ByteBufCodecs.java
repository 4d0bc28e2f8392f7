package net.minecraft.network.codec;
// Stand-in for Minecraft (ByteBufCodecs); not the real code.

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.IntFunction;
import net.minecraft.network.VarInt;

public interface ByteBufCodecs {
    int MAX_STRING_LENGTH = 32767;

    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Byte> BYTE = StreamCodec.of((b, v) -> b.writeByte(v), ByteBuf::readByte);
    StreamCodec<ByteBuf, Short> SHORT = StreamCodec.of((b, v) -> b.writeShort(v), ByteBuf::readShort);
    StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(VarInt::write, VarInt::read);
    StreamCodec<ByteBuf, Long> LONG = StreamCodec.of(ByteBuf::writeLong, ByteBuf::readLong);
    StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of(VarInt::writeLong, VarInt::readLong);
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);
    StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(MAX_STRING_LENGTH);

    static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return StreamCodec.of((buf, s) -> writeUtf(buf, s, maxLength), buf -> readUtf(buf, maxLength));
    }

    static void writeUtf(ByteBuf buf, String s, int maxLength) {
        if (s.length() > maxLength) throw new IllegalArgumentException("String too big: " + s.length() + " > " + maxLength);
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        VarInt.write(buf, bytes.length);
        buf.writeBytes(bytes);
    }

    static String readUtf(ByteBuf buf, int maxLength) {
        int len = VarInt.read(buf);
        if (len < 0 || len > maxLength * 3) throw new IllegalArgumentException("Bad string length " + len);
        byte[] bytes = new byte[len];
        buf.readBytes(bytes);
        String s = new String(bytes, StandardCharsets.UTF_8);
        if (s.length() > maxLength) throw new IllegalArgumentException("String too long: " + s.length());
        return s;
    }

    /** A presence flag followed by the value when present. */
    static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<B, V> codec) {
        return StreamCodec.of((buf, opt) -> {
            buf.writeBoolean(opt.isPresent());
            opt.ifPresent(v -> codec.encode(buf, v));
        }, buf -> buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty());
    }

    /** A VarInt count followed by each element. */
    static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory,
            StreamCodec<? super B, V> codec) {
        return StreamCodec.of((buf, c) -> {
            VarInt.write(buf, c.size());
            for (V v : c) codec.encode(buf, v);
        }, buf -> {
            int n = VarInt.read(buf);
            C c = factory.apply(n);
            for (int i = 0; i < n; i++) c.add(codec.decode(buf));
            return c;
        });
    }

    static <B extends ByteBuf, V> StreamCodec<B, List<V>> list(StreamCodec<? super B, V> codec) {
        return collection(ArrayList::new, codec);
    }
}
