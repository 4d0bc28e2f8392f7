/*
 * Registers the mod's sub-level container and physics tick handlers with Sable's event platform,
 * once only.
 */
package com.velnono.hogtied.platform;

import com.velnono.hogtied.event.HogtiedCommonEvents;

import dev.ryanhcode.sable.platform.SableEventPlatform;

public final class HogtiedPlatform {
    private static boolean initialized;

    private HogtiedPlatform() {
    }

    public static void init() {
        // The flag turns repeat calls into no-ops, so neither handler is registered twice.
        if (initialized) return;
        initialized = true;

        SableEventPlatform.INSTANCE.onSubLevelContainerReady(HogtiedCommonEvents::onContainerReady);
        SableEventPlatform.INSTANCE.onPhysicsTick(HogtiedCommonEvents::onPhysicsTick);
    }
}
