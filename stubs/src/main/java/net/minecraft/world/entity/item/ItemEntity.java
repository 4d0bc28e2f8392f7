package net.minecraft.world.entity.item;
// Stand-in for Minecraft (ItemEntity); not the real code.

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private static final int INFINITE_PICKUP_DELAY = 32767;
    private ItemStack item = ItemStack.EMPTY;
    private int pickupDelay;
    private int age;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setOldPosAndRot();
        this.item = stack;
    }

    /**
     * The stack is kept only in a field, not synced to clients as in Minecraft.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    public ItemStack getItem() { return item; }

    public void setNoPickUpDelay() { pickupDelay = 0; }

    public void setDefaultPickUpDelay() { pickupDelay = 10; }

    @Override
    protected double getDefaultGravity() { return 0.04; }

    @Override
    protected Component getTypeName() { return item.isEmpty() ? super.getTypeName() : item.getHoverName(); }

    /**
     * No merging with nearby item entities, unlike Minecraft.
     */
    @Override
    public void tick() {
        if (item.isEmpty()) {
            discard();
            return;
        }
        super.tick();
        if (pickupDelay > 0 && pickupDelay != INFINITE_PICKUP_DELAY) pickupDelay--;
        Vec3 v = getDeltaMovement();
        if (isInWater()) {
            setDeltaMovement(v.x * 0.99, v.y + (v.y < 0.06 ? 5.0E-4 : 0), v.z * 0.99);
        } else {
            setDeltaMovement(v.add(0, -getGravity(), 0));
        }
        move(MoverType.SELF, getDeltaMovement());
        float friction = onGround() ? 0.6f * 0.98f : 0.98f;
        v = getDeltaMovement();
        setDeltaMovement(v.x * friction, v.y * 0.98, v.z * friction);
        if (onGround() && getDeltaMovement().y < 0) setDeltaMovement(getDeltaMovement().multiply(1, -0.5, 1));
        if (!level().isClientSide && pickupDelay == 0) {
            for (Player p : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(1.0, 0.5, 1.0))) {
                playerTouch(p);
                if (isRemoved()) return;
            }
        }
        if (!level().isClientSide && ++age >= 6000) discard();
    }

    public void playerTouch(Player player) {
        if (level().isClientSide || pickupDelay != 0 || !player.isAlive()) return;
        player.getInventory().add(item);
        if (item.isEmpty()) discard();
    }

    /**
     * Nothing is saved or loaded, unlike Minecraft, which stores the stack, age and pickup delay.
     */
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {}

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {}
}
