package com.velnono.hogtied.tow;

import com.velnono.hogtied.compat.ragdoll.RagdollCompat;
import com.velnono.hogtied.compat.remains.BodyRopes;
import com.velnono.hogtied.compat.remains.RemainsCompat;
import com.velnono.hogtied.compat.remains.mixin.FallingBodyAccessor;
import com.velnono.hogtied.config.HogtiedConfig;
import com.velnono.hogtied.hogtie.HogtieServer;
import com.velnono.hogtied.lasso.LassoServer;
import com.velnono.hogtied.network.packet.ClientboundTowRopeDataPacket;
import com.velnono.hogtied.network.packet.ClientboundTowRopeRemovePacket;

import dev.jonas.remains.Ragdoll;
import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem;

import foundry.veil.api.network.VeilPacketManager;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.UnaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The tow ropes of one server level, saved with it. Each rope runs from a tow block (a fence or a
 * Simulated rope holder, on land or on a Sable ship) to an entity: a tied-off lasso captive, a
 * hung hogtied captive, a mob, or a Remains body.
 *
 * <p>Players on a rope are pulled by {@link LassoServer} and hogtied captives by
 * {@link HogtieServer}, both through {@link #tetherFor}; this class pulls everything else.
 */
public final class TowRopeSavedData extends SavedData {
    public static final String ID = "hogtied_tow_ropes";

    /** The outcome of a tie attempt. Everything but TIED is a refusal whose key names the reason. */
    public enum TieResult {
        TIED("done"),
        NOT_ANCHOR("not_anchor"),
        ANCHOR_TAKEN("anchor_taken"),
        NO_TARGET("no_target"),
        NOT_TIEABLE("not_tieable"),
        ALREADY_TIED("already_tied"),
        TOO_MANY_ROPES("too_many_ropes");

        private final String messageKey;

        TieResult(String reason) {
            this.messageKey = "message.hogtied.tie_" + reason;
        }

        public String messageKey() {
            return messageKey;
        }
    }

    /** No rope is shorter than this, however close the entity stood when it was tied. */
    private static final double MIN_LENGTH = 1.0;
    /** Stretch below this leaves a tied mob alone, so a taut rope does not jitter. */
    private static final double SLACK = 0.05;
    /** Speed toward the anchor per block of stretch, and its cap. */
    private static final double PULL_PER_BLOCK = 0.3;
    private static final double MAX_PULL = 0.6;
    /**
     * A dead creature's rope waits this many ticks before it goes, so that Hanging (which waits
     * 3 ticks for the body) can hand it to the creature's body first.
     */
    private static final int BODY_WAIT_TICKS = 5;
    /** Players this close to a rope's middle are sent the rope. */
    private static final double VIEW_RANGE = 128.0;
    /**
     * When the Sable tracking plugin has not sent for this many ticks, serverTick sends rope data
     * itself.
     */
    private static final long TRACKING_TIMEOUT = 2;

    private final ServerLevel level;
    private final Map<UUID, ServerTowRope> ropes = new LinkedHashMap<>();
    /** Game time of the last send by the tracking plugin. */
    private long trackedAt = -TRACKING_TIMEOUT - 1;

    private TowRopeSavedData(ServerLevel level) {
        this.level = level;
    }

    public static TowRopeSavedData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(new SavedData.Factory<>(
                () -> new TowRopeSavedData(level), (tag, lookup) -> load(level, tag), null), ID);
    }

    private static TowRopeSavedData load(ServerLevel level, CompoundTag tag) {
        TowRopeSavedData data = new TowRopeSavedData(level);
        // Damaged entries are skipped.
        for (Tag value : tag.getList("ropes", Tag.TAG_COMPOUND)) {
            ServerTowRope rope = ServerTowRope.load((CompoundTag) value);
            if (rope != null) data.ropes.put(rope.id(), rope);
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider lookup) {
        ListTag out = new ListTag();
        for (ServerTowRope rope : ropes.values()) out.add(rope.save());
        tag.put("ropes", out);
        return tag;
    }

    /**
     * Ties the entity to the block with a rope as long as the distance between them, at least
     * {@link #MIN_LENGTH}. Nothing changes unless the result is TIED.
     */
    public TieResult tryCreate(BlockPos anchor, UUID entityId, @Nullable ResourceLocation ropeItemId) {
        if (!TowAnchorPoints.isTowBlockAttachment(level, anchor)) return TieResult.NOT_ANCHOR;
        // A holder busy with one of Simulated's own ropes takes no tow rope.
        if (TowAnchorPoints.hasSimulatedRopeAttachment(level, anchor)) return TieResult.ANCHOR_TAKEN;
        Entity entity = level.getEntity(entityId);
        if (entity == null || !entity.isAlive()) return TieResult.NO_TARGET;
        if (!TieRules.isTieable(entity)) return TieResult.NOT_TIEABLE;
        int count = 0;
        for (ServerTowRope rope : ropes.values()) {
            if (!entityId.equals(rope.entityId())) continue;
            if (anchor.equals(rope.anchorPos())) return TieResult.ALREADY_TIED;
            count++;
        }
        if (count >= HogtiedConfig.SERVER.maxRopesPerEntity.get()) return TieResult.TOO_MANY_ROPES;

        Vec3 point = TowAnchorPoints.worldRopePoint(level, anchor);
        Vec3 tie = TieRules.tiePoint(entity);
        ServerTowRope rope = new ServerTowRope(UUID.randomUUID(),
                TowRopeAttachment.block(anchor, subLevelOf(anchor)), TowRopeAttachment.entity(entityId),
                ropeItemId, Math.max(MIN_LENGTH, point.distanceTo(tie)));
        rope.lastSeen = entity;
        rope.updatePoints(point, tie);
        ropes.put(rope.id(), rope);
        setDirty();
        return TieResult.TIED;
    }

    public boolean hasEntityAttachment(UUID entityId) {
        for (ServerTowRope rope : ropes.values()) {
            if (entityId.equals(rope.entityId())) return true;
        }
        return false;
    }

    /** Removes every rope of the entity; returns whether there was any. */
    public boolean removeByEntity(UUID entityId, boolean drop) {
        boolean removed = false;
        for (ServerTowRope rope : List.copyOf(ropes.values())) {
            if (entityId.equals(rope.entityId())) {
                remove(rope, drop);
                removed = true;
            }
        }
        return removed;
    }

    /** Cuts the rope, dropping its item, if any of its points is within reach of the eye. */
    public boolean removeNear(UUID ropeId, Vec3 eye, double reach) {
        ServerTowRope rope = ropes.get(ropeId);
        if (rope == null || !rope.withinReach(eye, reach)) return false;
        remove(rope, true);
        return true;
    }

    /**
     * The entity's rope, with its anchor in world coordinates; with several ropes, the most
     * stretched one. Null when the entity has no rope whose anchor is loaded.
     */
    public @Nullable ServerTowRope.Tether tetherFor(Entity entity) {
        ServerTowRope.Tether best = null;
        double bestStretch = Double.NEGATIVE_INFINITY;
        Vec3 tie = null;
        for (ServerTowRope rope : ropes.values()) {
            if (!entity.getUUID().equals(rope.entityId()) || !level.isLoaded(rope.anchorPos())) continue;
            ServerTowRope.Tether tether = rope.tether(level);
            if (tie == null) tie = TieRules.tiePoint(entity);
            double stretch = tie.distanceTo(tether.anchor()) - tether.length();
            if (stretch > bestStretch) {
                bestStretch = stretch;
                best = tether;
            }
        }
        return best;
    }

    /** Visits each loaded, living tied creature once, with its tether. */
    public void forEachTiedLiving(BiConsumer<LivingEntity, ServerTowRope.Tether> action) {
        Set<UUID> visited = new HashSet<>();
        for (ServerTowRope rope : List.copyOf(ropes.values())) {
            UUID id = rope.entityId();
            if (!visited.add(id) || !(level.getEntity(id) instanceof LivingEntity living) || !living.isAlive()) continue;
            ServerTowRope.Tether tether = tetherFor(living);
            if (tether != null) action.accept(living, tether);
        }
    }

    /** Hands every rope of one entity to another, e.g. from a hanged creature to its body. */
    public void remapEntity(UUID from, UUID to) {
        boolean changed = false;
        for (ServerTowRope rope : ropes.values()) {
            if (from.equals(rope.entityId())) {
                rope.remapEntity(to);
                changed = true;
            }
        }
        if (changed) setDirty();
    }

    /**
     * Moves the anchors among the blocks through the transform that is about to move them (into
     * or out of a ship), with the sub-level the new position belongs to.
     */
    public void remapMovedBlocks(Iterable<BlockPos> blocks, UnaryOperator<BlockPos> transform) {
        if (ropes.isEmpty()) return;
        Set<BlockPos> moved = new HashSet<>();
        for (BlockPos pos : blocks) moved.add(pos.immutable());
        boolean changed = false;
        for (ServerTowRope rope : ropes.values()) {
            if (!moved.contains(rope.anchorPos())) continue;
            BlockPos to = transform.apply(rope.anchorPos()).immutable();
            rope.moveAnchor(to, subLevelOf(to));
            changed = true;
        }
        if (changed) setDirty();
    }

    /**
     * Keeps every rope: drops the ones whose anchor or entity is gone, pulls tied mobs and bodies
     * back within the rope's length, updates the rope points, and sends rope data when the Sable
     * tracking plugin does not.
     */
    public void serverTick() {
        long now = level.getGameTime();
        for (ServerTowRope rope : List.copyOf(ropes.values())) {
            // An earlier rope's removal may have taken this one with it.
            if (ropes.containsKey(rope.id())) keep(rope, now);
        }
        if (now - trackedAt > TRACKING_TIMEOUT) sync((int) now);
    }

    private void keep(ServerTowRope rope, long now) {
        BlockPos pos = rope.anchorPos();
        // A body pulls on a ship only while its rope is stepped; stepBody sets this again.
        rope.bodyStretch = 0;
        // An unloaded anchor (or ship) leaves the rope as it is until it loads again.
        if (!level.isLoaded(pos)) return;
        if (!TowAnchorPoints.isTowBlockAttachment(level, pos)) {
            remove(rope, true);
            return;
        }
        Entity entity = level.getEntity(rope.entityId());
        if (entity == null) {
            checkGone(rope, now);
            return;
        }
        rope.lastSeen = entity;
        rope.goneSince = -1;
        // A dying creature is left as it is; its rope may yet go to its body.
        if (!entity.isAlive()) return;
        // A player who is neither bound nor hogtied keeps no tow rope.
        if (entity instanceof Player && !LassoServer.isBound(entity)) {
            remove(rope, true);
            return;
        }

        Vec3 anchor = TowAnchorPoints.worldRopePoint(level, pos);
        if (RemainsCompat.LOADED && RemainsCompat.isBody(entity)) {
            if (!stepBody(rope, entity, anchor)) return;
        } else if (entity instanceof LivingEntity living && !(entity instanceof Player)
                && !HogtieServer.isHogtied(entity)) {
            pull(living, anchor, rope.length());
        }
        rope.updatePoints(anchor, TieRules.tiePoint(entity));
    }

    /**
     * The entity end is not in the level. An unloaded entity keeps its rope; a dead or discarded
     * one loses it, a dead creature only after {@link #BODY_WAIT_TICKS}.
     */
    private void checkGone(ServerTowRope rope, long now) {
        Entity last = rope.lastSeen;
        // Never seen since loading: it may still come back.
        if (last == null || !last.isRemoved()) return;
        Entity.RemovalReason reason = last.getRemovalReason();
        if (reason == null || !reason.shouldDestroy()) {
            rope.lastSeen = null;
            return;
        }
        if (rope.goneSince < 0) rope.goneSince = now;
        if (!(last instanceof LivingEntity) || now - rope.goneSince >= BODY_WAIT_TICKS) remove(rope, true);
    }

    /** One tick of a body's rope; false when the rope snapped and is gone. */
    private boolean stepBody(ServerTowRope rope, Entity body, Vec3 anchor) {
        BodyRopes.Step step = BodyRopes.step(level, body, anchor, rope.length(), rope.previousMiddle);
        if (step.snapped()) {
            level.playSound(null, rope.anchorPos(), SoundEvents.LEASH_KNOT_BREAK, SoundSource.PLAYERS, 1f, 1f);
            remove(rope, true);
            return false;
        }
        rope.bodyStretch = step.stretch();
        rope.towardAnchor = step.towardAnchor();
        rope.previousMiddle = bodyMiddle(body);
        return true;
    }

    /** Only called for Remains bodies, so the Remains classes are never touched without Remains. */
    private static @Nullable Vec3 bodyMiddle(Entity body) {
        Ragdoll rag = ((FallingBodyAccessor) body).hogtied$getRag();
        return rag == null ? null : rag.middle();
    }

    /**
     * Pulls a tied creature back toward the anchor once it is past the rope's length. Its motion
     * along the rope is raised to a speed that grows with the stretch; the pull holds a creature
     * hanging over a drop at about the rope's length. A ragdoll is steered instead.
     */
    private void pull(LivingEntity living, Vec3 anchor, double length) {
        Vec3 to = anchor.subtract(TieRules.tiePoint(living));
        double stretch = to.length() - length;
        if (stretch <= SLACK) return;
        Vec3 dir = to.normalize();
        if (RagdollCompat.isRagdolled(living)) {
            RagdollCompat.steer(level, living, dir, Math.min(0.02 + stretch * 0.05, 0.15));
            return;
        }
        // A stretch of 1 gives 0.3 toward the anchor; 2 or more gives 0.6.
        double speed = Math.min(stretch * PULL_PER_BLOCK, MAX_PULL);
        Vec3 motion = living.getDeltaMovement();
        double along = motion.dot(dir);
        // Only tops up: a creature already moving toward the anchor faster is not slowed.
        if (along < speed) {
            living.setDeltaMovement(motion.add(dir.scale(speed - along)));
            living.hurtMarked = true;
        }
        // The rope holds the creature, so no fall builds up while it does.
        living.fallDistance = 0;
    }

    /**
     * A tight body rope whose anchor sits on a ship pulls the ship toward the body, at the
     * anchor, in proportion to the stretch and {@code bodies.pull_strength}. Runs once per
     * physics step of this level's physics system.
     */
    public void physicsTick(SubLevelPhysicsSystem physicsSystem, double timeStep) {
        double strength = HogtiedConfig.SERVER.bodyPullStrength.get();
        if (strength <= 0 || ropes.isEmpty()) return;
        for (ServerTowRope rope : List.copyOf(ropes.values())) {
            if (rope.bodyStretch <= 0) continue;
            BlockPos pos = rope.anchorPos();
            if (!level.isLoaded(pos) || !(Sable.HELPER.getContaining(level, pos) instanceof ServerSubLevel ship)
                    || ship.isRemoved()) continue;
            RigidBodyHandle handle = RigidBodyHandle.of(ship);
            if (handle == null || !handle.isValid()) continue;
            // The impulse is applied in the ship's own frame: the point in plot coordinates and
            // the impulse turned back through the ship's pose.
            Vec3 local = TowAnchorPoints.ropePoint(pos);
            Vec3 world = ship.logicalPose().transformPosition(local);
            Vec3 impulse = rope.towardAnchor.scale(-strength * rope.bodyStretch * timeStep);
            Vec3 localImpulse = ship.logicalPose().transformPositionInverse(world.add(impulse)).subtract(local);
            handle.applyImpulseAtPoint(local, localImpulse);
        }
    }

    /** Players that see at least one rope; the Sable tracking plugin asks for them. */
    Set<UUID> trackingPlayers() {
        Set<UUID> players = new HashSet<>();
        for (ServerTowRope rope : ropes.values()) {
            if (!rope.hasPoints()) continue;
            for (ServerPlayer player : level.players()) {
                if (sees(player, rope)) players.add(player.getUUID());
            }
        }
        return players;
    }

    /** Sends rope data with Sable's interpolation tick; called by the tracking plugin. */
    void sendTracking(int interpolationTick) {
        trackedAt = level.getGameTime();
        sync(interpolationTick);
    }

    /**
     * Sends each rope that changed to the players that see it, every rope to players that just
     * came into view, and a remove to players that went out of view.
     */
    private void sync(int interpolationTick) {
        for (ServerTowRope rope : ropes.values()) {
            if (!rope.hasPoints()) continue;
            Set<UUID> viewers = new HashSet<>();
            ClientboundTowRopeDataPacket packet = null;
            for (ServerPlayer player : level.players()) {
                if (player.connection == null || !sees(player, rope)) continue;
                viewers.add(player.getUUID());
                if (rope.changed || !rope.trackers.contains(player.getUUID())) {
                    if (packet == null) packet = rope.dataPacket(interpolationTick);
                    VeilPacketManager.player(player).sendPacket(packet);
                }
            }
            rope.trackers.removeAll(viewers);
            sendRemove(rope);
            rope.trackers = viewers;
            rope.changed = false;
        }
    }

    private static boolean sees(ServerPlayer player, ServerTowRope rope) {
        return player.position().distanceToSqr(rope.middle()) <= VIEW_RANGE * VIEW_RANGE;
    }

    /** Tells the rope's trackers to drop it. */
    private void sendRemove(ServerTowRope rope) {
        if (rope.trackers.isEmpty()) return;
        ClientboundTowRopeRemovePacket packet = new ClientboundTowRopeRemovePacket(rope.id());
        for (UUID id : rope.trackers) {
            ServerPlayer player = level.getServer().getPlayerList().getPlayer(id);
            if (player != null && player.connection != null) VeilPacketManager.player(player).sendPacket(packet);
        }
    }

    /**
     * Removes the rope, drops its item when asked to, tells the clients, and frees a lasso
     * captive whose last rope this was.
     */
    private void remove(ServerTowRope rope, boolean drop) {
        if (ropes.remove(rope.id()) == null) return;
        setDirty();
        if (drop) dropItem(rope);
        sendRemove(rope);
        rope.trackers.clear();
        if (!hasEntityAttachment(rope.entityId())) LassoServer.onRopeRemoved(level, rope.entityId());
    }

    /** At the rope point when the anchor is loaded, else at the tied entity, else nowhere. */
    private void dropItem(ServerTowRope rope) {
        ItemStack stack = RopeItems.dropFor(rope.ropeItem());
        if (level.isLoaded(rope.anchorPos())) {
            Vec3 at = TowAnchorPoints.worldRopePoint(level, rope.anchorPos());
            level.addFreshEntity(new ItemEntity(level, at.x, at.y, at.z, stack));
            return;
        }
        Entity entity = level.getEntity(rope.entityId());
        if (entity != null) entity.spawnAtLocation(stack);
    }

    private @Nullable UUID subLevelOf(BlockPos pos) {
        SubLevel subLevel = Sable.HELPER.getContaining(level, pos);
        return subLevel == null ? null : subLevel.getUniqueId();
    }
}
