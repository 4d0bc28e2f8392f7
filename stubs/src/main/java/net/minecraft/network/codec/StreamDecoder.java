package net.minecraft.network.codec;
// Stand-in for Minecraft (StreamDecoder); not the real code.

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
