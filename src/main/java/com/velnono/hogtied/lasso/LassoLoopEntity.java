/*
 * Runs a thrown rope loop whose movement, catching and rope tension are all decided on the server.
 * Each server tick first checks the owning player, then dispatches on the synced phase to fly,
 * hold a living captive, gather a dropped item, or fly home and discard itself. Phase, owner and
 * target ids, reeling and body flags, two orientation axes and the rope path reach clients through
 * synced entity data. Clients only animate: they pin the loop to the captive's waist, derive a
 * stride wobble from the captive's motion and interpolate between decoded rope snapshots. While
 * holding, the contact solver bends the rope around blocks each tick, and the solved path length
 * measured against the stored rope length decides how hard the captive is dragged toward the
 * owner.
 */
package com.velnono.hogtied.lasso;

import com.velnono.hogtied.compat.ragdoll.RagdollCompat;
import com.velnono.hogtied.config.HogtiedConfig;
import com.velnono.hogtied.lasso.contact.RopeCollisionWorld;
import com.velnono.hogtied.lasso.contact.RopeContactSolver;
import com.velnono.hogtied.lasso.contact.RopeContactTrace;
import com.velnono.hogtied.lasso.contact.RopePathSnapshot;
import com.velnono.hogtied.lasso.contact.RopePathState;
import com.velnono.hogtied.lasso.contact.RopeSnapshotPlayback;
import com.velnono.hogtied.lasso.contact.RopeWorkBudget;
import com.velnono.hogtied.tow.TowEntityProfile;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * The thrown lasso. Movement, catching and rope tension are decided on the server.
 *
 * <p>Phase machine: FLYING → HOLDING (mob, rope tethered) or HOLDING_ITEM (dropped item,
 * gathered) → RETURNING on release/death → gone.
 */
public class LassoLoopEntity extends Entity {
    /**
     * Phase values for the synced STATE field; tick sends any value other than the first three to
     * the returning logic.
     */
    public static final int FLYING = 0;
    public static final int HOLDING = 1;
    public static final int HOLDING_ITEM = 2;
    public static final int RETURNING = 3;

    /**
     * Synced so clients know the phase; onSyncedDataUpdated stamps the client tick and position
     * whenever it changes.
     */
    private static final EntityDataAccessor<Integer> STATE =
            SynchedEntityData.defineId(LassoLoopEntity.class, EntityDataSerializers.INT);
    /**
     * Network entity id of the owner, -1 when unset; the server also keeps the UUID to confirm the
     * id still belongs to the same player.
     */
    private static final EntityDataAccessor<Integer> OWNER =
            SynchedEntityData.defineId(LassoLoopEntity.class, EntityDataSerializers.INT);
    /**
     * Entity id of the captive or gathered item, -1 when there is none; the exit paths in the
     * holding and item ticks, release, lose and hog-tie all reset it.
     */
    private static final EntityDataAccessor<Integer> TARGET =
            SynchedEntityData.defineId(LassoLoopEntity.class, EntityDataSerializers.INT);
    /**
     * Written only in the holding tick: true while the owner pulls and the rope is still stretched
     * after reeling.
     */
    private static final EntityDataAccessor<Boolean> REELING =
            SynchedEntityData.defineId(LassoLoopEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Mirrors whether RagdollCompat reports a body position for the captive; while it is true,
     * clients stop pinning the loop to the waist.
     */
    private static final EntityDataAccessor<Boolean> ON_BODY =
            SynchedEntityData.defineId(LassoLoopEntity.class, EntityDataSerializers.BOOLEAN);
    /** Horizontal across-axis of the neck or ragdoll body; (0,0,0) = none. */
    private static final EntityDataAccessor<Vector3f> NECK_ACROSS =
            SynchedEntityData.defineId(LassoLoopEntity.class, EntityDataSerializers.VECTOR3);
    /** Ragdoll body or neck upright axis. */
    private static final EntityDataAccessor<Vector3f> BODY_UP =
            SynchedEntityData.defineId(LassoLoopEntity.class, EntityDataSerializers.VECTOR3);
    /**
     * Rope bend points: either a flattened [x,y,z, ...] list under "p" or an encoded
     * contact snapshot. Authoritative mutations stay on the server.
     */
    private static final EntityDataAccessor<CompoundTag> PIVOTS =
            SynchedEntityData.defineId(LassoLoopEntity.class, EntityDataSerializers.COMPOUND_TAG);

    /**
     * Used only by item gathering, as the distance from the hold point at which the item counts as
     * delivered.
     */
    private static final double CATCH_RADIUS = 1.2;
    /**
     * Floor for ropeLength, applied at capture and on every holding tick.
     */
    private static final double MIN_ROPE = 1.5;
    /**
     * Base shortening per reeling tick, divided by the captive's tow weight (at least 0.5).
     */
    private static final double REEL_PER_TICK = 0.04;
    /**
     * Flight timeout in server ticks, counted by stateTicks from the throw.
     */
    private static final int MAX_FLIGHT_TICKS = 100;
    /** Most stretch a reeling tick may leave on the rope. */
    private static final double MAX_REEL_STRETCH = 1.0;
    private static final int MAX_PIVOTS = 8;
    private static final double PIVOT_OFFSET = 0.08;

    /**
     * Compared with the live owner's UUID each server tick; while it is null the loop discards
     * itself on its first tick.
     */
    @Nullable
    private UUID ownerId;
    /**
     * Server counter reset by setState; drives the flight, item and return timeouts and the reel
     * sound cadence.
     */
    private int stateTicks;
    /** Client-side: tickCount at the last state change (throw-arc timing). */
    private int clientStateStart;
    /** Client-side: position at the last state change. */
    private Vec3 clientImpact = Vec3.ZERO;
    /** Client-side: captive position last tick, for the stride cadence. */
    @Nullable
    private Vec3 clientPreviousCaptivePosition;
    /**
     * Accumulated angle fed to a cosine; the previous-tick copies let clientStride interpolate
     * between ticks.
     */
    private float clientStridePhase;
    private float clientStrideAmount;
    private float clientPreviousStridePhase;
    private float clientPreviousStrideAmount;

    /** Server-side: current rope length while held. */
    private double ropeLength;
    /** Server-side: the crouch pull-down has been applied to the current capture. */
    private boolean pulledDown;
    /** Server-side, neck-target captives: the neck end the rope really sits on. */
    @Nullable
    private RagdollCompat.NeckAttachment ragdollNeck;
    /** Server-side: wrap points currently bending the rope in world space. */
    private List<Vec3> pivots = List.of();

    /**
     * noCulling skips the frustum check on the entity's own small box, so the loop is still drawn
     * when only the rope is in view.
     */
    public LassoLoopEntity(EntityType<? extends LassoLoopEntity> type, Level level) {
        super(type, level);
        this.noCulling = true;
    }

    /**
     * Defaults mean: flying, no owner or target (-1), no across axis, up along +Y, and an empty
     * pivot tag that decodes to no rope points.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(STATE, FLYING);
        builder.define(OWNER, -1);
        builder.define(TARGET, -1);
        builder.define(ON_BODY, false);
        builder.define(NECK_ACROSS, new Vector3f());
        builder.define(REELING, false);
        builder.define(BODY_UP, new Vector3f(0, 1, 0));
        builder.define(PIVOTS, new CompoundTag());
    }

    /**
     * Stores the UUID for the server identity check and the network id for lookups on both sides;
     * it has to run before the first tick, or tick discards the loop.
     */
    void setOwner(Player owner) {
        this.ownerId = owner.getUUID();
        this.entityData.set(OWNER, owner.getId());
    }

    public int state() {
        return this.entityData.get(STATE);
    }

    /**
     * Resolves the synced id in the current level; returns null if that entity is missing or is
     * not a player.
     */
    @Nullable
    public Player owner() {
        return this.level().getEntity(this.entityData.get(OWNER)) instanceof Player player ? player : null;
    }

    /**
     * -1 maps to null, and a valid id can still return null when that entity is not loaded on this
     * side.
     */
    @Nullable
    public Entity target() {
        int id = this.entityData.get(TARGET);
        return id == -1 ? null : this.level().getEntity(id);
    }

    /**
     * Client only: a tag carrying "version" is a solver snapshot and is accepted only if its
     * sequence is newer, shifting current to previous and stamping the tick for interpolation.
     * Stale or repeated snapshots are dropped, and malformed ones are logged while the prior pair
     * is kept. Plain "p" tags written by setPivots skip this and are read by pivots() instead.
     */
    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        if (this.level().isClientSide && PIVOTS.equals(key)
                && this.entityData.get(PIVOTS).contains("version")) {
            try {
                RopePathState received = RopePathSnapshot.decode(this.entityData.get(PIVOTS));
                if (received.sequence() > this.clientContactCurrent.sequence()) {
                    this.clientContactPrevious = this.clientContactCurrent;
                    this.clientContactCurrent = received;
                    this.clientContactTime = this.tickCount;
                }
            } catch (IllegalArgumentException malformed) {
                LogUtils.getLogger().warn("Rejected invalid rope snapshot: {}", malformed.getMessage());
            }
        }
        // A phase change restarts the throw-arc clock and records where the loop was at that
        // moment.
        if (this.level().isClientSide && STATE.equals(key)) {
            this.clientStateStart = this.tickCount;
            this.clientImpact = this.position();
        }
    }

    public Vec3 clientImpact() {
        return this.clientImpact;
    }

    /**
     * Ticks since the last phase change plus the partial tick; a change at tickCount 40, read at
     * 43 with partial 0.5, gives 3.5.
     */
    public float clientStateAge(float partialTick) {
        return this.tickCount - this.clientStateStart + partialTick;
    }

    /** Server-synced "the rope is hoisting" so remote players see the strain too. */
    public boolean isReeling() {
        return this.state() == HOLDING && this.entityData.get(REELING);
    }

    /** Client render helper: interpolated stride offset of the dragged captive. */
    public float clientStride(float partialTick) {
        // Phase and amount are each interpolated, then combined as cos(phase) × amount, so the
        // offset stays within ±0.32.
        float phase = Mth.lerp(partialTick, this.clientPreviousStridePhase, this.clientStridePhase);
        return Mth.cos(phase)
                * Mth.lerp(partialTick, this.clientPreviousStrideAmount, this.clientStrideAmount);
    }

    /** Drives the stride from the captive's observed movement between client ticks. */
    private void tickClientStride(@Nullable Entity captive) {
        this.clientPreviousStridePhase = this.clientStridePhase;
        this.clientPreviousStrideAmount = this.clientStrideAmount;
        Vec3 captivePosition = captive == null ? null : captive.position();
        // Stays zero unless the captive is being reeled on foot outside a ragdoll, so the stride
        // fades out in every other case.
        float target = 0.0F;
        // Needs last tick's position; the first tick after capture, or after the captive
        // disappears, yields no stride.
        if (this.isReeling() && !this.onBody() && captive instanceof LivingEntity living
                && !living.isPassenger() && !living.isInWater() && !living.isFallFlying()
                && this.clientPreviousCaptivePosition != null) {
            Vec3 velocity = captivePosition.subtract(this.clientPreviousCaptivePosition);
            double horizontalSpeed = velocity.horizontalDistance();
            // Per-tick moves with more than 0.08 vertical or 0.6 horizontal (knockback, teleports)
            // are treated as non-walking and give zero.
            if (Math.abs(velocity.y) < 0.08 && horizontalSpeed < 0.6) {
                // Scaled by four and capped: 0.05 blocks per tick gives 0.2, while 0.1 gives 0.4,
                // capped to 0.32.
                target = (float) Math.min(horizontalSpeed * 4.0, 0.32);
            }
        }
        this.clientPreviousCaptivePosition = captivePosition;
        // Eases 40% of the way toward the target each tick: from 0 toward 0.32 it goes 0.128, then
        // about 0.205.
        this.clientStrideAmount = Mth.lerp(0.4F, this.clientStrideAmount, target);
        // The cadence scales with the amount, so steps slow as the stride fades; at 0.32 the phase
        // gains about 0.46 per tick.
        this.clientStridePhase += this.clientStrideAmount * 1.45F;
    }

    /**
     * Resetting stateTicks makes every timeout count from the latest phase change.
     */
    private void setState(int newState) {
        this.entityData.set(STATE, newState);
        this.stateTicks = 0;
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide) {
            Entity capturedEntity = this.target();
            this.tickClientStride(capturedEntity);
            // Flying loops move on their own, and on-body loops follow the server's placement
            // instead of the waist.
            if (capturedEntity != null && this.state() != FLYING && !this.onBody()) {
                this.setPos(waist(capturedEntity));
            }
            return;
        }
        // Server path from here on; stateTicks counts only server ticks.
        this.stateTicks++;
        Player owner = this.owner();
        // Any mismatch discards the loop: owner not a server player, dead, in another level, or
        // the synced id now resolving to a different UUID. discard goes through remove, which
        // releases a held captive.
        if (!(owner instanceof ServerPlayer player) || !owner.isAlive() || owner.level() != this.level()
                || this.ownerId == null || !owner.getUUID().equals(this.ownerId)) {
            this.discard();
            return;
        }
        // Letting go of the lasso item releases at once, and the switch below rereads the phase,
        // so the returning logic runs this same tick.
        if (this.state() != RETURNING && !LassoServer.holdingLasso(player)) {
            this.releaseAndReturn();
        }
        switch (this.state()) {
            case FLYING -> this.tickFlying(player);
            case HOLDING -> this.tickHolding(player);
            case HOLDING_ITEM -> this.tickHoldingItem(player);
            default -> this.tickReturning(player);
        }
    }

    private void tickFlying(ServerPlayer owner) {
        Vec3 velocity = this.getDeltaMovement();
        Vec3 start = this.position();
        // The catch test runs before moving, over the box swept along this tick's velocity and
        // grown by 0.4, so a fast loop cannot step past a mob between ticks.
        Entity hit = this.findCatch(this.getBoundingBox().expandTowards(velocity).inflate(0.4), owner);
        if (hit != null) {
            this.catchEntity(hit, owner);
            return;
        }
        // Air keeps 99% of speed and loses 0.05 downward per tick; water keeps 70% and loses 0.01.
        // A velocity of (1,0,0) in air becomes (0.99,-0.05,0).
        this.move(MoverType.SELF, velocity);
        this.setDeltaMovement(this.getDeltaMovement()
                .scale(this.isInWater() ? 0.7 : 0.99)
                .add(0, this.isInWater() ? -0.01 : -0.05, 0));
        // The flight ends on ground, any collision, water, or a step shorter than 0.01 blocks
        // (1.0E-4 squared).
        boolean spent = this.onGround() || this.horizontalCollision || this.verticalCollision
                || this.isInWater() || this.position().distanceToSqr(start) < 1.0E-4;
        if (spent) {
            // Once the loop has come to rest, it catches anything standing inside it.
            Entity settledTarget = this.findCatch(this.getBoundingBox().inflate(1.2, 1.0, 1.2), owner);
            if (settledTarget != null) {
                this.catchEntity(settledTarget, owner);
                return;
            }
            // Nothing was inside the settled loop, so it thuds and heads home.
            this.level().playSound(null, this.blockPosition(), SoundEvents.WOOL_FALL, SoundSource.PLAYERS, 0.6F, 1.0F);
            this.setState(RETURNING);
            return;
        }
        // Compared squared: a max range of 20 means a squared distance above 400.
        double maxRange = HogtiedConfig.SERVER.lassoMaxRange.get();
        if (this.stateTicks > MAX_FLIGHT_TICKS || this.distanceToSqr(owner) > maxRange * maxRange) {
            this.setState(RETURNING);
        }
    }

    @Nullable
    private Entity findCatch(AABB reach, ServerPlayer owner) {
        // Items qualify while alive with a non-empty stack; anything else is left to
        // LassoServer.catchable.
        List<Entity> candidates = this.level().getEntities(this, reach, entity -> entity instanceof ItemEntity item
                ? item.isAlive() && !item.getItem().isEmpty()
                : LassoServer.catchable(entity, owner));
        Entity best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Entity candidate : candidates) {
            // Items carry a +100 squared-distance penalty: a mob 3 blocks away (9) beats an item 1
            // block away (101). Ties keep the earlier candidate, and an empty list returns null.
            double distance = this.distanceToSqr(candidate) + (candidate instanceof ItemEntity ? 100 : 0);
            if (distance < bestDistance) {
                best = candidate;
                bestDistance = distance;
            }
        }
        return best;
    }

    /**
     * Sets the target and pins the loop at its waist before branching: living entities get a rope
     * and HOLDING, items get HOLDING_ITEM.
     */
    private void catchEntity(Entity entity, ServerPlayer owner) {
        this.entityData.set(TARGET, entity.getId());
        this.setDeltaMovement(Vec3.ZERO);
        this.setPos(waist(entity));
        this.level().playSound(null, entity.blockPosition(), SoundEvents.LEASH_KNOT_PLACE, SoundSource.PLAYERS, 1.0F, 0.8F);
        if (entity instanceof LivingEntity living) {
            double maxRange = HogtiedConfig.SERVER.lassoMaxRange.get();
            // Starting length is the owner distance clamped to the configured range, so a captive
            // 0.8 blocks away starts with 1.5.
            this.ropeLength = Mth.clamp(owner.distanceTo(entity), MIN_ROPE, maxRange);
            this.pulledDown = false;
            // Binding happens before the phase switches to HOLDING, which release and remove check
            // together with isHeldBy.
            LassoServer.bind(living, owner, this);
            this.setState(HOLDING);
        } else {
            this.setState(HOLDING_ITEM);
        }
    }

    /**
     * Ends the hold when the target is no longer a living, present captive bound to this loop;
     * this path clears the target and path without calling releaseFromLasso.
     */
    private void tickHolding(ServerPlayer owner) {
        if (!(this.target() instanceof LivingEntity target) || !target.isAlive() || target.isRemoved()
                || !LassoServer.isHeldBy(target, this)) {
            this.setState(RETURNING);
            this.entityData.set(TARGET, -1);
            this.setPivots(List.of());
            return;
        }
        ServerLevel serverLevel = (ServerLevel) this.level();
        // A non-null body position means the captive is currently a ragdoll body.
        Vec3 ragdollPosition = RagdollCompat.bodyPosition(serverLevel, target);
        this.entityData.set(ON_BODY, ragdollPosition != null);
        // The neck attachment is dropped when the body is gone or its neck part has been removed.
        if (ragdollPosition == null || (this.ragdollNeck != null && this.ragdollNeck.part().isRemoved())) {
            this.ragdollNeck = null;
        }
        // Only neck-target types ask for an attachment; a null answer is asked again next tick.
        if (ragdollPosition != null && this.ragdollNeck == null && neckTarget(target.getType())) {
            // Re-ask whenever the current neck part is gone.
            this.ragdollNeck = RagdollCompat.neckAttachment(serverLevel, target, ragdollPosition);
        }
        // Anchor priority is the neck point, then the ragdoll body, then the vanilla waist.
        Vec3 anchor = ragdollPosition != null ? ragdollPosition : waist(target);
        if (this.ragdollNeck != null) {
            anchor = this.ragdollNeck.position();
            this.syncDirection(BODY_UP, this.ragdollNeck.worldAxis());
            this.syncDirection(NECK_ACROSS, this.ragdollNeck.worldAcross());
        } else {
            // Without a neck the across axis reads zero unless the body supplies one; BODY_UP
            // keeps its last value when bodyUp returns null.
            this.syncDirection(NECK_ACROSS, Vec3.ZERO);
            if (ragdollPosition != null) {
                Vec3 bodyUp = RagdollCompat.bodyUp(serverLevel, target);
                if (bodyUp != null) {
                    this.syncDirection(BODY_UP, bodyUp);
                }
                Vec3 across = RagdollCompat.bodyAcross(serverLevel, target);
                if (across != null) {
                    this.syncDirection(NECK_ACROSS, across);
                }
            }
        }
        this.setPos(anchor);
        // The binding is reapplied every held tick, after the loop is placed on the anchor.
        LassoServer.applyBinding(target);

        Vec3 ownerAttach = ropeHold(owner);
        // A hold pushed into a wall that the owner faces leaves the rope no way out, so the rope
        // starts from the owner's middle instead, which no wall reaches.
        if (new RopeCollisionWorld(serverLevel, new RopeWorkBudget(32_768, 4_096)).hit(ownerAttach, ownerAttach) != null) {
            ownerAttach = owner.position().add(0, owner.getBbHeight() * 0.8, 0);
        }
        // Collision, recovery state and pivot mutation are server-only. Clients receive
        // only their presentation snapshot after the authoritative solve.
        this.wrap(serverLevel, ownerAttach, anchor);
        // Any non-valid solve stops the strain flag and skips tension; wrap counts consecutive
        // failures, and the tenth in a row releases the captive.
        if (this.contactState.status() != RopePathState.Status.VALID) {
            this.entityData.set(REELING, false);
            // Recovery leaves the rope slack for a brief debounce. Only a persistent
            // failure becomes a release.
            if (this.recoveryTicks >= 10) {
                this.releaseAndReturn();
            }
            return;
        }
        // The path runs owner → pivots, then a tail from the last pivot to the anchor: 4 blocks to
        // a pivot plus 3 of tail gives 7.
        Vec3 lastPivot = this.pivots.isEmpty() ? ownerAttach : this.pivots.get(this.pivots.size() - 1);
        double wrappedPath = pathLength(ownerAttach, this.pivots);
        Vec3 toAnchor = lastPivot.subtract(anchor);
        double tailLength = toAnchor.length();
        double actualLength = wrappedPath + tailLength;

        double maxRange = HogtiedConfig.SERVER.lassoMaxRange.get();
        // The rope breaks once its path exceeds the range by 6; with a range of 20, a 26.5-block
        // path snaps it.
        if (actualLength > maxRange + 6.0) {
            serverLevel.playSound(null, BlockPos.containing(anchor), SoundEvents.LEASH_KNOT_BREAK, SoundSource.PLAYERS, 1.0F, 1.0F);
            releaseAndReturn();
            return;
        }
        // Reeling shortens the rope, more slowly for heavier captives.
        boolean reeling = LassoServer.isPulling(owner);
        if (reeling) {
            // With ropeLength 10, a path of 12 and weight 1: the target is 9.96, but actual−1 is
            // 11, so the rope becomes 11 and keeps 1 of stretch. Weight 2 shortens by 0.02 per
            // tick; weights under 0.5 count as 0.5, giving 0.08.
            double targetReel = Math.min(this.ropeLength, actualLength) - REEL_PER_TICK
                    / Math.max(0.5, TowEntityProfile.from(target).weight());
            // Never leave more than MAX_REEL_STRETCH of stretch on the rope.
            this.ropeLength = Math.max(MIN_ROPE, Math.max(targetReel, actualLength - MAX_REEL_STRETCH));
            // The crouch yank fires once per capture, since pulledDown is reset only in
            // catchEntity.
            if (!this.pulledDown && owner.isShiftKeyDown()) {
                this.pullDown(serverLevel, target, ownerAttach.subtract(anchor));
            }
            // Creak sound every fifth tick of the hold while reeling.
            if (this.stateTicks % 5 == 0) {
                serverLevel.playSound(null, owner.blockPosition(), SoundEvents.LEASH_KNOT_PLACE, SoundSource.PLAYERS, 0.3F, 1.6F);
            }
        } else {
            // Without reeling the length is not paid out, so a captive walking beyond it gets
            // dragged back.
            this.ropeLength = Math.max(this.ropeLength, MIN_ROPE);
        }
        double stretch = actualLength - this.ropeLength;
        this.entityData.set(REELING, reeling && stretch > 0);
        // Positive stretch drags along the unit tail direction toward the last pivot; a near-zero
        // tail is skipped to avoid dividing by zero.
        if (stretch > 0 && tailLength > 1.0E-4) {
            this.drag(serverLevel, target, toAnchor.scale(1 / tailLength), stretch);
        }
    }

    /**
     * Server-side solved rope path carried from tick to tick; recoveryTicks counts consecutive
     * non-valid solves.
     */
    private RopePathState contactState = RopePathState.empty();
    private int recoveryTicks;

    /**
     * Both solve attempts share one budget. A non-valid result is retried once from an empty path
     * with the revision bumped and the same sequence; budget exhaustion or an unknown collision
     * yields a recovering state instead. The result then feeds pivots, the synced snapshot and the
     * trace.
     */
    private void wrap(ServerLevel serverLevel, Vec3 owner, Vec3 anchor) {
        RopeWorkBudget budget = new RopeWorkBudget(32_768, 4_096);
        RopeCollisionWorld collision = new RopeCollisionWorld(serverLevel, budget);
        try {
            this.contactState = RopeContactSolver.advance(this.contactState, owner, anchor, this.tickCount, collision);
            if (this.contactState.status() != RopePathState.Status.VALID) {
                RopePathState reseeded = new RopePathState(this.contactState.sequence(),
                        this.contactState.revision() + 1, this.contactState.nextId(), this.tickCount,
                        owner, anchor, List.of(), RopePathState.Status.VALID, "recovery seed");
                this.contactState = RopeContactSolver.advance(reseeded, owner, anchor, this.tickCount, collision);
            }
        } catch (RopeWorkBudget.Exhausted | RopeCollisionWorld.Unknown recovery) {
            this.contactState = RopeContactSolver.recovering(this.contactState, owner, anchor,
                    this.tickCount, recovery.getMessage());
        }
        this.pivots = this.contactState.points();
        this.entityData.set(PIVOTS, RopePathSnapshot.encode(this.contactState));
        RopeContactTrace.record(this.getUUID(), "server", this.contactState, budget);
        if (this.contactState.status() == RopePathState.Status.VALID) {
            this.recoveryTicks = 0;
        } else {
            this.recoveryTicks++;
        }
    }

    /**
     * Sums segment lengths from the owner through each point; an empty list gives 0.
     */
    private static double pathLength(Vec3 owner, List<Vec3> points) {
        double length = 0.0;
        Vec3 previous = owner;
        for (Vec3 point : points) {
            length += previous.distanceTo(point);
            previous = point;
        }
        return length;
    }

    /**
     * An empty list also resets the solver state to an empty valid path at the loop's position
     * with the next sequence, so the next hold starts fresh.
     */
    private void setPivots(List<Vec3> positions) {
        this.pivots = List.copyOf(positions);
        if (positions.isEmpty()) {
            this.contactState = new RopePathState(this.contactState.sequence() + 1,
                    this.contactState.revision() + 1, this.contactState.nextId(), this.tickCount,
                    this.position(), this.position(), List.of(), RopePathState.Status.VALID, "reset");
        }
        // Written as a flat "p" list with no "version" key, so clients keep their decoded
        // snapshots and read this through pivots(); two points become six doubles.
        CompoundTag data = new CompoundTag();
        double[] coordinates = new double[positions.size() * 3];
        for (int i = 0; i < positions.size(); i++) {
            coordinates[i * 3] = positions.get(i).x;
            coordinates[i * 3 + 1] = positions.get(i).y;
            coordinates[i * 3 + 2] = positions.get(i).z;
        }
        ListTag packed = new ListTag();
        for (double coordinate : coordinates) {
            packed.add(DoubleTag.valueOf(coordinate));
        }
        data.put("p", packed);
        this.entityData.set(PIVOTS, data);
    }

    /**
     * Client pair for interpolation plus the tick at which the newer one was accepted.
     */
    private RopePathState clientContactPrevious = RopePathState.empty();
    private RopePathState clientContactCurrent = RopePathState.empty();
    private float clientContactTime;

    /**
     * The blend factor is the time since the last accepted snapshot, clamped to 0..1: accepted at
     * tick 100, read at 100 with partial 0.4, gives 0.4; from tick 101 on it holds the current
     * path.
     */
    public List<Vec3> pivots(float partialTick) {
        return RopeSnapshotPlayback.evaluate(this.clientContactPrevious, this.clientContactCurrent,
                Math.clamp(this.tickCount + partialTick - this.clientContactTime, 0f, 1f));
    }

    /** Debug/test view of the authoritative server state or replicated client target. */
    public RopePathState ropeContactSnapshot() {
        return this.level().isClientSide ? this.clientContactCurrent : this.contactState;
    }

    /**
     * On clients this decodes the flat "p" list (seven doubles give two points); on the server it
     * returns the solver's points.
     */
    public List<Vec3> pivots() {
        if (this.level().isClientSide) {
            // A trailing incomplete triple is ignored.
            ListTag packed = this.entityData.get(PIVOTS).getList("p", Tag.TAG_DOUBLE);
            List<Vec3> out = new ArrayList<>(packed.size() / 3);
            for (int i = 0; i + 2 < packed.size(); i += 3) {
                out.add(new Vec3(packed.getDouble(i), packed.getDouble(i + 1), packed.getDouble(i + 2)));
            }
            return out;
        }
        return this.pivots;
    }

    private void syncDirection(EntityDataAccessor<Vector3f> key, Vec3 value) {
        Vector3f current = this.entityData.get(key);
        // Only changes above 1.0E-4 squared (about 0.01 in length) are written, so tiny drift does
        // not resend the vector.
        if (current.distanceSquared((float) value.x, (float) value.y, (float) value.z) > 1.0E-4F) {
            this.entityData.set(key, new Vector3f((float) value.x, (float) value.y, (float) value.z));
        }
    }

    /** Captive types whose rope sits on the neck rather than the body. */
    public static boolean neckTarget(EntityType<?> type) {
        // Any type not listed here anchors at the ragdoll body or the waist.
        return type == EntityType.HORSE || type == EntityType.DONKEY
                || type == EntityType.MULE || type == EntityType.COW
                || type == EntityType.SHEEP || type == EntityType.PIG
                || type == EntityType.WOLF;
    }

    public Vec3 neckAcross() {
        Vector3f v = this.entityData.get(NECK_ACROSS);
        return new Vec3(v.x, v.y, v.z);
    }

    public Vec3 bodyUp() {
        Vector3f v = this.entityData.get(BODY_UP);
        return new Vec3(v.x, v.y, v.z);
    }

    public boolean onBody() {
        return this.entityData.get(ON_BODY);
    }

    /** Crouch-while-reeling: one yank that ragdolls the captive toward the owner. */
    private void pullDown(ServerLevel serverLevel, LivingEntity target, Vec3 towardOwner) {
        // Marking the flag first keeps later ticks of this capture from yanking again.
        this.pulledDown = true;
        LassoServer.markRagdolled(target);
        // The impulse is 0.06 along the normalized owner direction plus 0.03 up; with the owner
        // almost at the anchor only the lift remains.
        Vec3 horizontal = towardOwner.lengthSqr() > 1.0E-6
                ? towardOwner.normalize()
                : Vec3.ZERO;
        RagdollCompat.ragdoll(serverLevel, target, horizontal.scale(0.06).add(0, 0.03, 0));
        serverLevel.playSound(null, target.blockPosition(), SoundEvents.PLAYER_ATTACK_KNOCKBACK, SoundSource.PLAYERS, 0.8F, 0.8F);
    }

    /** Both vanilla and ragdolled captives live here — only the pushing route differs. */
    private void drag(ServerLevel serverLevel, LivingEntity target, Vec3 towardOwner, double stretch) {
        if (RagdollCompat.isRagdolled(target)) {
            // Damp the downward share so the ragdoll is dragged rather than pressed down.
            Vec3 steer = towardOwner.y < 0
                    ? new Vec3(towardOwner.x, towardOwner.y * 0.3, towardOwner.z).normalize()
                    : towardOwner;
            RagdollCompat.steer(serverLevel, target, steer, Math.min(0.03 + stretch * 0.05, 0.15));
            return;
        }
        // Top up the captive's speed along the rope; never brake it.
        double pull = Math.min(0.08 + stretch * 0.15, 0.5);
        Vec3 movement = target.getDeltaMovement();
        double alongRope = movement.dot(towardOwner);
        if (alongRope < pull) {
            Vec3 boost = towardOwner.scale(pull - alongRope);
            // The vertical boost is clamped to non-negative, hurtMarked sends the new velocity to
            // the client, and fall distance is cleared so the drag causes no fall damage.
            target.setDeltaMovement(movement.add(boost.x, Math.max(boost.y, 0), boost.z));
            target.hurtMarked = true;
            target.fallDistance = 0;
        }
    }

    /**
     * Ends when the item is gone, after clearing the target.
     */
    private void tickHoldingItem(ServerPlayer owner) {
        if (!(this.target() instanceof ItemEntity item) || !item.isAlive()) {
            this.entityData.set(TARGET, -1);
            this.setState(RETURNING);
            return;
        }
        Vec3 attach = ropeHold(owner);
        Vec3 toward = attach.subtract(item.position());
        double distance = toward.length();
        // Gathered within 1.2 blocks of the hold point or after 80 ticks; the item is then thrown
        // with 30% of its offset to the owner's feet.
        if (distance < CATCH_RADIUS || this.stateTicks > 80) {
            // Contact (or a very long drag): the item is gathered.
            item.setNoPickUpDelay();
            item.setDeltaMovement(owner.position().subtract(item.position()).scale(0.3));
            item.hurtMarked = true;
            this.entityData.set(TARGET, -1);
            this.setState(RETURNING);
            return;
        }
        // Pull the item toward the hand; pulling speeds up the drag.
        double speed = LassoServer.isPulling(owner) ? 0.9 : 0.55;
        // The speed is capped by the distance, so an item 0.4 away moves 0.4 and lands on the hold
        // point; 5 away at 0.55 moves 0.55.
        item.setDeltaMovement(toward.scale(Math.min(speed, distance) / distance));
        item.hurtMarked = true;
        item.setNoPickUpDelay();
        // The loop rides 0.15 above the item.
        this.setPos(item.position().add(0, 0.15, 0));
    }

    private void tickReturning(ServerPlayer owner) {
        Vec3 attach = ropeHold(owner);
        Vec3 toward = attach.subtract(this.position());
        double distance = toward.length();
        // Discarded within 1 block of the hold point or after 40 ticks; at 1.2 blocks per tick, 10
        // blocks takes about eight ticks.
        if (distance < 1.0 || this.stateTicks > 40) {
            this.discard();
            return;
        }
        // noPhysics lets the returning loop pass through blocks on its way home.
        this.noPhysics = true;
        this.setPos(this.position().add(toward.scale(Math.min(1.2, distance) / distance)));
    }

    /** Ends whatever the lasso was doing and starts the trip home. */
    public void releaseAndReturn() {
        // Client calls do nothing; the server's state reaches clients through synced data.
        if (this.level().isClientSide) {
            return;
        }
        // Release first, while the HOLDING state and target are still set,
        // then clear and fly home.
        if (this.state() == HOLDING && this.target() instanceof LivingEntity target
                && LassoServer.isHeldBy(target, this)) {
            LassoServer.releaseFromLasso(target);
        }
        this.entityData.set(TARGET, -1);
        this.setPivots(List.of());
        this.setState(RETURNING);
    }

    /** Hog-tied supersedes the loop: drop the loop without releasing the captive. */
    void discardForHogtie() {
        // Clearing the target first makes remove find no captive, so the hog-tied captive is not
        // released.
        this.entityData.set(TARGET, -1);
        this.discard();
    }

    /** Detaches the captive and heads home without releasing it through LassoServer. */
    void loseCaptive() {
        // Clears the target and path like release, but leaves the captive's binding state to the
        // caller.
        this.entityData.set(TARGET, -1);
        this.setPivots(List.of());
        this.setState(RETURNING);
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        // Runs for every server removal, discards included, and reports the loop's removal to
        // LassoServer with the owner UUID and entity id.
        if (!this.level().isClientSide) {
            // A captive must never outlive their lasso.
            if (this.state() == HOLDING && this.target() instanceof LivingEntity target
                    && LassoServer.isHeldBy(target, this)) {
                LassoServer.releaseFromLasso(target);
            }
            LassoServer.loopGone(this.ownerId, this.getId());
        }
        super.remove(reason);
    }

    public static Vec3 waist(Entity entity) {
        // Items use 0.3 of their height, others 0.55; a 1.8-tall mob gives 0.99 above its feet.
        return entity.position().add(0, entity.getBbHeight() * (entity instanceof ItemEntity ? 0.3 : 0.55), 0);
    }

    /**
     * Where the rope meets the player: at 0.8 of the player's height, slightly ahead
     * along the horizontal look direction.
     */
    public static Vec3 ropeHold(Player player) {
        // For a 1.8-tall player this is 1.44 up and 0.35 ahead along the flattened look vector.
        return player.position().add(0, player.getBbHeight() * 0.8, 0)
                .add(player.getLookAngle().multiply(1.0, 0.0, 1.0).normalize().scale(0.35));
    }

    @Override
    public boolean isPickable() {
        // Not pickable, so crosshair and interaction checks pass through the loop.
        return false;
    }

    @Override
    public boolean shouldBeSaved() {
        // Never written to chunk saves, which is why both save hooks below are empty and a loop
        // does not survive a reload.
        return false;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // Drawn out to 128 blocks, compared squared.
        return distance < 128.0 * 128.0;
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }
}
