/*
 * Runs hogties on the server: it ties an eligible living entity into a ragdoll, keeps it bound
 * every tick, and frees it through wriggling, cutting, ineligibility or failed ragdolling.
 * Persistent membership lives in HogtieSavedData and is mirrored in ACTIVE for quick lookups.
 * Per-captive Runtime (binding, wriggle count, launch retries) and per-cutter Cut progress exist
 * in memory only. initialize is called from tryHogtie, serverTick and onLogin and rebuilds all
 * in-memory state when the server instance changes. Each serverTick re-ragdolls, ticks bindings,
 * sends body packets, pulls tethered captives and decays wriggles, then runs HogtieGrips and cut
 * progress.
 */
package com.velnono.hogtied.hogtie;

import com.velnono.hogtied.Hogtied;
import com.velnono.hogtied.compat.ragdoll.RagdollCompat;
import com.velnono.hogtied.config.HogtiedConfig;
import com.velnono.hogtied.lasso.LassoServer;
import com.velnono.hogtied.network.packet.ClientboundCaptiveStatePacket;
import com.velnono.hogtied.network.packet.ClientboundHogtieBodyPacket;
import com.velnono.hogtied.network.packet.ClientboundHogtieProgressPacket;
import com.velnono.hogtied.tow.TowRopeSavedData;

import dev.ryanhcode.sable.Sable;

import foundry.veil.api.network.VeilPacketManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class HogtieServer {
    /**
     * lastWriggle and lastLaunch start at -1000, so the first wriggle and the first relaunch check
     * for a Runtime created on demand are never throttled.
     */
    private static final class Runtime {
        final HogtieBinding binding = new HogtieBinding();
        int wriggle, failedLaunches, bindingWaitTicks; long lastWriggle = -1_000; long lastLaunch = -1_000;
    }
    /**
     * ticks counts held server ticks; heartbeat is the last game time the cutter reported use, and
     * serverTick cancels the cut once it is more than 5 ticks old.
     */
    private static final class Cut { UUID target; int ticks; long heartbeat; Cut(UUID target, long t) { this.target=target; heartbeat=t; } }
    private static final Set<UUID> ACTIVE = ConcurrentHashMap.newKeySet();
    private static final Map<UUID, Runtime> RUNTIME = new HashMap<>();
    private static final Map<UUID, Cut> CUTS = new HashMap<>();
    private static final ResourceLocation SPEED = Hogtied.path("hogtie_speed");
    private static final ResourceLocation JUMP = Hogtied.path("hogtie_jump");
    /**
     * initialize compares this by identity so that it knows when the state belongs to another
     * server.
     */
    private static MinecraftServer currentServer;

    private HogtieServer() {}

    public static void initialize(MinecraftServer server) {
        // Because of this identity check, the per-tick calls cost nothing after the first; a new
        // server clears the previous server's state first.
        if (currentServer == server) return;
        clearAll(); currentServer = server;
        HogtieSavedData data = HogtieSavedData.get(server);
        // entries() is a copy, so removing dropped hogties inside this loop is allowed.
        for (var entry : data.entries()) {
            // Saved hogties are restored when "keep on logout" is enabled; otherwise they are dropped.
            if (HogtiedConfig.SERVER.hogtieKeepOnLogout.get()) ACTIVE.add(entry.captive);
            else data.remove(entry.captive);
        }
    }

    public static boolean isHogtied(UUID captive) { return ACTIVE.contains(captive); }
    public static boolean isHogtied(Entity entity) { return isHogtied(entity.getUUID()); }
    /**
     * Prefers the ragdoll body position; without one it uses the bounding-box centre, e.g. height
     * 1.8 gives +0.9, projected out of any sub-level.
     */
    public static Vec3 position(ServerLevel level, LivingEntity entity) {
        Vec3 pose = RagdollCompat.bodyPosition(level, entity);
        return pose == null
                ? Sable.HELPER.projectOutOfSubLevel(level, entity.position().add(0, entity.getBbHeight() * 0.5, 0))
                : pose;
    }
    public static boolean inReach(ServerPlayer player, LivingEntity entity) {
        double reach = HogtiedConfig.SERVER.hogtieReach.get();
        // Compares squared distances, so a reach of 4 means at most 16; entities in another level
        // are never in reach.
        return player.level() == entity.level() && Sable.HELPER.distanceSquaredWithSubLevels(player.serverLevel(), player.getEyePosition(), position(player.serverLevel(), entity)) <= reach * reach;
    }

    /**
     * Nothing is eligible without the ragdoll compat; serverTick frees any captive that stops
     * being eligible, for example one that dies or switches to creative.
     */
    private static boolean eligible(LivingEntity entity) {
        return entity.isAlive() && !entity.isSpectator() && RagdollCompat.LOADED && RagdollCompat.mayRagdoll(entity)
                && !entity.getType().is(LassoServer.LASSO_IMMUNE) && !(entity instanceof ArmorStand)
                && !(entity instanceof ServerPlayer player && player.isCreative());
    }

    public static boolean tryHogtie(LivingEntity captive, UUID captor, ResourceLocation rope) {
        ServerLevel level = (ServerLevel) captive.level();
        initialize(level.getServer());
        // Entities that are already tied, ineligible, or attached by a tow rope are refused.
        if (isHogtied(captive) || !eligible(captive) || TowRopeSavedData.get(level).hasEntityAttachment(captive.getUUID())) return false;
        // The entity counts as hogtied during the ragdoll call and is removed again if ragdolling
        // fails, so no saved entry is written for a failed tie.
        ACTIVE.add(captive.getUUID());
        if (!RagdollCompat.ragdoll(level, captive, Vec3.ZERO)) { ACTIVE.remove(captive.getUUID()); return false; }
        HogtieSavedData.get(level.getServer()).put(new HogtieSavedData.Entry(captive.getUUID(), captor, level.getGameTime(), rope));
        // Setting lastLaunch to now makes serverTick wait 20 ticks before its first relaunch
        // attempt.
        Runtime run = new Runtime(); run.lastLaunch = level.getGameTime();
        RUNTIME.put(captive.getUUID(), run);
        LassoServer.free(captive, null); apply(captive);
        if (captive instanceof ServerPlayer player) { player.stopUsingItem(); player.closeContainer(); sync(player); }
        level.playSound(null, captive.blockPosition(), SoundEvents.LEASH_KNOT_PLACE, SoundSource.PLAYERS, 1f, .9f);
        level.playSound(null, captive.blockPosition(), SoundEvents.PLAYER_SMALL_FALL, SoundSource.PLAYERS, .8f, .8f);
        return true;
    }

    /**
     * An ADD_MULTIPLIED_TOTAL modifier of -1.0 multiplies the final value by 0, so movement speed
     * and jump strength become zero; the hasModifier check lets apply run every tick without
     * stacking.
     */
    private static void modifier(LivingEntity entity, Holder<Attribute> attr, ResourceLocation id) {
        var instance = entity.getAttribute(attr);
        if (instance != null && !instance.hasModifier(id))
            instance.addTransientModifier(new AttributeModifier(id, -1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }
    private static void apply(LivingEntity entity) {
        modifier(entity, Attributes.MOVEMENT_SPEED, SPEED); modifier(entity, Attributes.JUMP_STRENGTH, JUMP);
        if (entity instanceof Mob mob) { mob.getNavigation().stop(); mob.setTarget(null); }
    }
    private static void removeModifiers(LivingEntity entity) {
        if (entity.getAttribute(Attributes.MOVEMENT_SPEED) != null) entity.getAttribute(Attributes.MOVEMENT_SPEED).removeModifier(SPEED);
        if (entity.getAttribute(Attributes.JUMP_STRENGTH) != null) entity.getAttribute(Attributes.JUMP_STRENGTH).removeModifier(JUMP);
    }

    /**
     * Clears grip, saved entry, ACTIVE, runtime binding and modifiers unconditionally, then
     * returns false early when the entity was neither saved nor active. It returns true only when
     * a saved entry existed. The rope item drops only when returnsLasso is set, the entry recorded
     * a rope, and the config allows it.
     */
    public static boolean cutFree(LivingEntity entity, boolean returnsLasso) {
        ServerLevel level = (ServerLevel) entity.level();
        HogtieGrips.leaving(entity);
        HogtieSavedData.Entry old = HogtieSavedData.get(level.getServer()).remove(entity.getUUID());
        boolean wasTracked = ACTIVE.remove(entity.getUUID());
        Runtime run = RUNTIME.remove(entity.getUUID()); if (run != null) run.binding.close(level, entity);
        removeModifiers(entity);
        if (old == null && !wasTracked) return false;
        // Tell tracking clients the body is no longer bound.
        VeilPacketManager.trackingAndSelf(entity).sendPacket(new ClientboundHogtieBodyPacket(entity.getId(), -1, -1, entity.position(), List.of()));
        RagdollCompat.endHogtie(entity);
        if (entity instanceof ServerPlayer player) sync(player);
        if (old != null && returnsLasso && old.rope != null && HogtiedConfig.SERVER.hogtieReturnsLasso.get())
            entity.spawnAtLocation(new ItemStack(BuiltInRegistries.ITEM.get(old.rope)));
        return old != null;
    }

    /**
     * A cutting tool in the main hand frees the player at once for 1 durability. Otherwise
     * accepted clicks come at most one per 2 ticks, and a needed value of 0 disables wriggling;
     * with 10 needed, the tenth accepted click frees the player. serverTick takes one click back
     * every 10 ticks.
     */
    public static void wriggle(ServerPlayer player) {
        if (!isHogtied(player)) return;
        if (LassoServer.isCuttingTool(player.getMainHandItem())) {
            player.getMainHandItem().hurtAndBreak(1, player, EquipmentSlot.MAINHAND); cutFree(player, true); return;
        }
        Runtime run = RUNTIME.computeIfAbsent(player.getUUID(), ignored -> new Runtime());
        long now = player.level().getGameTime(); int needed = HogtiedConfig.SERVER.hogtieWriggleClicks.get();
        if (needed == 0 || now - run.lastWriggle < 2) return;
        run.lastWriggle = now;
        if (++run.wriggle >= needed) cutFree(player, true); else sync(player);
    }

    public static void roll(ServerPlayer player, float forward, float strafe) {
        if (!isHogtied(player) || !Float.isFinite(forward) || !Float.isFinite(strafe)) return;
        Runtime run = RUNTIME.computeIfAbsent(player.getUUID(), ignored -> new Runtime());
        // Input is scaled down only when its length exceeds 1: (1,1) has length 1.414 and becomes
        // (0.707,0.707), while (0.5,0) stays unchanged.
        double length = Math.max(1.0, Math.sqrt(forward * forward + strafe * strafe));
        run.binding.forward = (float) (forward / length); run.binding.strafe = (float) (strafe / length);
        run.binding.lastInput = player.level().getGameTime();
    }

    /**
     * Picks the nearest loose captive in reach whose body lies ahead of the eye and within 0.75
     * blocks of the look ray. Line of sight must be clear or blocked only by that captive's own
     * ragdoll part. Returns null for a dead, spectating or hogtied cutter, or one without a
     * cutting tool.
     */
    private static LivingEntity cutTarget(ServerPlayer player) {
        if (!player.isAlive() || player.isSpectator() || isHogtied(player) || !LassoServer.isCuttingTool(player.getMainHandItem())) return null;
        LivingEntity best = null; double nearest = Double.MAX_VALUE;
        var eye = Sable.HELPER.projectOutOfSubLevel(player.level(), player.getEyePosition());
        var look = Sable.HELPER.projectOutOfSubLevel(player.level(), player.getEyePosition().add(player.getLookAngle())).subtract(eye).normalize();
        for (UUID id : ACTIVE) {
            if (!(player.serverLevel().getEntity(id) instanceof LivingEntity candidate) || candidate == player || !inReach(player, candidate)) continue;
            HogtieSavedData.Entry entry = HogtieSavedData.get(player.server).entry(id);
            if (entry == null || entry.grip != HogtieSavedData.Grip.LOOSE) continue;
            var point = position(player.serverLevel(), candidate); var rel = point.subtract(eye);
            double along = rel.dot(look);
            // along is the distance along the ray; the perpendicular offset squared is compared
            // against 0.5625.
            if (along < 0 || rel.subtract(look.scale(along)).lengthSqr() > .75 * .75 || along >= nearest) continue;
            var hit = player.level().clip(new ClipContext(eye, point, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
            if (hit.getType() == HitResult.Type.MISS || RagdollCompat.ownsPart(player.serverLevel(), candidate, hit.getBlockPos())) { nearest = along; best = candidate; }
        }
        return best;
    }
    /**
     * Each report with use held refreshes the heartbeat; aiming at a different captive cancels the
     * old cut and restarts progress from zero.
     */
    public static void cutInput(ServerPlayer player, boolean using) {
        LivingEntity target = using ? cutTarget(player) : null; Cut cut = CUTS.get(player.getUUID());
        if (target == null) { cancelCut(player, cut); return; }
        long now = player.level().getGameTime();
        if (cut == null || !cut.target.equals(target.getUUID())) { cancelCut(player, cut); cut = new Cut(target.getUUID(), now); CUTS.put(player.getUUID(), cut); }
        cut.heartbeat = now;
    }
    /**
     * Resets the HUD bar for the cutter and, when the previous target is an online player, for
     * that captive too.
     */
    private static void cancelCut(ServerPlayer player, Cut old) { CUTS.remove(player.getUUID()); progress(player, 0, ""); if (old != null && player.server.getPlayerList().getPlayer(old.target) != null) progress(player.server.getPlayerList().getPlayer(old.target), 0, ""); }
    public static void progress(ServerPlayer player, float value, String key) { VeilPacketManager.player(player).sendPacket(new ClientboundHogtieProgressPacket(value, key)); }
    public static void sync(ServerPlayer player) {
        Runtime run = RUNTIME.get(player.getUUID()); boolean tied = isHogtied(player);
        // The tied flag fills all three state fields, followed by the current wriggle count and
        // the clicks needed.
        VeilPacketManager.player(player).sendPacket(new ClientboundCaptiveStatePacket(tied, tied, tied, run == null ? 0 : run.wriggle, HogtiedConfig.SERVER.hogtieWriggleClicks.get()));
    }

    public static void serverTick(MinecraftServer server) {
        initialize(server); long now = server.overworld().getGameTime();
        for (var entry : HogtieSavedData.get(server).entries()) {
            ServerLevel found = null; LivingEntity entity = null;
            // Captives not loaded in any level are skipped and keep their saved entry.
            for (ServerLevel level : server.getAllLevels()) if (level.getEntity(entry.captive) instanceof LivingEntity living) { found = level; entity = living; break; }
            if (entity == null) continue;
            if (!eligible(entity)) { cutFree(entity, false); continue; }
            ServerLevel level = found; Runtime run = RUNTIME.computeIfAbsent(entry.captive, ignored -> new Runtime());
            apply(entity);
            if (!RagdollCompat.isRagdolled(entity)) {
                // A relaunch is tried every 20 ticks while the captive is not ragdolled; the sixth
                // consecutive check, or any failed ragdoll call, frees it. Being ragdolled resets
                // the counter.
                if (now - run.lastLaunch >= 20) {
                    if (++run.failedLaunches > 5) { cutFree(entity, true); continue; }
                    run.lastLaunch = now; if (!RagdollCompat.ragdoll(level, entity, Vec3.ZERO)) { cutFree(entity, true); continue; }
                }
            } else run.failedLaunches = 0;
            run.binding.tick(level, entity, now);
            // A ragdolled body that gets no binding anchors for 100 consecutive ticks is freed,
            // and the captor is told its limbs are unsupported.
            if (!run.binding.anchors.isEmpty()) run.bindingWaitTicks = 0;
            else if (RagdollCompat.isRagdolled(entity) && ++run.bindingWaitTicks >= 100) {
                ServerPlayer captor = server.getPlayerList().getPlayer(entry.captor);
                if (captor != null) captor.displayClientMessage(Component.translatable("message.hogtied.unsupported_limbs"), true);
                cutFree(entity, true); continue;
            }
            ServerPlayer holder = entry.holder == null ? null : server.getPlayerList().getPlayer(entry.holder);
            // Sent every tick with the holder's entity id or -1, and with the grip ordinal.
            VeilPacketManager.trackingAndSelf(entity).sendPacket(new ClientboundHogtieBodyPacket(entity.getId(), holder == null ? -1 : holder.getId(), entry.grip.ordinal(), position(level, entity), run.binding.anchors));
            var rope = TowRopeSavedData.get(level).tetherFor(entity);
            if (rope != null) {
                // When the rope is stretched by more than 0.05 blocks, the body is steered toward
                // the anchor with strength 5% of the overshoot, capped at 0.15; 2 blocks over
                // gives 0.1.
                var delta = rope.anchor().subtract(position(level, entity)); double overshoot = delta.length() - rope.length();
                if (overshoot > .05) RagdollCompat.steer(level, entity, delta.normalize(), Math.min(.15, overshoot * .05));
            }
            if (now % 10 == 0 && run.wriggle > 0) run.wriggle--;
            if (entity instanceof ServerPlayer player && now % 10 == 0) sync(player);
        }
        HogtieGrips.tick(server);
        // The keys are copied because cancelCut removes entries during the loop.
        for (UUID playerId : List.copyOf(CUTS.keySet())) {
            ServerPlayer player = server.getPlayerList().getPlayer(playerId); Cut cut = CUTS.get(playerId);
            if (player == null) { CUTS.remove(playerId); continue; }
            LivingEntity target = cutTarget(player);
            // The cut is cancelled when the heartbeat is stale by more than 5 ticks, or when the
            // cutter no longer aims at the same captive.
            if (now - cut.heartbeat > 5 || target == null || !target.getUUID().equals(cut.target)) { cancelCut(player, cut); continue; }
            int needed = HogtiedConfig.SERVER.hogtieCutHoldTicks.get(); cut.ticks++;
            // With 40 hold ticks needed, tick 20 shows 0.5 progress to both sides; on completion
            // the tool takes 1 damage and the captive is freed.
            if (cut.ticks >= needed) { player.getMainHandItem().hurtAndBreak(1, player, EquipmentSlot.MAINHAND); cutFree(target, true); cancelCut(player, cut); player.level().playSound(null, player.blockPosition(), SoundEvents.SHEEP_SHEAR, SoundSource.PLAYERS, 1f, 1f); }
            else { float value = (float) cut.ticks / needed; progress(player, value, "hud.hogtied.cutting"); if (target instanceof ServerPlayer captive) progress(captive, value, "hud.hogtied.being_cut"); }
        }
    }

    /**
     * A player who is not tied loses any leftover hogtie modifiers from an earlier session.
     */
    public static void onLogin(ServerPlayer player) {
        initialize(player.server);
        if (isHogtied(player)) sync(player); else removeModifiers(player);
    }
    public static void onDeath(LivingEntity entity) { HogtieGrips.leaving(entity); if (isHogtied(entity)) cutFree(entity, false); }
    /**
     * Runtime, modifiers and cuts are dropped even when the hogtie is kept; serverTick recreates
     * the Runtime and reapplies modifiers once the entity is found again.
     */
    public static void onLeaveLevel(Entity leaving) {
        HogtieGrips.leaving(leaving);
        if (!(leaving instanceof LivingEntity entity)) return;
        if (isHogtied(entity)) VeilPacketManager.trackingAndSelf(entity).sendPacket(new ClientboundHogtieBodyPacket(entity.getId(), -1, -1, entity.position(), List.of()));
        Runtime run = RUNTIME.remove(entity.getUUID());
        if (run != null) run.binding.close((ServerLevel) entity.level(), entity);
        removeModifiers(entity); CUTS.remove(entity.getUUID());
        if (isHogtied(entity) && !HogtiedConfig.SERVER.hogtieKeepOnLogout.get()) cutFree(entity, false);
    }

    /**
     * Closes the bindings of entities that are still loaded, then clears the in-memory state while
     * leaving saved data untouched.
     */
    public static void clearAll() {
        if (currentServer != null) {
            HogtieGrips.clear(currentServer);
            for (var entry : RUNTIME.entrySet()) for (ServerLevel level : currentServer.getAllLevels()) if (level.getEntity(entry.getKey()) instanceof LivingEntity living) { entry.getValue().binding.close(level, living); break; }
        }
        ACTIVE.clear(); RUNTIME.clear(); CUTS.clear(); currentServer = null;
    }

    /**
     * Grip operations are forwarded unchanged to HogtieGrips.
     */
    public static boolean holds(ServerPlayer player, UUID captive) { return HogtieGrips.holds(player, captive); }
    public static void gripInput(ServerPlayer player, int targetId) { HogtieGrips.use(player, targetId); }
    public static void carrierHurt(ServerPlayer player) { HogtieGrips.hurt(player); }
    public static void dropHeld(ServerPlayer player) { HogtieGrips.drop(player); }
    public static boolean hangHeld(ServerPlayer player, BlockPos anchor) { return HogtieGrips.hang(player, anchor); }
}
