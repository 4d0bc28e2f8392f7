/*
 * Imitates Minecraft's living-entity base with a fixed attribute set, a simple damage, death and
 * item-use flow, and basic movement, leaving out most of the game's logic.
 */
package net.minecraft.world.entity;
// Stand-in for Minecraft (LivingEntity); not the real code.

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes = new AttributeMap();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float lastHurt;
    protected boolean dead;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private boolean usingItem;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    public float xxa;
    public float zza;
    public boolean jumping;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes.add(Attributes.MAX_HEALTH, 20.0);
        attributes.add(Attributes.MOVEMENT_SPEED, 0.25);
        attributes.add(Attributes.JUMP_STRENGTH, 0.42);
        attributes.add(Attributes.ATTACK_DAMAGE, 1.0);
        attributes.add(Attributes.KNOCKBACK_RESISTANCE, 0.0);
        attributes.add(Attributes.GRAVITY, 0.08);
        attributes.add(Attributes.SCALE, 1.0);
        this.health = getMaxHealth();
    }

    /**
     * These are empty here, so health and attributes are neither synced nor saved, unlike
     * Minecraft, which stores health, effects and attributes.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {}

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {}

    public AttributeMap getAttributes() { return attributes; }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }

    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }

    public float getScale() { return isBaby() ? 0.5f : (float) getAttributeValue(Attributes.SCALE); }

    @Override
    protected double getDefaultGravity() { return getAttributeValue(Attributes.GRAVITY); }

    protected float getJumpPower() { return (float) getAttributeValue(Attributes.JUMP_STRENGTH); }

    @Override
    public float maxUpStep() { return 0.6f; }

    public float getHealth() { return health; }

    public void setHealth(float v) { health = Mth.clamp(v, 0f, getMaxHealth()); }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    public boolean isDeadOrDying() { return health <= 0f; }

    @Override
    public boolean isAlive() { return !isRemoved() && health > 0f; }

    @Override
    public boolean isPickable() { return !isRemoved(); }

    /**
     * Damage goes straight to health with no armor, enchantment or resistance reduction and no
     * knockback, unlike Minecraft.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying()) return false;
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled()) return false;
        amount = incoming.getAmount();
        if (amount <= 0f) return false;
        float dealt = amount;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
        } else {
            invulnerableTime = 20;
        }
        lastHurt = amount;
        setHealth(health - dealt);
        hurtMarked = true;
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, dealt));
        if (isDeadOrDying()) die(source);
        return true;
    }

    /**
     * The entity is removed at once and drops no loot, whereas Minecraft keeps it for a dying
     * animation of about 20 ticks before removing it.
     */
    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
        if (this instanceof ServerPlayer player && player.getServer() != null) {
            player.getServer().getPlayerList().broadcastSystemMessage(source.getLocalizedDeathMessage(this), false);
        }
        stopUsingItem();
        remove(RemovalReason.KILLED);
    }

    @Override
    public void kill() { hurt(damageSources().genericKill(), Float.MAX_VALUE); }

    protected net.minecraft.world.damagesource.DamageSources damageSources() { return level().damageSources(); }

    @Override
    protected void onBelowWorld() { hurt(damageSources().fellOutOfWorld(), 4f); }

    @Override
    public boolean causeFallDamage(float distance, float multiplier) {
        // A fixed 3-block safe distance is used here, ignoring the safe-fall and fall-damage
        // attributes and effects that Minecraft applies.
        int damage = Mth.ceil((distance - 3f) * multiplier);
        if (damage <= 0 || level().isClientSide) return false;
        hurt(damageSources().fall(), damage);
        return true;
    }

    public boolean isBaby() { return false; }

    /**
     * This and onClimbable always return false here, unlike Minecraft, which reads the fall-flying
     * flag and checks the block the entity is in.
     */
    public boolean isFallFlying() { return false; }

    public boolean onClimbable() { return false; }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }

    /**
     * Empty here; Minecraft starts the arm-swing animation and tells clients.
     */
    public void swing(InteractionHand hand) {}

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        useItemRemaining = stack.getUseDuration(this);
        usedHand = hand;
        usingItem = true;
    }

    public boolean isUsingItem() { return usingItem; }

    public ItemStack getUseItem() { return usingItem ? useItem : ItemStack.EMPTY; }

    public int getUseItemRemainingTicks() { return usingItem ? useItemRemaining : 0; }

    public int getTicksUsingItem() { return usingItem ? useItem.getUseDuration(this) - useItemRemaining : 0; }

    public void stopUsingItem() {
        if (!usingItem) return;
        ItemStack stack = useItem;
        int remaining = useItemRemaining;
        usingItem = false;
        if (!stack.isEmpty()) stack.onStopUsing(this, remaining);
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    public void releaseUsingItem() {
        if (usingItem && !useItem.isEmpty()) useItem.releaseUsing(level(), this, useItemRemaining);
        stopUsingItem();
    }

    protected void updatingUsingItem() {
        if (!usingItem) return;
        if (getItemInHand(usedHand) != useItem || useItem.isEmpty()) {
            stopUsingItem();
            return;
        }
        useItem.onUseTick(level(), this, useItemRemaining);
        if (usingItem && --useItemRemaining <= 0) completeUsingItem();
    }

    protected void completeUsingItem() {
        if (!usingItem) return;
        ItemStack stack = useItem;
        ItemStack result = stack.finishUsingItem(level(), this);
        if (result != stack) setItemInHand(usedHand, result);
        stopUsingItem();
    }

    @Override
    public void tick() {
        super.tick();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        updatingUsingItem();
        if (!isRemoved()) aiStep();
        double moved = Math.sqrt((getX() - xo) * (getX() - xo) + (getZ() - zo) * (getZ() - zo));
        walkAnimation.update(Math.min((float) moved * 4f, 1f), 0.4f);
        yBodyRot = Mth.approachDegrees(yBodyRot, getYRot(), 30f);
    }

    public void aiStep() {
        if (jumping) {
            if (isInWater()) setDeltaMovement(getDeltaMovement().add(0, 0.04, 0));
            else if (onGround()) jumpFromGround();
        }
        xxa *= 0.98f;
        zza *= 0.98f;
        travel(new Vec3(xxa, 0, zza));
    }

    public void setJumping(boolean v) { jumping = v; }

    protected void jumpFromGround() {
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x, Math.max(getJumpPower(), v.y), v.z);
    }

    protected float getMovementSpeed() { return (float) getAttributeValue(Attributes.MOVEMENT_SPEED); }

    public void travel(Vec3 input) {
        double gravity = getGravity();
        if (isInWater()) {
            moveRelative(0.02f, input);
            move(MoverType.SELF, getDeltaMovement());
            Vec3 v = getDeltaMovement().scale(0.8);
            setDeltaMovement(v.x, v.y - gravity / 4.0, v.z);
            return;
        }
        // Ground friction is a fixed 0.6 here, while Minecraft takes the friction of the block
        // below.
        float friction = onGround() ? 0.6f * 0.91f : 0.91f;
        float accel = onGround() ? getMovementSpeed() * (0.21600002f / (friction * friction * friction)) : 0.02f;
        moveRelative(accel, input);
        move(MoverType.SELF, getDeltaMovement());
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x * friction, (v.y - gravity) * 0.98, v.z * friction);
    }

    public void moveRelative(float amount, Vec3 input) {
        double len = input.lengthSqr();
        if (len < 1.0E-7) return;
        Vec3 in = (len > 1.0 ? input.normalize() : input).scale(amount);
        float sin = Mth.sin(getYRot() * Mth.DEG_TO_RAD);
        float cos = Mth.cos(getYRot() * Mth.DEG_TO_RAD);
        setDeltaMovement(getDeltaMovement().add(in.x * cos - in.z * sin, in.y, in.z * cos + in.x * sin));
    }
}
