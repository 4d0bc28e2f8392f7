package dev.leo.sableplayerragdoll.neoforge.client;
// Stand-in for Sable Player Ragdolls (the client's ragdoll controls HUD; draws nothing); not the real code.

/** Whether the controls hint is shown; the stand-in has no renderer, so this is only a flag. */
public final class RagdollControlsHud {
    private static boolean visible;

    private RagdollControlsHud() {
    }

    public static void show() { visible = true; }

    public static void hide() { visible = false; }

    public static boolean isVisible() { return visible; }
}
