package net.minecraft.network.codec;
// Stand-in for Minecraft (StreamMemberEncoder); not the real code.

@FunctionalInterface
public interface StreamMemberEncoder<O, T> {
    void encode(T value, O buffer);
}
