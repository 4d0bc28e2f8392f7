package dev.simulated_team.simulated.content.blocks.rope;
// Stand-in for Simulated (rope holder behaviour: the strand tied to a holder block); not the real code.

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.simulated_team.simulated.content.blocks.rope.strand.server.RopeAttachment;
import dev.simulated_team.simulated.content.blocks.rope.strand.server.RopeAttachmentPoint;
import dev.simulated_team.simulated.content.blocks.rope.strand.server.ServerLevelRopeManager;
import dev.simulated_team.simulated.content.blocks.rope.strand.server.ServerRopeStrand;
import dev.simulated_team.simulated.index.SimItems;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** Holds at most one rope strand on a rope holder block. */
public class RopeStrandHolderBehavior extends BlockEntityBehaviour {
    public static final BehaviourType<RopeStrandHolderBehavior> TYPE = new BehaviourType<>("rope_strand_holder");
    private static final String TAG = "AttachedRope";

    private @Nullable UUID attachedRopeID;

    public RopeStrandHolderBehavior(SmartBlockEntity blockEntity) {
        super(blockEntity);
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }

    /** The holder behaviour of the block at pos, or null when it is no rope holder. */
    public static @Nullable RopeStrandHolderBehavior get(Level level, BlockPos pos) {
        SmartBlockEntity be = RopeHolderBlock.blockEntity(level, pos);
        return be == null ? null : be.getBehaviour(TYPE);
    }

    /**
     * Ties a new strand between the holders at {@code from} (START) and {@code to} (END).
     * Returns the strand id, or null when either block is no free holder.
     */
    public static @Nullable UUID connect(ServerLevel level, BlockPos from, BlockPos to) {
        RopeStrandHolderBehavior a = get(level, from);
        RopeStrandHolderBehavior b = get(level, to);
        if (a == null || b == null || a == b || a.isAttached() || b.isAttached()) {
            return null;
        }
        UUID id = UUID.randomUUID();
        ServerLevelRopeManager.getOrCreate(level).addStrand(new ServerRopeStrand(id,
                new RopeAttachment(from.immutable(), a.getAttachmentPoint()),
                new RopeAttachment(to.immutable(), b.getAttachmentPoint())));
        a.attachedRopeID = id;
        b.attachedRopeID = id;
        return id;
    }

    public boolean isAttached() {
        return attachedRopeID != null;
    }

    public @Nullable UUID getAttachedRopeID() {
        return attachedRopeID;
    }

    /** Where the rope is tied: the centre of the holder block. */
    public Vec3 getAttachmentPoint() {
        return Vec3.atCenterOf(getPos());
    }

    /**
     * Removes the attached strand from both holders. With {@code dropItem} a rope coupling drops
     * at {@code dropAt}, or at the player when dropAt is null, or at this holder.
     */
    public void destroyRope(@Nullable ServerPlayer player, @Nullable Vec3 dropAt, boolean dropItem) {
        UUID id = attachedRopeID;
        if (id == null || !(getLevel() instanceof ServerLevel level)) {
            return;
        }
        attachedRopeID = null;
        ServerRopeStrand strand = ServerLevelRopeManager.getOrCreate(level).removeStrand(id);
        if (strand == null) {
            return;
        }
        for (RopeAttachment end : new RopeAttachment[] {
                strand.getAttachment(RopeAttachmentPoint.START),
                strand.getAttachment(RopeAttachmentPoint.END)}) {
            RopeStrandHolderBehavior other = end == null ? null : get(level, end.blockAttachment());
            if (other != null && id.equals(other.attachedRopeID)) {
                other.attachedRopeID = null;
            }
        }
        if (dropItem) {
            ItemStack stack = new ItemStack(SimItems.ROPE_COUPLING.get());
            if (dropAt == null && player != null) {
                player.spawnAtLocation(stack);
            } else {
                Vec3 at = dropAt != null ? dropAt : getAttachmentPoint();
                level.addFreshEntity(new ItemEntity(level, at.x, at.y, at.z, stack));
            }
        }
    }

    @Override
    public void write(CompoundTag tag) {
        if (attachedRopeID != null) {
            tag.putUUID(TAG, attachedRopeID);
        }
    }

    @Override
    public void read(CompoundTag tag) {
        attachedRopeID = tag.hasUUID(TAG) ? tag.getUUID(TAG) : null;
    }
}
