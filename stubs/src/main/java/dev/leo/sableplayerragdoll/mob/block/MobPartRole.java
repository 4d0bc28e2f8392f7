package dev.leo.sableplayerragdoll.mob.block;
// Stand-in for Sable Player Ragdolls (the role of a mob ragdoll part); not the real code.

public enum MobPartRole {
    HEAD, TORSO, ARM, WING, LEG, TAIL
}
