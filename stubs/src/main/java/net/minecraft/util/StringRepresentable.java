package net.minecraft.util;
// Stand-in for Minecraft (StringRepresentable); not the real code.

public interface StringRepresentable {
    String getSerializedName();
}
