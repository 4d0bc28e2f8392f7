package com.velnono.hogtied.tow;

import dev.ryanhcode.sable.api.sublevel.SubLevelTrackingPlugin;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;

/**
 * Sable tracking plugin for one server level: Sable asks it which players need tracking data and
 * then has it send the tow ropes, tagged with Sable's interpolation tick.
 */
public final class TowRopeTrackingSystem implements SubLevelTrackingPlugin {
    private final ServerLevel level;

    public TowRopeTrackingSystem(ServerLevel level) {
        this.level = level;
    }

    @Override
    public Iterable<UUID> neededPlayers() {
        return TowRopeSavedData.get(level).trackingPlayers();
    }

    @Override
    public void sendTrackingData(int interpolationTick) {
        TowRopeSavedData.get(level).sendTracking(interpolationTick);
    }
}
