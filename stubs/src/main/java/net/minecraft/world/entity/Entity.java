package net.minecraft.world.entity;
// Stand-in for Minecraft (Entity); not the real code.

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private EntityDimensions dimensions;
    private float yRot;
    private float xRot;
    private RemovalReason removalReason;
    private boolean shiftKeyDown;
    protected boolean onGround;
    protected boolean wasTouchingWater;
    protected final SynchedEntityData entityData;

    public int tickCount;
    public double xo;
    public double yo;
    public double zo;
    public double xOld;
    public double yOld;
    public double zOld;
    public float yRotO;
    public float xRotO;
    public boolean noPhysics;
    public boolean noCulling;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public boolean hurtMarked;
    public float fallDistance;
    public int invulnerableTime;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        this.bb = dimensions.makeBoundingBox(position);
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {}

    public EntityType<?> getType() { return type; }

    public Level level() { return level; }

    public int getId() { return id; }

    /**
     * Also re-keys the entity in its level by old id and UUID; Minecraft's setId only stores the
     * new id.
     */
    public void setId(int id) {
        int old = this.id;
        this.id = id;
        level.rekeyEntity(this, old, uuid);
    }

    public UUID getUUID() { return uuid; }

    public String getStringUUID() { return uuid.toString(); }

    public MinecraftServer getServer() { return level.getServer(); }

    /**
     * Always the type name here; Minecraft returns the custom name when one is set.
     */
    public Component getName() { return getTypeName(); }

    protected Component getTypeName() { return type.getDescription(); }

    public Component getDisplayName() { return getName(); }

    public String getScoreboardName() { return uuid.toString(); }

    public void sendSystemMessage(Component message) {}

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position, level instanceof ServerLevel sl ? sl : null, 0,
                getName().getString(), getServer());
    }

    public Vec3 position() { return position; }

    public double getX() { return position.x; }

    public double getY() { return position.y; }

    public double getZ() { return position.z; }

    public BlockPos blockPosition() { return blockPosition; }

    public void setPos(double x, double y, double z) {
        if (position.x != x || position.y != y || position.z != z) {
            position = new Vec3(x, y, z);
            blockPosition = BlockPos.containing(x, y, z);
        }
        bb = makeBoundingBox();
    }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

    public void setOldPosAndRot() {
        xo = xOld = position.x;
        yo = yOld = position.y;
        zo = zOld = position.z;
        yRotO = yRot;
        xRotO = xRot;
    }

    public float getYRot() { return yRot; }

    public void setYRot(float v) { if (Float.isFinite(v)) yRot = v; }

    public float getXRot() { return xRot; }

    public void setXRot(float v) { if (Float.isFinite(v)) xRot = Mth.clamp(v % 360f, -90f, 90f); }

    public float getViewXRot(float partialTick) {
        return partialTick == 1f ? xRot : Mth.lerp(partialTick, xRotO, xRot);
    }

    public Vec3 getViewVector(float partialTick) {
        return Vec3.directionFromRotation(getViewXRot(partialTick), partialTick == 1f ? yRot : Mth.lerp(partialTick, yRotO, yRot));
    }

    public Vec3 getLookAngle() { return getViewVector(1f); }

    public float getEyeHeight() { return dimensions.eyeHeight(); }

    public Vec3 getEyePosition() { return new Vec3(getX(), position.y + getEyeHeight(), getZ()); }

    public Vec3 getEyePosition(float partialTick) {
        return new Vec3(Mth.lerp(partialTick, xo, getX()), Mth.lerp(partialTick, yo, getY()) + getEyeHeight(), Mth.lerp(partialTick, zo, getZ()));
    }

    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    public double distanceToSqr(Entity other) { return position.distanceToSqr(other.position); }

    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }

    /**
     * The pose comes from the shift key here; Minecraft's refreshDimensions reads the entity's
     * current pose.
     */
    public void refreshDimensions() {
        dimensions = getDimensions(isShiftKeyDown() ? Pose.CROUCHING : Pose.STANDING);
        bb = makeBoundingBox();
    }

    public float getBbWidth() { return dimensions.width(); }

    public float getBbHeight() { return dimensions.height(); }

    protected AABB makeBoundingBox() { return dimensions.makeBoundingBox(position); }

    public AABB getBoundingBox() { return bb; }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }

    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public boolean onGround() { return onGround; }

    protected double getDefaultGravity() { return 0.0; }

    /**
     * No no-gravity check here; in Minecraft getGravity gives 0 for an entity flagged with no
     * gravity.
     */
    public final double getGravity() { return getDefaultGravity(); }

    protected void applyGravity() {
        double g = getGravity();
        if (g != 0.0) setDeltaMovement(deltaMovement.add(0, -g, 0));
    }

    public float maxUpStep() { return 0f; }

    /**
     * Far simpler than Minecraft's move: no cobweb stuck speed, step sounds or block callbacks,
     * and landing calls causeFallDamage directly rather than through the landed-on block's fallOn.
     */
    public void move(MoverType type, Vec3 delta) {
        if (noPhysics) {
            setPos(getX() + delta.x, getY() + delta.y, getZ() + delta.z);
            horizontalCollision = false;
            verticalCollision = false;
            return;
        }
        Vec3 allowed = collide(delta);
        if (allowed.lengthSqr() > 1.0E-14) setPos(getX() + allowed.x, getY() + allowed.y, getZ() + allowed.z);
        boolean xc = !Mth.equal(delta.x, allowed.x);
        boolean zc = !Mth.equal(delta.z, allowed.z);
        horizontalCollision = xc || zc;
        verticalCollision = delta.y != allowed.y;
        onGround = verticalCollision && delta.y < 0;
        if (onGround) {
            if (fallDistance > 0f) causeFallDamage(fallDistance, 1f);
            fallDistance = 0f;
        } else if (allowed.y < 0) {
            fallDistance -= (float) allowed.y;
        }
        if (xc || zc || verticalCollision) {
            Vec3 v = deltaMovement;
            setDeltaMovement(xc ? 0 : v.x, verticalCollision ? 0 : v.y, zc ? 0 : v.z);
        }
    }

    public boolean causeFallDamage(float distance, float multiplier) { return false; }

    /**
     * Only block shapes stop movement here; Minecraft's collide also counts the world border and
     * colliding entities such as boats.
     */
    protected Vec3 collide(Vec3 delta) {
        AABB box = getBoundingBox();
        float step = maxUpStep();
        AABB reach = box.expandTowards(delta).expandTowards(0, step, 0).inflate(1.0E-7);
        List<AABB> obstacles = collisionBoxes(reach);
        Vec3 plain = collideBoxes(box, delta, obstacles);
        boolean blockedH = plain.x != delta.x || plain.z != delta.z;
        boolean landing = delta.y < 0 && plain.y != delta.y;
        if (step > 0 && blockedH && (onGround || landing)) {
            Vec3 up = collideBoxes(box, new Vec3(0, step, 0), obstacles);
            Vec3 across = collideBoxes(box.move(up), new Vec3(delta.x, 0, delta.z), obstacles);
            Vec3 down = collideBoxes(box.move(up).move(across), new Vec3(0, -up.y + Math.min(delta.y, 0), 0), obstacles);
            Vec3 stepped = new Vec3(across.x, up.y + down.y, across.z);
            if (stepped.horizontalDistanceSqr() > plain.horizontalDistanceSqr() + 1.0E-7) return stepped;
        }
        return plain;
    }

    protected List<AABB> collisionBoxes(AABB area) {
        List<AABB> out = new ArrayList<>();
        CollisionContext ctx = CollisionContext.of(this);
        for (int x = Mth.floor(area.minX); x <= Mth.floor(area.maxX); x++) {
            for (int y = Mth.floor(area.minY) - 1; y <= Mth.floor(area.maxY); y++) {
                for (int z = Mth.floor(area.minZ); z <= Mth.floor(area.maxZ); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = level.getBlockState(pos);
                    if (state.isAir()) continue;
                    for (AABB b : state.getCollisionShape(level, pos, ctx).toAabbs()) {
                        AABB w = b.move(pos);
                        if (w.intersects(area)) out.add(w);
                    }
                }
            }
        }
        return out;
    }

    private static Vec3 collideBoxes(AABB box, Vec3 delta, List<AABB> obstacles) {
        double dy = delta.y;
        for (AABB o : obstacles) dy = clip(o, box, dy, Direction.Axis.Y);
        box = box.move(0, dy, 0);
        double dx = delta.x;
        double dz = delta.z;
        if (Math.abs(dx) < Math.abs(dz)) {
            for (AABB o : obstacles) dz = clip(o, box, dz, Direction.Axis.Z);
            box = box.move(0, 0, dz);
            for (AABB o : obstacles) dx = clip(o, box, dx, Direction.Axis.X);
        } else {
            for (AABB o : obstacles) dx = clip(o, box, dx, Direction.Axis.X);
            box = box.move(dx, 0, 0);
            for (AABB o : obstacles) dz = clip(o, box, dz, Direction.Axis.Z);
        }
        return new Vec3(dx, dy, dz);
    }

    private static double clip(AABB o, AABB m, double d, Direction.Axis a) {
        for (Direction.Axis b : Direction.Axis.values()) {
            if (b != a && (m.max(b) <= o.min(b) + 1.0E-7 || m.min(b) >= o.max(b) - 1.0E-7)) return d;
        }
        if (d > 0 && m.max(a) <= o.min(a) + 1.0E-7) return Math.min(d, o.min(a) - m.max(a));
        if (d < 0 && m.min(a) >= o.max(a) - 1.0E-7) return Math.max(d, o.max(a) - m.min(a));
        return d;
    }

    /**
     * Only refreshes the water flag, the below-world check and invulnerableTime; Minecraft's base
     * tick also handles fire, lava, portals and water current pushing.
     */
    public void tick() {
        wasTouchingWater = false;
        AABB box = bb.deflate(0.001);
        for (int x = Mth.floor(box.minX); x <= Mth.floor(box.maxX) && !wasTouchingWater; x++) {
            for (int y = Mth.floor(box.minY); y <= Mth.floor(box.maxY) && !wasTouchingWater; y++) {
                for (int z = Mth.floor(box.minZ); z <= Mth.floor(box.maxZ) && !wasTouchingWater; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    FluidState fluid = level.getFluidState(pos);
                    if (fluid.is(FluidTags.WATER) && y + fluid.getHeight(level, pos) >= box.minY) wasTouchingWater = true;
                }
            }
        }
        if (wasTouchingWater) fallDistance = 0f;
        if (getY() < level.getMinBuildHeight() - 64) onBelowWorld();
        if (invulnerableTime > 0) invulnerableTime--;
    }

    protected void onBelowWorld() { discard(); }

    public boolean isInWater() { return wasTouchingWater; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean v) { shiftKeyDown = v; }

    /**
     * Reports the shift key here; Minecraft's isCrouching checks for the crouching pose.
     */
    public boolean isCrouching() { return shiftKeyDown; }

    /**
     * setSprinting does nothing and isInvisible is always false here, unlike Minecraft, which
     * keeps both as shared entity flags.
     */
    public void setSprinting(boolean v) {}

    public boolean isInvisible() { return false; }

    /**
     * Only a removed entity is invulnerable here; Minecraft also checks the invulnerable flag,
     * fire immunity and damage type tags.
     */
    public boolean isInvulnerableTo(DamageSource source) { return isRemoved(); }

    public boolean isSpectator() { return false; }

    public boolean isPickable() { return false; }

    public boolean isAttackable() { return true; }

    public boolean shouldBeSaved() { return removalReason == null || removalReason.shouldSave(); }

    public boolean shouldRenderAtSqrDistance(double distSqr) {
        // Sizes below 1 are raised to 1 here; Minecraft uses the box size as is, 1 only when it is
        // NaN, and multiplies by a view scale.
        double size = Math.max(bb.getSize(), 1.0) * 64.0;
        return distSqr < size * size;
    }

    public boolean isAlive() { return !isRemoved(); }

    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return false;
        hurtMarked = true;
        return false;
    }

    public void kill() { remove(RemovalReason.KILLED); }

    public void discard() { remove(RemovalReason.DISCARDED); }

    public void remove(RemovalReason reason) { setRemoved(reason); }

    public void setRemoved(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        level.removeEntity(this);
    }

    public void unsetRemoved() { removalReason = null; }

    public boolean isRemoved() { return removalReason != null; }

    public RemovalReason getRemovalReason() { return removalReason; }

    public void onAddedToLevel() {}

    public ItemEntity spawnAtLocation(ItemStack stack) { return spawnAtLocation(stack, 0f); }

    public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.isEmpty() || level.isClientSide) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public InteractionResult interactAt(Player player, Vec3 local, InteractionHand hand) { return InteractionResult.PASS; }

    /**
     * Riding is not modelled: stopRiding does nothing, isPassenger is always false and getVehicle
     * null, unlike Minecraft, which tracks the vehicle.
     */
    public void stopRiding() {}

    public boolean isPassenger() { return false; }

    public Entity getVehicle() { return null; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", x=" + String.format("%.2f", getX())
                + ", y=" + String.format("%.2f", getY()) + ", z=" + String.format("%.2f", getZ()) + "]";
    }

    public enum RemovalReason {
        KILLED(true, false),
        DISCARDED(true, false),
        UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false),
        CHANGED_DIMENSION(false, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        public boolean shouldDestroy() { return destroy; }

        public boolean shouldSave() { return save; }
    }
}
