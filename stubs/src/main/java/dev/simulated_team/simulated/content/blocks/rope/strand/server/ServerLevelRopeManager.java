package dev.simulated_team.simulated.content.blocks.rope.strand.server;
// Stand-in for Simulated (per-level registry of rope strands); not the real code.

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ServerLevelRopeManager {
    private static final Map<Level, ServerLevelRopeManager> MANAGERS = new WeakHashMap<>();
    private static final Map<ResourceKey<Level>, ServerLevelRopeManager> BY_DIMENSION = new LinkedHashMap<>();

    private final Map<UUID, ServerRopeStrand> strands = new LinkedHashMap<>();

    public static ServerLevelRopeManager getOrCreate(Level level) {
        return MANAGERS.computeIfAbsent(level, l -> {
            ServerLevelRopeManager manager = new ServerLevelRopeManager();
            if (!l.isClientSide) BY_DIMENSION.put(l.dimension(), manager);
            return manager;
        });
    }

    public static ServerLevelRopeManager mirroredBy(Level clientLevel) { return BY_DIMENSION.get(clientLevel.dimension()); }

    public static void clearAll() {
        MANAGERS.clear();
        BY_DIMENSION.clear();
    }

    public ServerRopeStrand getStrand(UUID uuid) { return strands.get(uuid); }

    public Collection<ServerRopeStrand> getAllStrands() { return strands.values(); }

    public void addStrand(ServerRopeStrand strand) { strands.put(strand.getUuid(), strand); }

    public ServerRopeStrand removeStrand(UUID uuid) { return strands.remove(uuid); }
}
