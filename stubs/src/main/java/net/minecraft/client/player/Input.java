package net.minecraft.client.player;
// Stand-in for Minecraft (Input: the local player's movement input for one tick); not the real code.

public class Input {
    public float leftImpulse;
    public float forwardImpulse;
    public boolean up;
    public boolean down;
    public boolean left;
    public boolean right;
    public boolean jumping;
    public boolean shiftKeyDown;
}
