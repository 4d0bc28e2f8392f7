package net.minecraft.core;
// Stand-in for Minecraft (Position); not the real code.

public interface Position {
    double x();

    double y();

    double z();
}
