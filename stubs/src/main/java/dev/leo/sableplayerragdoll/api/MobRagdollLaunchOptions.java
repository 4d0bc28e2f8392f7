package dev.leo.sableplayerragdoll.api;
// Stand-in for Sable Player Ragdolls (mob launch options); not the real code.

import java.util.ArrayList;
import java.util.List;

/** A mob ragdoll ends once durationTicks have passed and every despawn condition allows it. */
public record MobRagdollLaunchOptions(long durationTicks, List<DespawnCondition> despawnConditions) {
    public static final long DEFAULT_DURATION_TICKS = 200;

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private long durationTicks = DEFAULT_DURATION_TICKS;
        private final List<DespawnCondition> conditions = new ArrayList<>();

        public Builder durationTicks(long ticks) { durationTicks = ticks; return this; }

        public Builder despawnCondition(DespawnCondition condition) { conditions.add(condition); return this; }

        public MobRagdollLaunchOptions build() { return new MobRagdollLaunchOptions(durationTicks, List.copyOf(conditions)); }
    }
}
