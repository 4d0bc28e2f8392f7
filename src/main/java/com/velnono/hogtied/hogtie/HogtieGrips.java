/*
 * Tracks which players grip which hogtied captives and moves those captives every server tick. use
 * starts a grip after reach, aim and line-of-sight checks, or, when one is held, upgrades a
 * sneaking drag to a carry or drops it; tick re-checks every grip, places an anchor beside or
 * ahead of the holder, servos the captive's ragdoll toward it and slows the holder. release is the
 * shared path that undoes a grip. The in-memory HELD index and the saved entry's holder and grip
 * fields are changed together, with the RemainsCompat claim taken and dropped alongside them.
 */
package com.velnono.hogtied.hogtie;

import com.velnono.hogtied.Hogtied;
import com.velnono.hogtied.compat.ragdoll.RagdollCompat;
import com.velnono.hogtied.compat.remains.RemainsCompat;
import com.velnono.hogtied.config.HogtiedConfig;
import com.velnono.hogtied.lasso.LassoServer;
import com.velnono.hogtied.tow.RopeItems;
import com.velnono.hogtied.tow.TowAnchorPoints;
import com.velnono.hogtied.tow.TowRopeSavedData;

import dev.ryanhcode.sable.Sable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

final class HogtieGrips {
    private static final HogtieGripIndex HELD = new HogtieGripIndex();

    /**
     * Last sneak state seen per holder, used to tell a fresh sneak press from a held key.
     */
    private static final Map<UUID, Boolean> SNEAK = new HashMap<>();
    /**
     * Previous tick's anchor per holder, from which tick derives anchor velocity.
     */
    private static final Map<UUID, Vec3> LAST_ANCHOR = new HashMap<>();
    /**
     * Game time of the last accepted use per player, for the 5-tick cooldown.
     */
    private static final Map<UUID, Long> LAST_ACTION = new HashMap<>();
    /**
     * Id of the movement-speed modifier applied while gripping; reusing one id makes each update
     * replace the modifier instead of stacking it.
     */
    private static final ResourceLocation SLOW = Hogtied.path("hogtie_drag_speed");
    static boolean holds(final ServerPlayer player, final UUID id) {
        return id.equals(HELD.get(player.getUUID()));
    }

    static void use(final ServerPlayer player, final int targetId) {
        if (!player.isAlive() || player.isSpectator() || player.isPassenger() || LassoServer.isBound(player)
            || !player.getMainHandItem().isEmpty()) return;
        final long now = player.serverLevel().getGameTime();
        // A use at time 200 blocks uses at 201 to 204 and allows one at 205; the -100 default lets
        // a first use through. The time is stored before the remaining checks, so a refused
        // attempt also restarts the cooldown.
        if (now - LAST_ACTION.getOrDefault(player.getUUID(), -100L) < 5L) return;
        LAST_ACTION.put(player.getUUID(), now);
        final UUID held = HELD.get(player.getUUID());
        // A use while gripping upgrades a sneaking drag to a carry when carrying is enabled, and
        // drops the grip in every other case.
        if (held != null) {
            final HogtieSavedData.Entry e = HogtieSavedData.get(player.server).entry(held);
            if (e == null || e.grip != HogtieSavedData.Grip.DRAGGED
                || !player.isShiftKeyDown() || !HogtiedConfig.SERVER.hogtieCarry.get()) drop(player);
            else {
                e.grip = HogtieSavedData.Grip.CARRIED;
                // Marking sneak as already held stops the next tick from reading this same sneak
                // as a fresh press, which would drop the carry at once.
                SNEAK.put(player.getUUID(), true);
                hint(player, "message.hogtied.carrying");
            }
            return;
        }
        if (!player.isShiftKeyDown() || (!HogtiedConfig.SERVER.hogtieDrag.get()
            && !HogtiedConfig.SERVER.hogtieCarry.get()) || !RemainsCompat.hogtieDraggingEnabled()) return;
        if (!(player.serverLevel().getEntity(targetId) instanceof final LivingEntity target) || !HogtieServer.isHogtied(target)) return;
        final HogtieSavedData.Entry entry = HogtieSavedData.get(player.server).entry(target.getUUID());
        // A captive that is already held or attached to a tow rope cannot be gripped.
        if (entry == null || entry.holder != null || TowRopeSavedData.get(player.serverLevel()).hasEntityAttachment(target.getUUID())) {
            hint(player, "message.hogtied.grip_busy");
            return;
        }
        final Vec3 at = HogtieServer.position(player.serverLevel(), target),
            eye = Sable.HELPER.projectOutOfSubLevel(player.level(), player.getEyePosition()),
            look = Sable.HELPER.projectOutOfSubLevel(player.level(),
                player.getEyePosition().add(player.getLookAngle())).subtract(eye).normalize();
        final double reach = RemainsCompat.hogtieDragReach();
        if (Sable.HELPER.distanceSquaredWithSubLevels(player.level(), eye, at) > reach * reach) return;
        final Vec3 delta = at.subtract(eye);
        final double along = delta.dot(look);
        // Aim check: the captive must lie ahead of the eye and within 0.9 blocks of the look ray
        // (0.81 squared); with look (1,0,0) and delta (3,0,0.5), along is 3 and the offset squared
        // is 0.25, so it passes.
        if (along < 0.0D || delta.subtract(look.scale(along)).lengthSqr() > 0.81D) return;
        final BlockHitResult hit = player.level().clip(new ClipContext(eye, at, ClipContext.Block.COLLIDER,
            ClipContext.Fluid.NONE, player));
        // A block between eye and captive stops the grab only when it is not part of the captive's
        // ragdoll.
        if (hit.getType() != HitResult.Type.MISS &&
            !RagdollCompat.ownsPart(player.serverLevel(), target, hit.getBlockPos())) return;
        if (!HELD.tryClaim(player.getUUID(), target.getUUID())) {
            hint(player, "message.hogtied.grip_busy");
            return;
        }
        entry.holder = player.getUUID();
        entry.grip = HogtiedConfig.SERVER.hogtieDrag.get() ? HogtieSavedData.Grip.DRAGGED : HogtieSavedData.Grip.CARRIED;
        // If the compat claim is refused, the index and entry changes just made are undone so no
        // half-made grip remains.
        if (!RemainsCompat.claimHogtie(player, target.getUUID())) {
            HELD.remove(player.getUUID());
            entry.holder = null;
            entry.grip = HogtieSavedData.Grip.LOOSE;
            hint(player, "message.hogtied.grip_busy");
            return;
        }
        SNEAK.put(player.getUUID(), player.isShiftKeyDown());
        hint(player, entry.grip == HogtieSavedData.Grip.CARRIED
            ? "message.hogtied.carrying" : "message.hogtied.dragging");
    }

    static void tick(final MinecraftServer server) {
        // Loops over a copy because drop and release remove entries from HELD during the loop.
        for (final Map.Entry<UUID, UUID> pair : List.copyOf(HELD.entrySet())) {
            final ServerPlayer player = server.getPlayerList().getPlayer(pair.getKey());
            final HogtieSavedData.Entry entry = HogtieSavedData.get(server).entry(pair.getValue());
            // A holder who is no longer online is released by UUID, since drop needs a player
            // object.
            if (player == null) {
                release(server, pair.getKey());
                continue;
            }
            final var gripped = player.serverLevel().getEntity(pair.getValue());
            if (entry == null || !(gripped instanceof final LivingEntity target) || !target.isAlive()
                || !player.isAlive() || player.isSpectator() || player.isPassenger() || LassoServer.isBound(player)
                || !player.getMainHandItem().isEmpty()
                || (entry.grip == HogtieSavedData.Grip.DRAGGED && !HogtiedConfig.SERVER.hogtieDrag.get())
                || !RemainsCompat.hogtieDraggingEnabled()
                || !RemainsCompat.ownsHogtie(player, pair.getValue())) {
                drop(player);
                continue;
            }
            final boolean carry = entry.grip == HogtieSavedData.Grip.CARRIED;
            final boolean sneaking = player.isShiftKeyDown(),
                wasSneaking = SNEAK.getOrDefault(pair.getKey(), sneaking);
            SNEAK.put(pair.getKey(), sneaking);
            // A carry ends on a new sneak press (not sneaking last tick, sneaking now) or once
            // carrying is disabled in config.
            if (carry && ((!wasSneaking && sneaking) || !HogtiedConfig.SERVER.hogtieCarry.get())) {
                drop(player);
                continue;
            }
            // Horizontal facing from yaw alone; side is that vector turned a quarter turn within
            // the horizontal plane.
            final Vec3 forward = Vec3.directionFromRotation(0.0F, player.getYRot());
            final Vec3 side = new Vec3(forward.z, 0.0D, -forward.x);
            // A carry anchor sits 0.42 to the side, 0.10 ahead and 1.5 up; a drag anchor sits 0.7
            // ahead and 0.4 up when crouching or 0.58 otherwise.
            Vec3 anchor = carry ? player.position().add(side.scale(0.42D)).add(forward.scale(0.10D))
                .add(0.0D, 1.50D, 0.0D) : player.position().add(forward.scale(0.7D))
                .add(0.0D, player.isCrouching() ? 0.4D : 0.58D, 0.0D);
            anchor = Sable.HELPER.projectOutOfSubLevel(player.level(), anchor);
            final Vec3 at = HogtieServer.position(player.serverLevel(), target);
            // 36 is 6 blocks squared; a captive farther than that from its anchor is let go.
            if (at.distanceToSqr(anchor) > 36.0D) {
                drop(player);
                continue;
            }
            final BlockHitResult blocked = player.level().clip(new ClipContext(
                Sable.HELPER.projectOutOfSubLevel(player.level(), player.getEyePosition()), anchor,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
            // Only a carry needs a clear path from eye to anchor; a drag skips this check.
            if (carry && blocked.getType() != HitResult.Type.MISS
                && !RagdollCompat.ownsPart(player.serverLevel(), target, blocked.getBlockPos())) {
                drop(player);
                continue;
            }
            final Vec3 previous = LAST_ANCHOR.put(player.getUUID(), anchor);
            // Anchor displacement since the last tick, zero on a grip's first tick because release
            // clears LAST_ANCHOR.
            final Vec3 anchorVelocity = previous == null ? Vec3.ZERO : anchor.subtract(previous);
            RagdollCompat.servo(player.serverLevel(), target, anchor, anchorVelocity, carry);
            player.setSprinting(false);
            final AttributeInstance speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
            if (speed != null) {
                // ADD_MULTIPLIED_TOTAL with a negative amount scales speed down, so a slowdown of
                // 0.3 leaves 70% of speed; while the bridge is active the modifier is removed
                // instead.
                if (RemainsCompat.hogtieBridgeActive()) speed.removeModifier(SLOW);
                else speed.addOrUpdateTransientModifier(new AttributeModifier(SLOW, -RemainsCompat.hogtieDragSlowdown(),
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
            }
        }
    }

    static void hurt(final ServerPlayer player) {
        final UUID id = HELD.get(player.getUUID());
        final HogtieSavedData.Entry entry = id == null ? null : HogtieSavedData.get(player.server).entry(id);
        // Damage breaks only a carry; a drag survives the holder being hurt.
        if (entry != null && entry.grip == HogtieSavedData.Grip.CARRIED) drop(player);
    }

    static void drop(final ServerPlayer player) {
        release(player.server, player.getUUID());
    }

    private static void release(final MinecraftServer server, final UUID holderId) {
        final UUID captiveId = HELD.remove(holderId);
        SNEAK.remove(holderId);
        LAST_ANCHOR.remove(holderId);
        if (captiveId != null) {
            final HogtieSavedData.Entry entry = HogtieSavedData.get(server).entry(captiveId);
            // The entry is reset only while it still names this holder, so a late release cannot
            // clear another player's grip.
            if (entry != null && holderId.equals(entry.holder)) {
                entry.holder = null;
                entry.grip = HogtieSavedData.Grip.LOOSE;
            }
        }
        // The speed modifier and compat claim are undone here only when the holder is still in the
        // player list.
        final ServerPlayer player = server.getPlayerList().getPlayer(holderId);
        if (player != null) {
            final AttributeInstance speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
            if (speed != null) speed.removeModifier(SLOW);
            RemainsCompat.dropHogtie(player);
        }
    }

    static void leaving(final Entity entity) {
        final MinecraftServer server = entity.getServer();
        if (server == null) return;
        release(server, entity.getUUID());
        // Repeats that cleanup directly on the leaving player, which release skips once the player
        // is no longer found in the list.
        if (entity instanceof final ServerPlayer player) {
            final AttributeInstance speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
            if (speed != null) speed.removeModifier(SLOW);
            RemainsCompat.dropHogtie(player);
        }
        // Also frees every holder who was gripping the leaving entity as a captive.
        for (final Map.Entry<UUID, UUID> pair : List.copyOf(HELD.entrySet()))
            if (pair.getValue().equals(entity.getUUID())) release(server, pair.getKey());
        LAST_ACTION.remove(entity.getUUID());
    }

    /**
     * Returns false only when the player grips nobody or pos is not a tow block attachment;
     * otherwise the interaction counts as handled, even when it is beyond 6 blocks or no rope is
     * found.
     */
    static boolean hang(final ServerPlayer player, final BlockPos pos) {
        final UUID id = HELD.get(player.getUUID());
        if (id == null || !TowAnchorPoints.isTowBlockAttachment(player.serverLevel(), pos)) return false;
        if (Sable.HELPER.distanceSquaredWithSubLevels(player.level(), player.getEyePosition(), Vec3.atCenterOf(pos)) > 36.0D)
            return true;
        final int slot = RopeItems.findInInventory(player);
        if (slot < 0) {
            hint(player, "message.hogtied.need_rope");
            return true;
        }
        final ItemStack rope = player.getInventory().getItem(slot);
        final TowRopeSavedData.TieResult result = TowRopeSavedData.get(player.serverLevel()).tryCreate(
            pos, id, RopeItems.idOf(rope));
        // A successful tie uses up one rope unless the player builds instantly, then ends the
        // grip; any other result shows its own message.
        if (result == TowRopeSavedData.TieResult.TIED) {
            if (!player.getAbilities().instabuild) rope.shrink(1);
            drop(player);
        } else player.displayClientMessage(Component.translatable(result.messageKey()), true);
        return true;
    }

    private static void hint(final ServerPlayer player, final String key) {
        player.displayClientMessage(Component.translatable(key), true);
    }

    static void clear(final MinecraftServer server) {
        // Releases every holder from a snapshot and forgets all cooldowns.
        for (final UUID holder : List.copyOf(HELD.keySet())) release(server, holder);
        LAST_ACTION.clear();
    }
}
