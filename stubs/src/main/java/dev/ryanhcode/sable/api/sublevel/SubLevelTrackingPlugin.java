package dev.ryanhcode.sable.api.sublevel;
// Stand-in for Sable (a plugin of the sub-level tracking system); not the real code.

import java.util.UUID;

/** Sends extra tracking data each tick to the players it needs. */
public interface SubLevelTrackingPlugin {
    /** Players (by UUID) this plugin needs tracking data sent to. */
    Iterable<UUID> neededPlayers();

    void sendTrackingData(int interpolationTick);
}
