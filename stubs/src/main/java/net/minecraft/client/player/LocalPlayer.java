package net.minecraft.client.player;
// Stand-in for Minecraft (LocalPlayer: the client's own player, mirroring its server player); not the real code.

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;

public class LocalPlayer extends AbstractClientPlayer {
    public Input input = new Input();

    public LocalPlayer(ClientLevel level, UUID uuid, String name) { super(level, uuid, name); }
}
