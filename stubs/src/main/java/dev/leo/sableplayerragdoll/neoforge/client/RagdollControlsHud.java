package dev.leo.sableplayerragdoll.neoforge.client;
// Stand-in for Sable Player Ragdolls (the client's ragdoll controls HUD; draws nothing); not the real code.

public final class RagdollControlsHud {
    public static void hide() { }
}
