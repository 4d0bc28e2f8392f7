package dev.ryanhcode.sable.sublevel.system;
// Stand-in for Sable (the sub-level tracking system); not the real code.

import dev.ryanhcode.sable.api.sublevel.SubLevelTrackingPlugin;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/** Counts interpolation ticks and lets each plugin send its tracking data once per server tick. */
public final class SubLevelTrackingSystem {
    private final List<SubLevelTrackingPlugin> plugins = new CopyOnWriteArrayList<>();
    private int interpolationTick;
    private Set<UUID> neededPlayers = Set.of();

    public void addTrackingPlugin(SubLevelTrackingPlugin plugin) { plugins.add(plugin); }

    public void removeTrackingPlugin(SubLevelTrackingPlugin plugin) { plugins.remove(plugin); }

    public int getInterpolationTick() { return interpolationTick; }

    /** The players the plugins asked for on the last tick. */
    public Set<UUID> neededPlayers() { return neededPlayers; }

    public void tick() {
        interpolationTick++;
        Set<UUID> needed = new LinkedHashSet<>();
        for (SubLevelTrackingPlugin plugin : plugins) {
            Iterable<UUID> players = plugin.neededPlayers();
            if (players != null) players.forEach(needed::add);
            plugin.sendTrackingData(interpolationTick);
        }
        neededPlayers = Set.copyOf(needed);
    }
}
