package dev.jonas.remains;
// Stand-in for Remains (a loose body that falls, can be dragged and lands as a corpse block); not the real code.

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class FallingBody extends Entity implements Dragged {
    /** Ticks a body must lie still on the ground before it lands. */
    private static final int LAND_AFTER = 40;
    private static final double GROUND_FRICTION = 0.6;
    private static final double AIR_DRAG = 0.98;
    private static final double GRAVITY = 0.04;
    /** In water a body is nearly weightless and slowed down. */
    private static final double WATER_GRAVITY = 0.008;
    private static final double WATER_DRAG = 0.8;
    private static final double PULL = 0.4;
    private static final double MAX_PULL_SPEED = 0.6;

    private Ragdoll rag;
    private int still;
    private int age;
    private ServerPlayer holder;
    private int stage;
    private CorpseBlock.Cause cause = CorpseBlock.Cause.NATURAL;
    private CompoundTag full = new CompoundTag();

    public FallingBody(EntityType<? extends FallingBody> type, Level level) {
        super(type, level);
        this.rag = new Ragdoll(this);
    }

    public static FallingBody spawn(ServerLevel level, Vec3 pos) {
        return spawn(level, pos, 0, CorpseBlock.Cause.NATURAL, new CompoundTag());
    }

    public static FallingBody spawn(ServerLevel level, Vec3 pos, int stage, CorpseBlock.Cause cause, CompoundTag full) {
        FallingBody body = new FallingBody(RemainsEntities.FALLING_BODY, level);
        body.setPos(pos.x, pos.y, pos.z);
        body.stage = stage;
        body.cause = cause;
        body.full = full.copy();
        level.addFreshEntity(body);
        return body;
    }

    public static FallingBody pickUp(ServerPlayer player, BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof CorpseBlock) || !RemainsConfig.dragging() || Drag.dragging(player)) {
            return null;
        }
        CorpseBlockEntity corpse = level.getBlockEntity(pos) instanceof CorpseBlockEntity c ? c
                : new CorpseBlockEntity(pos, state);
        int stage = state.getValue(CorpseBlock.STAGE);
        CorpseBlock.Cause cause = state.getValue(CorpseBlock.CAUSE);
        float weight = Drag.weight(corpse, stage);
        CompoundTag data = corpse.data();
        level.removeBlock(pos, false);
        FallingBody body = spawn(level, Vec3.atCenterOf(pos).subtract(0, 0.5, 0), stage, cause, data);
        body.take(player, weight);
        return body;
    }

    public Player holder() { return holder != null && !holder.isRemoved() ? (Player) level().getEntity(holder.getId()) : null; }

    public int stage() { return stage; }

    public CorpseBlock.Cause cause() { return cause; }

    public CompoundTag full() { return full.copy(); }

    @Override
    public void letGo(String reason) {
        ServerPlayer was = holder;
        holder = null;
        still = 0;
        if (was != null) Drag.release(was, this);
    }

    @Override
    public boolean hang(ServerPlayer by, BlockPos clicked) { return false; }

    @Override
    public boolean nailTo(ServerPlayer by, BlockPos aimed, Direction face, ItemStack stack) { return false; }

    private boolean take(ServerPlayer player, float weight) {
        if (isRemoved() || holder() != null || !Drag.hold(player, this, weight)) return false;
        holder = player;
        still = 0;
        return true;
    }

    void pullTowards(Vec3 target) {
        Vec3 diff = target.subtract(position());
        Vec3 flat = new Vec3(diff.x, 0, diff.z);
        if (flat.lengthSqr() > 0.01) {
            Vec3 pull = flat.scale(PULL);
            if (pull.length() > MAX_PULL_SPEED) pull = pull.normalize().scale(MAX_PULL_SPEED);
            setDeltaMovement(pull.add(0, getDeltaMovement().y, 0));
        }
    }

    @Override
    public void tick() {
        age++;
        Vec3 push = rag.takePush();
        if (push.lengthSqr() > 0) setDeltaMovement(getDeltaMovement().add(push));
        super.tick();
        applyGravity();
        move(MoverType.SELF, getDeltaMovement());
        double friction = isInWater() ? WATER_DRAG : onGround() ? GROUND_FRICTION : AIR_DRAG;
        setDeltaMovement(getDeltaMovement().multiply(friction, isInWater() ? WATER_DRAG : AIR_DRAG, friction));
        if (!(level() instanceof ServerLevel level) || isRemoved()) return;
        if (holder != null && holder.isRemoved()) letGo("holder_gone");
        if (holder == null && onGround() && getDeltaMovement().horizontalDistance() < 0.01) {
            if (++still >= LAND_AFTER) land(level);
        } else {
            still = 0;
        }
    }

    private void land(ServerLevel level) {
        BlockPos at = blockPosition();
        if (!level.getBlockState(at).canBeReplaced()) at = at.above();
        BlockState state = RemainsBlocks.CORPSE.get().defaultBlockState()
                .setValue(CorpseBlock.STAGE, stage)
                .setValue(CorpseBlock.CAUSE, cause);
        level.setBlock(at, state, 3);
        CorpseBlockEntity corpse = level.getBlockEntity(at) instanceof CorpseBlockEntity c ? c
                : new CorpseBlockEntity(at, state);
        corpse.loadWithComponents(full, level.registryAccess());
        if (level.getBlockEntity(at) != corpse) level.setBlockEntity(corpse);
        discard();
    }

    @Override
    protected double getDefaultGravity() { return isInWater() ? WATER_GRAVITY : GRAVITY; }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        stage = tag.getInt("Stage");
        String name = tag.getString("Cause");
        for (CorpseBlock.Cause c : CorpseBlock.Cause.values()) {
            if (c.getSerializedName().equals(name)) cause = c;
        }
        full = tag.getCompound("Full");
        age = tag.getInt("Age");
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("Stage", stage);
        tag.putString("Cause", cause.getSerializedName());
        tag.put("Full", full.copy());
        tag.putInt("Age", age);
    }
}
