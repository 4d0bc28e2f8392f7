package dev.leo.sableplayerragdoll.api;
// Stand-in for Sable Player Ragdolls (player launch options); not the real code.

import java.util.ArrayList;
import java.util.List;

/**
 * With no despawn conditions the ragdoll ends after durationTicks. With conditions, it ends when
 * all of them allow it and the player presses jump.
 */
public record RagdollLaunchOptions(int durationTicks, List<DespawnCondition> despawnConditions) {
    public static final int DEFAULT_DURATION_TICKS = 100;

    public static RagdollLaunchOptions defaults() { return builder().build(); }

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private int durationTicks = DEFAULT_DURATION_TICKS;
        private final List<DespawnCondition> conditions = new ArrayList<>();

        public Builder durationTicks(int ticks) { durationTicks = ticks; return this; }

        public Builder despawnCondition(DespawnCondition condition) { conditions.add(condition); return this; }

        public RagdollLaunchOptions build() { return new RagdollLaunchOptions(durationTicks, List.copyOf(conditions)); }
    }
}
