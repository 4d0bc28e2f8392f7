/*
 * Guards every Hogtied call into Remains. When the mod is absent or the bridge has failed, each
 * query returns a fixed fallback: true for the checks, 2.3 for reach and 0.5 for slowdown.
 * Hogtied's own grip state then carries on. Any runtime or linkage error from the bridge latches a
 * failure flag, after which every method except dropHogtie skips the bridge.
 */
package com.velnono.hogtied.compat.remains;

import com.mojang.logging.LogUtils;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.fml.ModList;

/** The Remains boundary; every entry point checks {@link #LOADED} and falls back if the drag bridge fails. */
public final class RemainsCompat {

    /**
     * Read once when the class loads; when it is false, no method here calls into Remains.
     */
    public static final boolean LOADED = ModList.get().isLoaded("remains");

    /**
     * Latches on the first bridge error and is never reset.
     */
    private static boolean hogtieBridgeFailed;

    private RemainsCompat() {}

    public static boolean isBody(Entity entity) {
        return LOADED && BodyRopes.isBody(entity);
    }

    private static void bridgeFailure(Throwable error) {
        // Only the first failure is logged, so repeated errors don't flood the log.
        if (!hogtieBridgeFailed) {
            LogUtils.getLogger().warn(
                    "Remains drag bridge unavailable; using Hogtied grip state", error);
        }
        hogtieBridgeFailed = true;
    }

    public static boolean claimHogtie(ServerPlayer holder, UUID target) {
        // Returning true lets the hogtie go ahead on Hogtied's own state when Remains can't
        // arbitrate.
        if (!LOADED || hogtieBridgeFailed) return true;
        try {
            return HogtieRemainsBridge.claim(holder, target);
        } catch (RuntimeException | LinkageError error) {
            bridgeFailure(error);
            return true;
        }
    }

    public static boolean ownsHogtie(ServerPlayer holder, UUID target) {
        if (!LOADED || hogtieBridgeFailed) return true;
        try {
            return HogtieRemainsBridge.owned(holder, target);
        } catch (RuntimeException | LinkageError error) {
            bridgeFailure(error);
            return true;
        }
    }

    public static void dropHogtie(ServerPlayer holder) {
        // Unlike the other entry points, this one still calls the bridge after a failure; a
        // further error only sets the flag again.
        if (!LOADED) return;
        try {
            HogtieRemainsBridge.drop(holder);
        } catch (RuntimeException | LinkageError error) {
            bridgeFailure(error);
        }
    }

    public static double hogtieDragReach() {
        if (!LOADED || hogtieBridgeFailed) return 2.3;
        try {
            return HogtieRemainsBridge.reach();
        } catch (RuntimeException | LinkageError error) {
            bridgeFailure(error);
            return 2.3;
        }
    }

    public static double hogtieDragSlowdown() {
        if (!LOADED || hogtieBridgeFailed) return 0.5;
        try {
            return HogtieRemainsBridge.slowdown();
        } catch (RuntimeException | LinkageError error) {
            bridgeFailure(error);
            return 0.5;
        }
    }

    public static boolean hogtieDraggingEnabled() {
        if (!LOADED || hogtieBridgeFailed) return true;
        try {
            return HogtieRemainsBridge.enabled();
        } catch (RuntimeException | LinkageError error) {
            bridgeFailure(error);
            return true;
        }
    }

    /**
     * True while Remains is loaded and no bridge error has happened.
     */
    public static boolean hogtieBridgeActive() {
        return LOADED && !hogtieBridgeFailed;
    }
}
