package net.minecraft.client;
// Stand-in for Minecraft (DeltaTracker: frame timing); not the real code.

/** Frame timing: how far between two ticks the frame is. */
public interface DeltaTracker {
    DeltaTracker ZERO = new DefaultValue(0.0F);
    DeltaTracker ONE = new DefaultValue(1.0F);

    float getGameTimeDeltaTicks();

    float getGameTimeDeltaPartialTick(boolean runsNormally);

    float getRealtimeDeltaTicks();

    /** A fixed partial tick. */
    record DefaultValue(float value) implements DeltaTracker {
        @Override
        public float getGameTimeDeltaTicks() {
            return value;
        }

        @Override
        public float getGameTimeDeltaPartialTick(boolean runsNormally) {
            return value;
        }

        @Override
        public float getRealtimeDeltaTicks() {
            return value;
        }
    }
}
