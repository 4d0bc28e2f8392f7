package net.minecraft.client;
// Stand-in for Minecraft (DeltaTracker: frame timing); not the real code.

public interface DeltaTracker {
    DeltaTracker ONE = runsNormally -> 1.0F;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
