/*
 * One-to-one map from a holder's UUID to the captive they grip: tryClaim refuses holding oneself,
 * a holder who already grips someone, and a captive someone already grips, and the key and entry
 * views are copies, so callers can release holds while looping over them.
 */
package com.velnono.hogtied.hogtie;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class HogtieGripIndex {
    private final Map<UUID, UUID> holders = new HashMap<>();
    boolean tryClaim(final UUID holder, final UUID captive) {
        if (holder.equals(captive) || holders.containsKey(holder)
            || holders.containsValue(captive)) return false;
        holders.put(holder, captive);
        return true;
    }

    UUID get(final UUID holder) {
        return holders.get(holder);
    }

    UUID remove(final UUID holder) {
        return holders.remove(holder);
    }

    Set<UUID> keySet() {
        return Set.copyOf(holders.keySet());
    }

    Set<Map.Entry<UUID, UUID>> entrySet() {
        return Map.copyOf(holders).entrySet();
    }
}
