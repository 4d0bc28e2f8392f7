package dev.simulated_team.simulated.content.blocks.rope.strand.server;
// Stand-in for Simulated (per-level registry of rope strands); not the real code.

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** The rope strands of one server level. */
public class ServerLevelRopeManager {
    private static final Map<Level, ServerLevelRopeManager> MANAGERS = new WeakHashMap<>();
    /** Latest server manager per dimension, which the mirroring client level reads from. */
    private static final Map<ResourceKey<Level>, ServerLevelRopeManager> BY_DIMENSION = new LinkedHashMap<>();

    private final Level level;
    private final Map<UUID, ServerRopeStrand> strands = new LinkedHashMap<>();

    private ServerLevelRopeManager(Level level) {
        this.level = level;
    }

    public static synchronized ServerLevelRopeManager getOrCreate(Level level) {
        return MANAGERS.computeIfAbsent(level, l -> {
            ServerLevelRopeManager manager = new ServerLevelRopeManager(l);
            if (!l.isClientSide) {
                BY_DIMENSION.put(l.dimension(), manager);
            }
            return manager;
        });
    }

    /** The server manager of the dimension a client level mirrors, or null. */
    public static synchronized @Nullable ServerLevelRopeManager mirroredBy(Level clientLevel) {
        return BY_DIMENSION.get(clientLevel.dimension());
    }

    /** Forgets every manager (the server stopped). */
    public static synchronized void clearAll() {
        MANAGERS.clear();
        BY_DIMENSION.clear();
    }

    public Level getLevel() {
        return level;
    }

    public @Nullable ServerRopeStrand getStrand(UUID uuid) {
        return strands.get(uuid);
    }

    public Collection<ServerRopeStrand> getAllStrands() {
        return Collections.unmodifiableCollection(strands.values());
    }

    public void addStrand(ServerRopeStrand strand) {
        strands.put(strand.getUuid(), strand);
    }

    public @Nullable ServerRopeStrand removeStrand(UUID uuid) {
        return strands.remove(uuid);
    }
}
