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

public class RopeStrandHolderBehavior extends BlockEntityBehaviour {
    public static final BehaviourType<RopeStrandHolderBehavior> TYPE = new BehaviourType<>();
    private static final String TAG = "AttachedRope";

    private UUID attachedRopeID;

    public RopeStrandHolderBehavior(SmartBlockEntity blockEntity) { super(blockEntity); }

    @Override
    public BehaviourType<?> getType() { return TYPE; }

    public static RopeStrandHolderBehavior get(Level level, BlockPos pos) {
        SmartBlockEntity be = RopeHolderBlock.blockEntity(level, pos);
        return be == null ? null : be.getBehaviour(TYPE);
    }

    public static UUID connect(ServerLevel level, BlockPos from, BlockPos to) {
        RopeStrandHolderBehavior a = get(level, from);
        RopeStrandHolderBehavior b = get(level, to);
        if (a == null || b == null || a == b || a.isAttached() || b.isAttached()) return null;
        UUID id = UUID.randomUUID();
        ServerLevelRopeManager.getOrCreate(level).addStrand(new ServerRopeStrand(id,
                new RopeAttachment(from.immutable(), a.getAttachmentPoint()),
                new RopeAttachment(to.immutable(), b.getAttachmentPoint())));
        a.attachedRopeID = id;
        b.attachedRopeID = id;
        return id;
    }

    public boolean isAttached() { return attachedRopeID != null; }

    public Vec3 getAttachmentPoint() { return Vec3.atCenterOf(getPos()); }

    public void destroyRope(ServerPlayer player, Vec3 dropAt, boolean dropItem) {
        UUID id = attachedRopeID;
        if (id == null || !(getLevel() instanceof ServerLevel level)) return;
        attachedRopeID = null;
        ServerRopeStrand strand = ServerLevelRopeManager.getOrCreate(level).removeStrand(id);
        if (strand == null) return;
        for (RopeAttachment end : new RopeAttachment[] {
                strand.getAttachment(RopeAttachmentPoint.START),
                strand.getAttachment(RopeAttachmentPoint.END)}) {
            RopeStrandHolderBehavior other = end == null ? null : get(level, end.blockAttachment());
            if (other != null && id.equals(other.attachedRopeID)) other.attachedRopeID = null;
        }
        ItemStack stack = new ItemStack(SimItems.ROPE_COUPLING.get());
        Vec3 at = getAttachmentPoint();
        if (dropItem && player != null) {
            player.spawnAtLocation(stack);
        } else if (dropItem) {
            level.addFreshEntity(new ItemEntity(level, at.x, at.y, at.z, stack));
        }
    }

    @Override
    public void write(CompoundTag tag) {
        if (attachedRopeID != null) tag.putUUID(TAG, attachedRopeID);
    }

    @Override
    public void read(CompoundTag tag) { attachedRopeID = tag.hasUUID(TAG) ? tag.getUUID(TAG) : null; }
}
