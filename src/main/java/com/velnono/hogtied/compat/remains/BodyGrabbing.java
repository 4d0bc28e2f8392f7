package com.velnono.hogtied.compat.remains;

import com.velnono.hogtied.compat.remains.mixin.FallingBodyAccessor;
import com.velnono.hogtied.tow.TowRopeSavedData;

import dev.jonas.remains.CorpseBlock;
import dev.jonas.remains.CorpseBlockEntity;
import dev.jonas.remains.Drag;
import dev.jonas.remains.FallingBody;
import dev.jonas.remains.RemainsBlocks;
import dev.jonas.remains.RemainsConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Lets a player grab a live falling body: the body's corpse data is rebuilt to work out its weight,
 * then the body is handed to the player.
 */
public final class BodyGrabbing {

    /** Maximum distance from the player's eyes to the body. */
    private static final double REACH = 3.5;

    private BodyGrabbing() {}

    /** Sneak-use the falling body with an empty hand: grab it, Remains-style. */
    public static void tryGrab(ServerPlayer player, int entityId) {
        ServerLevel level = player.serverLevel();
        Entity entity = level.getEntity(entityId);
        // isBody also requires a live ragdoll, so bodies without one are ignored.
        if (!(entity instanceof FallingBody body) || body.isRemoved() || !BodyRopes.isBody(body)) {
            return;
        }

        // Every condition must hold. Already dragging something, or a body someone else holds,
        // refuses the grab without a message.
        if (!RemainsConfig.dragging() || !player.isShiftKeyDown()
                || !player.getMainHandItem().isEmpty() || player.isSpectator()
                || player.isPassenger() || Drag.dragging(player) || body.holder() != null) {
            return;
        }

        // Measured from the eyes to the body's position, not to its nearest point.
        if (player.getEyePosition().distanceTo(body.position()) > REACH) {
            return;
        }

        // A body tied to a rope can't be grabbed.
        if (TowRopeSavedData.get(level).hasEntityAttachment(body.getUUID())) {
            // Shown in the action bar; the body stays where it is.
            player.displayClientMessage(Component.translatable("message.hogtied.body_tied"), true);
            return;
        }

        // Rebuild the corpse: stage and cause as block state, signature as block entity data.
        BlockState corpseState = RemainsBlocks.CORPSE.get().defaultBlockState()
                .setValue(CorpseBlock.STAGE, body.stage())
                .setValue(CorpseBlock.CAUSE, body.cause());
        // This block entity is never placed; it only exists to compute the weight, so its position
        // does not matter.
        CorpseBlockEntity signature = new CorpseBlockEntity(BlockPos.ZERO, corpseState);
        // Loads the body's full saved data so the weight sees the same signature the placed corpse
        // would have.
        signature.loadWithComponents(body.full(), level.registryAccess());

        // Weight depends on both the loaded data and the stage set in the block state above.
        float weight = Drag.weight(signature, body.stage());

        ((FallingBodyAccessor) body).hogtied$take(player, weight);
    }
}
