package dev.leo.sableplayerragdoll.api;
// Stand-in for Sable Player Ragdolls (a condition that must allow a ragdoll to end); not the real code.

@FunctionalInterface
public interface DespawnCondition {
    boolean mayDespawn(RagdollSession session);
}
