package net.minecraft.world.entity;
// Stand-in for Minecraft (Entity); not the real code.

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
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
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import org.jetbrains.annotations.Nullable;

/**
 * An entity kept in its level. {@link #tick()} is the base tick (old position, water state, falling out of the
 * world); movement by the delta happens in {@link #move}, which subclasses call (living entities in travel, items in
 * their tick), colliding with block collision boxes.
 */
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
    private final List<Entity> passengers = new ArrayList<>();
    @Nullable
    private Entity vehicle;
    @Nullable
    private RemovalReason removalReason;
    @Nullable
    private Component customName;
    private CompoundTag persistentData;
    private boolean shiftKeyDown;
    private boolean sprinting;
    private boolean invisible;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean silent;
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

    public SynchedEntityData getEntityData() { return entityData; }

    // ---- identity

    public EntityType<?> getType() { return type; }

    public Level level() { return level; }

    protected void setLevel(Level level) { this.level = level; }

    public int getId() { return id; }

    public void setId(int id) {
        int old = this.id;
        this.id = id;
        level.rekeyEntity(this, old, uuid);
    }

    public UUID getUUID() { return uuid; }

    public String getStringUUID() { return uuid.toString(); }

    public void setUUID(UUID id) {
        UUID old = this.uuid;
        this.uuid = id;
        level.rekeyEntity(this, this.id, old);
    }

    @Nullable
    public MinecraftServer getServer() { return level.getServer(); }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    @Nullable
    public Component getCustomName() { return customName; }

    public void setCustomName(@Nullable Component name) { customName = name; }

    public boolean hasCustomName() { return customName != null; }

    public Component getName() { return customName != null ? customName : getTypeName(); }

    protected Component getTypeName() { return type.getDescription(); }

    public Component getDisplayName() { return getName(); }

    public String getScoreboardName() { return uuid.toString(); }

    /** Players show this; other entities ignore it. */
    public void sendSystemMessage(Component message) {}

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position, level instanceof ServerLevel sl ? sl : null, 0,
                getName().getString(), getServer());
    }

    // ---- position and rotation

    public Vec3 position() { return position; }

    public double getX() { return position.x; }

    public double getY() { return position.y; }

    public double getZ() { return position.z; }

    public double getY(double fraction) { return position.y + getBbHeight() * fraction; }

    public BlockPos blockPosition() { return blockPosition; }

    public void setPos(double x, double y, double z) {
        setPosRaw(x, y, z);
        setBoundingBox(makeBoundingBox());
    }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

    public final void setPosRaw(double x, double y, double z) {
        if (position.x != x || position.y != y || position.z != z) {
            position = new Vec3(x, y, z);
            blockPosition = BlockPos.containing(x, y, z);
        }
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        setOldPosAndRot();
    }

    public void moveTo(Vec3 pos) { moveTo(pos.x, pos.y, pos.z, yRot, xRot); }

    public void absMoveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot % 360f);
        setXRot(Mth.clamp(xRot, -90f, 90f) % 360f);
    }

    public void teleportTo(double x, double y, double z) {
        moveTo(x, y, z, yRot, xRot);
        for (Entity p : passengers) positionRider(p);
    }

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

    public float getYHeadRot() { return yRot; }

    public void setYHeadRot(float v) {}

    public void setYBodyRot(float v) {}

    public float getViewXRot(float partialTick) {
        return partialTick == 1f ? xRot : Mth.lerp(partialTick, xRotO, xRot);
    }

    public float getViewYRot(float partialTick) {
        return partialTick == 1f ? yRot : Mth.lerp(partialTick, yRotO, yRot);
    }

    public Vec3 getViewVector(float partialTick) {
        return Vec3.directionFromRotation(getViewXRot(partialTick), getViewYRot(partialTick));
    }

    public Vec3 getLookAngle() { return getViewVector(1f); }

    public float getEyeHeight() { return dimensions.eyeHeight(); }

    public double getEyeY() { return position.y + getEyeHeight(); }

    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }

    public Vec3 getEyePosition(float partialTick) {
        double x = Mth.lerp(partialTick, xo, getX());
        double y = Mth.lerp(partialTick, yo, getY()) + getEyeHeight();
        double z = Mth.lerp(partialTick, zo, getZ());
        return new Vec3(x, y, z);
    }

    public Vec3 getPosition(float partialTick) {
        return new Vec3(Mth.lerp(partialTick, xo, getX()), Mth.lerp(partialTick, yo, getY()), Mth.lerp(partialTick, zo, getZ()));
    }

    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    public double distanceToSqr(Entity other) { return position.distanceToSqr(other.position); }

    public double distanceToSqr(Vec3 v) { return position.distanceToSqr(v); }

    public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(x, y, z); }

    // ---- size

    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }

    public void refreshDimensions() {
        dimensions = getDimensions(getPose());
        setBoundingBox(makeBoundingBox());
    }

    public Pose getPose() { return isShiftKeyDown() ? Pose.CROUCHING : Pose.STANDING; }

    public float getBbWidth() { return dimensions.width(); }

    public float getBbHeight() { return dimensions.height(); }

    protected AABB makeBoundingBox() { return dimensions.makeBoundingBox(position); }

    public AABB getBoundingBox() { return bb; }

    public void setBoundingBox(AABB box) { bb = box; }

    public AABB getBoundingBoxForCulling() { return bb; }

    // ---- motion

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }

    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public void addDeltaMovement(Vec3 v) { setDeltaMovement(deltaMovement.add(v)); }

    public void push(double x, double y, double z) {
        setDeltaMovement(deltaMovement.add(x, y, z));
        hurtMarked = true;
    }

    public boolean onGround() { return onGround; }

    public void setOnGround(boolean v) { onGround = v; }

    public boolean isNoGravity() { return noGravity; }

    public void setNoGravity(boolean v) { noGravity = v; }

    protected double getDefaultGravity() { return 0.0; }

    public final double getGravity() { return noGravity ? 0.0 : getDefaultGravity(); }

    public void resetFallDistance() { fallDistance = 0f; }

    /** Adds this entity's gravity to its delta (for subclasses that move themselves). */
    protected void applyGravity() {
        double g = getGravity();
        if (g != 0.0) setDeltaMovement(deltaMovement.add(0, -g, 0));
    }

    public float maxUpStep() { return 0f; }

    /** Moves by the delta, stopping at block collision boxes; sets the collision and ground flags. */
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
            resetFallDistance();
        } else if (allowed.y < 0) {
            fallDistance -= (float) allowed.y;
        }
        if (xc || zc || verticalCollision) {
            Vec3 v = deltaMovement;
            setDeltaMovement(xc ? 0 : v.x, verticalCollision ? 0 : v.y, zc ? 0 : v.z);
        }
    }

    public boolean causeFallDamage(float distance, float multiplier) { return false; }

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

    /** Collision boxes (world space) of the blocks overlapping the box, and one cell below for tall shapes. */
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
        for (AABB o : obstacles) dy = clipY(o, box, dy);
        box = box.move(0, dy, 0);
        double dx = delta.x;
        double dz = delta.z;
        if (Math.abs(dx) < Math.abs(dz)) {
            for (AABB o : obstacles) dz = clipZ(o, box, dz);
            box = box.move(0, 0, dz);
            for (AABB o : obstacles) dx = clipX(o, box, dx);
        } else {
            for (AABB o : obstacles) dx = clipX(o, box, dx);
            box = box.move(dx, 0, 0);
            for (AABB o : obstacles) dz = clipZ(o, box, dz);
        }
        return new Vec3(dx, dy, dz);
    }

    private static final double EPS = 1.0E-7;

    private static double clipAxis(double d, double mMin, double mMax, double oMin, double oMax) {
        if (d > 0 && mMax <= oMin + EPS) return Math.min(d, oMin - mMax);
        if (d < 0 && mMin >= oMax - EPS) return Math.max(d, oMax - mMin);
        return d;
    }

    private static double clipX(AABB o, AABB m, double d) {
        if (m.maxY <= o.minY + EPS || m.minY >= o.maxY - EPS || m.maxZ <= o.minZ + EPS || m.minZ >= o.maxZ - EPS) return d;
        return clipAxis(d, m.minX, m.maxX, o.minX, o.maxX);
    }

    private static double clipY(AABB o, AABB m, double d) {
        if (m.maxX <= o.minX + EPS || m.minX >= o.maxX - EPS || m.maxZ <= o.minZ + EPS || m.minZ >= o.maxZ - EPS) return d;
        return clipAxis(d, m.minY, m.maxY, o.minY, o.maxY);
    }

    private static double clipZ(AABB o, AABB m, double d) {
        if (m.maxX <= o.minX + EPS || m.minX >= o.maxX - EPS || m.maxY <= o.minY + EPS || m.minY >= o.maxY - EPS) return d;
        return clipAxis(d, m.minZ, m.maxZ, o.minZ, o.maxZ);
    }

    // ---- ticking

    /** Base tick: remembers the old position, updates the water state and handles falling out of the world. */
    public void tick() {
        baseTick();
    }

    public void baseTick() {
        updateInWaterState();
        if (wasTouchingWater) resetFallDistance();
        if (getY() < level.getMinBuildHeight() - 64) onBelowWorld();
        if (invulnerableTime > 0) invulnerableTime--;
    }

    protected void onBelowWorld() { discard(); }

    /** Riding tick: no own motion; placed on the vehicle afterwards. */
    public void rideTick() {
        setDeltaMovement(Vec3.ZERO);
        tick();
        if (vehicle != null) vehicle.positionRider(this);
    }

    protected void updateInWaterState() {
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
    }

    public boolean isInWater() { return wasTouchingWater; }

    public boolean isInWaterOrRain() { return wasTouchingWater; }

    public boolean isUnderWater() {
        BlockPos eye = BlockPos.containing(getX(), getEyeY(), getZ());
        return level.getFluidState(eye).is(FluidTags.WATER);
    }

    // ---- state flags

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean v) { shiftKeyDown = v; }

    public boolean isCrouching() { return shiftKeyDown; }

    public boolean isSteppingCarefully() { return shiftKeyDown; }

    public boolean isDiscrete() { return shiftKeyDown; }

    public boolean isSprinting() { return sprinting; }

    public void setSprinting(boolean v) { sprinting = v; }

    public boolean isInvisible() { return invisible; }

    public void setInvisible(boolean v) { invisible = v; }

    public boolean isSilent() { return silent; }

    public void setSilent(boolean v) { silent = v; }

    public boolean isInvulnerable() { return invulnerable; }

    public void setInvulnerable(boolean v) { invulnerable = v; }

    public boolean isInvulnerableTo(DamageSource source) {
        return isRemoved() || invulnerable && !source.is(DamageTypes.FELL_OUT_OF_WORLD) && !source.is(DamageTypes.GENERIC_KILL);
    }

    public boolean isSpectator() { return false; }

    public boolean isPickable() { return false; }

    public boolean isPushable() { return false; }

    public boolean isAttackable() { return true; }

    public boolean shouldBeSaved() { return removalReason == null || removalReason.shouldSave(); }

    public boolean shouldRenderAtSqrDistance(double distSqr) {
        double size = Math.max(bb.getSize(), 1.0) * 64.0;
        return distSqr < size * size;
    }

    public boolean isAlive() { return !isRemoved(); }

    // ---- damage and removal

    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return false;
        hurtMarked = true;
        return false;
    }

    public void kill() { remove(RemovalReason.KILLED); }

    public void discard() { remove(RemovalReason.DISCARDED); }

    /** Removes the entity from its level (posting EntityLeaveLevelEvent). */
    public void remove(RemovalReason reason) { setRemoved(reason); }

    public void setRemoved(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        stopRiding();
        ejectPassengers();
        level.removeEntity(this);
        onRemovedFromLevel();
    }

    public void unsetRemoved() { removalReason = null; }

    public boolean isRemoved() { return removalReason != null; }

    @Nullable
    public RemovalReason getRemovalReason() { return removalReason; }

    public void onAddedToLevel() {}

    public void onRemovedFromLevel() {}

    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack) { return spawnAtLocation(stack, 0f); }

    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.isEmpty() || level.isClientSide) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public InteractionResult interactAt(Player player, Vec3 local, InteractionHand hand) { return InteractionResult.PASS; }

    // ---- riding

    public boolean startRiding(Entity vehicle) { return startRiding(vehicle, false); }

    public boolean startRiding(Entity vehicle, boolean force) {
        if (vehicle == this.vehicle || vehicle == this) return false;
        for (Entity e = vehicle; e != null; e = e.vehicle) if (e == this) return false;
        if (isPassenger()) stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.positionRider(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            Entity v = vehicle;
            vehicle = null;
            v.passengers.remove(this);
        }
    }

    public void ejectPassengers() {
        for (Entity p : new ArrayList<>(passengers)) p.stopRiding();
    }

    public void positionRider(Entity passenger) {
        passenger.setPos(getX(), getY() + getBbHeight(), getZ());
    }

    public List<Entity> getPassengers() { return List.copyOf(passengers); }

    @Nullable
    public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }

    public boolean hasPassenger(Entity e) { return passengers.contains(e); }

    public boolean isVehicle() { return !passengers.isEmpty(); }

    public boolean isPassenger() { return vehicle != null; }

    @Nullable
    public Entity getVehicle() { return vehicle; }

    public Entity getRootVehicle() {
        Entity e = this;
        while (e.vehicle != null) e = e.vehicle;
        return e;
    }

    // ---- saving

    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.put("Pos", doubles(getX(), getY(), getZ()));
        tag.put("Motion", doubles(deltaMovement.x, deltaMovement.y, deltaMovement.z));
        ListTag rot = new ListTag();
        rot.add(FloatTag.valueOf(yRot));
        rot.add(FloatTag.valueOf(xRot));
        tag.put("Rotation", rot);
        tag.putFloat("FallDistance", fallDistance);
        tag.putBoolean("OnGround", onGround);
        tag.putUUID("UUID", uuid);
        if (persistentData != null) tag.put("NeoForgeData", persistentData.copy());
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", 6);
        if (pos.size() == 3) setPos(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
        ListTag motion = tag.getList("Motion", 6);
        if (motion.size() == 3) setDeltaMovement(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2));
        ListTag rot = tag.getList("Rotation", 5);
        if (rot.size() == 2) {
            setYRot(rot.getFloat(0));
            setXRot(rot.getFloat(1));
        }
        fallDistance = tag.getFloat("FallDistance");
        onGround = tag.getBoolean("OnGround");
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        if (tag.contains("NeoForgeData", 10)) persistentData = tag.getCompound("NeoForgeData");
        readAdditionalSaveData(tag);
        setOldPosAndRot();
    }

    private static ListTag doubles(double... values) {
        ListTag l = new ListTag();
        for (double v : values) l.add(DoubleTag.valueOf(v));
        return l;
    }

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
