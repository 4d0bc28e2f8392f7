/*
 * Lets items that RopeItems counts as rope removers, but which lack the destroys-rope tag, cut
 * Simulated ropes on the server. There are two paths: shearing at a rope holder block, or cutting
 * a strand by its id. needsHelp gates both, so tagged items are turned away here. cutStrand also
 * requires some strand point within reach of the player's eye. It then destroys the rope through
 * the holder behaviour on the block at the strand's start attachment.
 */
package com.velnono.hogtied.interaction;

import com.velnono.hogtied.tow.RopeItems;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import dev.ryanhcode.sable.Sable;
import dev.simulated_team.simulated.content.blocks.rope.RopeHolderBlock;
import dev.simulated_team.simulated.content.blocks.rope.RopeStrandHolderBehavior;
import dev.simulated_team.simulated.content.blocks.rope.strand.server.RopeAttachment;
import dev.simulated_team.simulated.content.blocks.rope.strand.server.RopeAttachmentPoint;
import dev.simulated_team.simulated.content.blocks.rope.strand.server.ServerLevelRopeManager;
import dev.simulated_team.simulated.content.blocks.rope.strand.server.ServerRopeStrand;
import dev.simulated_team.simulated.index.SimTags;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

public final class NativeRopeCutting {
    private static final double REACH = 7.0D;

    private NativeRopeCutting() {
    }

    public static boolean needsHelp(ItemStack stack) {
        return RopeItems.removesRope(stack) && !stack.is(SimTags.Items.DESTROYS_ROPE);
    }

    public static boolean shearAt(Level level, BlockPos pos, ServerPlayer player, ItemStack stack) {
        // Returns false when the item isn't eligible or the block isn't a rope holder, so the
        // caller can carry on with its own handling.
        if (!needsHelp(stack) || !(level.getBlockState(pos).getBlock() instanceof RopeHolderBlock holder)) return false;
        return RopeHolderBlock.shearRope(holder, level, pos, player).consumesAction();
    }

    public static void cutStrand(ServerPlayer player, UUID strandId) {
        // Either hand may hold the eligible item.
        if (!needsHelp(player.getMainHandItem()) && !needsHelp(player.getOffhandItem())) return;
        Level level = player.level();
        ServerRopeStrand strand = ServerLevelRopeManager.getOrCreate(level).getStrand(strandId);
        if (strand == null || !withinReach(level, player, strand)) return;
        RopeAttachment start = strand.getAttachment(RopeAttachmentPoint.START);
        if (start == null) return;
        // Gives up when the start block has no SmartBlockEntity; with no holder behaviour on it,
        // nothing is destroyed either.
        if (!(level.getBlockEntity(start.blockAttachment()) instanceof SmartBlockEntity smart)) return;
        RopeStrandHolderBehavior holder = smart.getBehaviour(RopeStrandHolderBehavior.TYPE);
        // The last argument is true only for players without infinite materials.
        if (holder != null) holder.destroyRope(player, null, !player.hasInfiniteMaterials());
    }

    private static boolean withinReach(Level level, ServerPlayer player, ServerRopeStrand strand) {
        Vec3 eye = player.getEyePosition();
        for (Vector3d p : strand.getPoints()) {
            // Each point is projected out of any sub-level and compared by squared distance, so a
            // point must be strictly under 7 blocks (49 squared) from the eye.
            Vec3 world = Sable.HELPER.projectOutOfSubLevel(level, new Vec3(p.x, p.y, p.z));
            if (world.distanceToSqr(eye) < REACH * REACH) return true;
        }
        return false;
    }
}
