package dev.simulated_team.simulated.content.blocks.rope.strand.client;
// Stand-in for Simulated (client level's rope strands); not the real code.

import dev.simulated_team.simulated.content.blocks.rope.strand.server.ServerLevelRopeManager;
import dev.simulated_team.simulated.content.blocks.rope.strand.server.ServerRopeStrand;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.client.multiplayer.ClientLevel;

/** Copies the strands of the mirrored server level whenever asked (the stand-in client has no packets). */
public class ClientLevelRopeManager {
    private static final Map<ClientLevel, ClientLevelRopeManager> MANAGERS = new WeakHashMap<>();

    private final ClientLevel level;
    private final Map<UUID, ClientRopeStrand> strands = new LinkedHashMap<>();

    private ClientLevelRopeManager(ClientLevel level) { this.level = level; }

    public static synchronized ClientLevelRopeManager getOrCreate(ClientLevel level) {
        return MANAGERS.computeIfAbsent(level, ClientLevelRopeManager::new);
    }

    public Collection<ClientRopeStrand> getAllStrands() {
        sync();
        return strands.values();
    }

    private void sync() {
        ServerLevelRopeManager server = ServerLevelRopeManager.mirroredBy(level);
        if (server == null) {
            strands.clear();
            return;
        }
        strands.keySet().removeIf(id -> server.getStrand(id) == null);
        for (ServerRopeStrand strand : server.getAllStrands()) {
            strands.computeIfAbsent(strand.getUuid(), ClientRopeStrand::new).setPositions(strand.getPoints());
        }
    }
}
