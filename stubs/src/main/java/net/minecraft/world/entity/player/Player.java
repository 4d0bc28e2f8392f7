package net.minecraft.world.entity.player;
// Stand-in for Minecraft (Player); not the real code.

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Always false in this stub, whereas in Minecraft it reports whether the player is in creative
 * mode.
 */
public abstract class Player extends LivingEntity {
    private static final EntityDimensions CROUCHING = EntityDimensions.scalable(0.6f, 1.5f).withEyeHeight(1.27f);
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final String name;

    protected Player(Level level, UUID uuid, String name) {
        super(EntityType.PLAYER, level);
        this.uuid = uuid;
        this.name = name;
        getAttributes().add(Attributes.MOVEMENT_SPEED, 0.1);
        getAttributes().add(Attributes.ATTACK_DAMAGE, 1.0);
        getAttributes().add(Attributes.BLOCK_INTERACTION_RANGE, 4.5);
        getAttributes().add(Attributes.ENTITY_INTERACTION_RANGE, 3.0);
    }

    public Inventory getInventory() { return inventory; }

    public Abilities getAbilities() { return abilities; }

    public String getGameProfileName() { return name; }

    @Override
    public Component getName() { return Component.literal(name); }

    @Override
    public String getScoreboardName() { return name; }

    public boolean isCreative() { return false; }

    public boolean hasInfiniteMaterials() { return abilities.instabuild; }

    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }

    public double blockInteractionRange() { return getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE); }

    public double entityInteractionRange() { return getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE); }

    public void displayClientMessage(Component message, boolean actionBar) {}

    @Override
    public void sendSystemMessage(Component message) { displayClientMessage(message, false); }

    /**
     * Does nothing here, while Minecraft switches the open menu back to the inventory menu.
     */
    public void closeContainer() {}

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return pose == Pose.CROUCHING ? CROUCHING : super.getDimensions(pose);
    }

    /**
     * Eye height here follows only the shift key, unlike Minecraft, where it comes from the
     * current pose, such as swimming or sleeping.
     */
    @Override
    public float getEyeHeight() { return isShiftKeyDown() ? 1.27f : 1.62f; }

    @Override
    public void setShiftKeyDown(boolean v) {
        super.setShiftKeyDown(v);
        refreshDimensions();
    }

    @Override
    public void tick() {
        super.tick();
        yHeadRot = getYRot();
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case FEET -> inventory.armor.get(0);
            case LEGS -> inventory.armor.get(1);
            case CHEST -> inventory.armor.get(2);
            case HEAD -> inventory.armor.get(3);
            case BODY -> ItemStack.EMPTY;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.setItem(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case FEET -> inventory.armor.set(0, stack);
            case LEGS -> inventory.armor.set(1, stack);
            case CHEST -> inventory.armor.set(2, stack);
            case HEAD -> inventory.armor.set(3, stack);
            case BODY -> { }
        }
    }

    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        if (isSpectator()) return InteractionResult.PASS;
        InteractionResult r = target.interact(this, hand);
        if (r.consumesAction()) return r;
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && target instanceof LivingEntity living) {
            InteractionResult used = stack.interactLivingEntity(this, living, hand);
            if (used.consumesAction()) return used;
        }
        return InteractionResult.PASS;
    }

    /**
     * Only applies the attack-damage attribute here, without Minecraft's attack cooldown, critical
     * hits, knockback, sweeping or enchantment bonuses.
     */
    public void attack(Entity target) {
        if (!target.isAttackable()) return;
        target.hurt(level().damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }
}
