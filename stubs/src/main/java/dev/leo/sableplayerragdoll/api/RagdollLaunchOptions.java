package dev.leo.sableplayerragdoll.api;
// Stand-in for Sable Player Ragdolls (player launch options); not the real code.

import java.util.ArrayList;
import java.util.List;

/** Without despawn conditions the ragdoll ends after durationTicks; with them, when all allow it and the player jumps. */
public record RagdollLaunchOptions(int durationTicks, List<DespawnCondition> despawnConditions) {
    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private final List<DespawnCondition> conditions = new ArrayList<>();

        public Builder despawnCondition(DespawnCondition condition) { conditions.add(condition); return this; }

        public RagdollLaunchOptions build() { return new RagdollLaunchOptions(100, List.copyOf(conditions)); }
    }
}
