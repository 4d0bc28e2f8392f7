package dev.leo.sableplayerragdoll.block;
// Stand-in for Sable Player Ragdolls (a player ragdoll's body parts); not the real code.

public enum RagdollBodyPart {
    HEAD, TORSO, LEFT_ARM, RIGHT_ARM, LEFT_LEG, RIGHT_LEG
}
