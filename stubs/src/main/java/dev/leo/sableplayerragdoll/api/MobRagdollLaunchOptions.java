package dev.leo.sableplayerragdoll.api;
// Stand-in for Sable Player Ragdolls (mob launch options); not the real code.

public record MobRagdollLaunchOptions(long durationTicks) {
    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private long durationTicks = 200;

        public Builder durationTicks(long ticks) { durationTicks = ticks; return this; }

        public MobRagdollLaunchOptions build() { return new MobRagdollLaunchOptions(durationTicks); }
    }
}
