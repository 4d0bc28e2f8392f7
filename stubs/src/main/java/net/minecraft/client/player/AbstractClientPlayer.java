/*
 * A copy of a server player: mirror copies its pose, and item, use, riding and game-mode queries
 * go to that player, where Minecraft reads the client's own synced state and player info.
 */
package net.minecraft.client.player;
// Stand-in for Minecraft (AbstractClientPlayer: a client copy of a server player, kept in step each tick); not the real code.

import java.util.UUID;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

/** A client copy of a server player: pose copied each tick, items, use and riding read from it. */
public abstract class AbstractClientPlayer extends Player {
    private static final PlayerSkin DEFAULT_SKIN = new PlayerSkin(
            ResourceLocation.withDefaultNamespace("textures/entity/player/wide/steve.png"), PlayerSkin.Model.WIDE);

    @Nullable
    private Player source;
    private int mirroredTick = Integer.MIN_VALUE;

    protected AbstractClientPlayer(ClientLevel level, UUID uuid, String name) { super(level, uuid, name); }

    /**
     * Always the wide default skin, unlike Minecraft, which reads the skin from the player's info,
     * so SLIM is never picked here.
     */
    public PlayerSkin getSkin() { return DEFAULT_SKIN; }

    @Nullable
    public Player source() { return source; }

    /** Copies position, look, body and head rotation, tick count and sneaking from the server player. */
    public void mirror(Player from) {
        this.source = from;
        if (getId() != from.getId()) setId(from.getId());
        setPos(from.getX(), from.getY(), from.getZ());
        xOld = from.xOld;
        yOld = from.yOld;
        zOld = from.zOld;
        setYRot(from.getYRot());
        setXRot(from.getXRot());
        yRotO = from.yRotO;
        xRotO = from.xRotO;
        yBodyRot = from.yBodyRot;
        yBodyRotO = from.yBodyRotO;
        yHeadRot = from.yHeadRot;
        yHeadRotO = from.yHeadRotO;
        if (from.tickCount != mirroredTick) {
            mirroredTick = from.tickCount;
            walkAnimation.update(from.walkAnimation.speed(), 1.0F);
        }
        tickCount = from.tickCount;
        setDeltaMovement(from.getDeltaMovement());
        setShiftKeyDown(from.isShiftKeyDown());
        setHealth(from.getHealth());
    }

    public boolean isSpectator() { return source != null && source.isSpectator(); }

    public boolean isCreative() { return source != null && source.isCreative(); }

    public boolean isUsingItem() { return source != null ? source.isUsingItem() : super.isUsingItem(); }

    public ItemStack getUseItem() { return source != null ? source.getUseItem() : super.getUseItem(); }

    public int getTicksUsingItem() { return source != null ? source.getTicksUsingItem() : super.getTicksUsingItem(); }

    public int getUseItemRemainingTicks() {
        return source != null ? source.getUseItemRemainingTicks() : super.getUseItemRemainingTicks();
    }

    public Inventory getInventory() { return source != null ? source.getInventory() : super.getInventory(); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return source != null ? source.getItemInHand(hand) : super.getItemInHand(hand);
    }

    public ItemStack getMainHandItem() { return source != null ? source.getMainHandItem() : super.getMainHandItem(); }

    public ItemStack getOffhandItem() { return source != null ? source.getOffhandItem() : super.getOffhandItem(); }

    public boolean isPassenger() { return source != null ? source.isPassenger() : super.isPassenger(); }

    @Nullable
    public Entity getVehicle() { return source != null ? source.getVehicle() : super.getVehicle(); }

    public boolean isCrouching() { return source != null ? source.isCrouching() : super.isCrouching(); }
}
