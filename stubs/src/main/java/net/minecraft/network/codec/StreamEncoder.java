package net.minecraft.network.codec;
// Stand-in for Minecraft (StreamEncoder); not the real code.

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buffer, T value);
}
