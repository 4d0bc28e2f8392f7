package com.velnono.hogtied.compat.remains;

import com.velnono.hogtied.tow.RopeItems;
import com.velnono.hogtied.tow.TowAnchorPoints;
import com.velnono.hogtied.tow.TowRopeSavedData;

import dev.jonas.remains.Dragged;
import dev.jonas.remains.FallingBody;
import dev.ryanhcode.sable.Sable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Ties a dragged Remains body to a tow anchor block with a rope from the player's inventory.
 */
public final class BodyTying {

    /** Squared reach to the clicked block. */
    private static final double REACH_SQR = 6 * 6;

    private BodyTying() {}

    /**
     * Tries to tie the dragged body to the clicked block. Fences only accept a tie with a rope in
     * the main hand. Returns whether the interaction was handled.
     */
    public static boolean tryTie(ServerPlayer player, BlockPos clicked, Dragged dragged) {
        ServerLevel level = player.serverLevel();
        if (!(dragged instanceof FallingBody body) || body.isRemoved()
                || !TowAnchorPoints.isTowBlockAttachment(level, clicked)) return false;
        // Fences need a rope in the main hand, but the rope consumed below is whichever slot
        // findInInventory returns.
        if (TowAnchorPoints.isFence(level, clicked) && !RopeItems.isRope(player.getMainHandItem())) return false;

        int slot = RopeItems.findInInventory(player);
        if (slot < 0) return false;

        // Distance through Sable, so a clicked block on a sub-level is measured correctly.
        if (Sable.HELPER.distanceSquaredWithSubLevels(
                level, player.position(), Vec3.atCenterOf(clicked)) > REACH_SQR) {
            return false;
        }

        ItemStack rope = player.getInventory().getItem(slot);
        TowRopeSavedData towData = TowRopeSavedData.get(level);

        TowRopeSavedData.TieResult result = towData.tryCreate(
                clicked, body.getUUID(), RopeItems.idOf(rope));
        // A refused tie still counts as handled: the message is shown, the body stays held and no
        // rope is used.
        if (result != TowRopeSavedData.TieResult.TIED) {
            player.displayClientMessage(Component.translatable(result.messageKey()), true);
            return true;
        }

        // Only after a successful tie is the body released from the player.
        body.letGo(null);

        // Creative players keep their rope.
        if (!player.getAbilities().instabuild) {
            rope.shrink(1);
        }
        level.playSound(null, clicked, SoundEvents.LEASH_KNOT_PLACE,
                SoundSource.PLAYERS, 1, 0.9f);
        return true;
    }
}
