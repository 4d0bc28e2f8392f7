package dev.ryanhcode.sable.api.sublevel;
// Stand-in for Sable (a plugin of the sub-level tracking system); not the real code.

import java.util.UUID;

public interface SubLevelTrackingPlugin {
    Iterable<UUID> neededPlayers();

    void sendTrackingData(int interpolationTick);
}
