/*
 * Hooks the tow-rope and hanging systems into level callbacks: a server-side sub-level container
 * that becomes ready gets a TowRopeTrackingSystem plugin, each physics step passes its time step
 * to the level's TowRopeSavedData, and each server level tick ends with the saved data's server
 * tick followed by Hanging.tick.
 */
package com.velnono.hogtied.event;

import com.velnono.hogtied.tow.Hanging;
import com.velnono.hogtied.tow.TowRopeSavedData;
import com.velnono.hogtied.tow.TowRopeTrackingSystem;

import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem;
import dev.ryanhcode.sable.sublevel.system.SubLevelTrackingSystem;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public final class HogtiedCommonEvents {
    private HogtiedCommonEvents() {
    }

    public static void onContainerReady(final Level level, final SubLevelContainer container) {
        // Client containers are skipped, so tow-rope tracking is only registered on the server.
        if (container instanceof final ServerSubLevelContainer serverContainer) {
            final SubLevelTrackingSystem trackingSystem = serverContainer.trackingSystem();
            trackingSystem.addTrackingPlugin(new TowRopeTrackingSystem(serverContainer.getLevel()));
        }
    }

    public static void onPhysicsTick(final SubLevelPhysicsSystem physicsSystem, final double timeStep) {
        TowRopeSavedData.get(physicsSystem.getLevel()).physicsTick(physicsSystem, timeStep);
    }

    public static void onServerLevelTickEnd(final ServerLevel level) {
        TowRopeSavedData.get(level).serverTick();
        Hanging.tick(level);
    }
}
