package dev.ryanhcode.sable.sublevel.system;
// Stand-in for Sable (the sub-level tracking system); not the real code.

import dev.ryanhcode.sable.api.sublevel.SubLevelTrackingPlugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SubLevelTrackingSystem {
    private final List<SubLevelTrackingPlugin> plugins = new CopyOnWriteArrayList<>();
    private int interpolationTick;

    public void addTrackingPlugin(SubLevelTrackingPlugin plugin) { plugins.add(plugin); }

    public void tick() {
        interpolationTick++;
        for (SubLevelTrackingPlugin plugin : plugins) {
            plugin.neededPlayers();
            plugin.sendTrackingData(interpolationTick);
        }
    }
}
