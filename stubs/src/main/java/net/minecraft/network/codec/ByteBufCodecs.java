package net.minecraft.network.codec;
// Stand-in for Minecraft (ByteBufCodecs); not the real code.

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.Optional;
import net.minecraft.network.VarInt;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(VarInt::write, VarInt::read);
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    /** A VarInt byte count and UTF-8 bytes, at most 32767 chars. */
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buf, s) -> {
        // Failures throw IllegalArgumentException here, where the game's string codec throws
        // netty's EncoderException or DecoderException.
        if (s.length() > 32767) throw new IllegalArgumentException("String too big: " + s.length() + " > 32767");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        VarInt.write(buf, bytes.length).writeBytes(bytes);
    }, buf -> {
        int len = VarInt.read(buf);
        if (len < 0 || len > 32767 * 3) throw new IllegalArgumentException("Bad string length " + len);
        String s = buf.readCharSequence(len, StandardCharsets.UTF_8).toString();
        if (s.length() > 32767) throw new IllegalArgumentException("String too long: " + s.length());
        return s;
    });

    static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<B, V> codec) {
        return StreamCodec.of((buf, opt) -> {
            buf.writeBoolean(opt.isPresent());
            opt.ifPresent(v -> codec.encode(buf, v));
        }, buf -> buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty());
    }
}
