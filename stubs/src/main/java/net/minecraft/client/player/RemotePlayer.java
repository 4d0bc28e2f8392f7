package net.minecraft.client.player;
// Stand-in for Minecraft (RemotePlayer: another player as the client sees it); not the real code.

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;

public class RemotePlayer extends AbstractClientPlayer {
    public RemotePlayer(ClientLevel level, UUID uuid, String name) { super(level, uuid, name); }
}
