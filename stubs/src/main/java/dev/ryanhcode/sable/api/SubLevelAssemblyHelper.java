package dev.ryanhcode.sable.api;
// Stand-in for Sable (assembling world blocks into a sub-level); not the real code.

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniond;

public final class SubLevelAssemblyHelper {
    public static final class AssemblyTransform {
        private final ServerLevel level;
        private final BlockPos offset;

        public AssemblyTransform(ServerLevel level, BlockPos from, BlockPos to) {
            this.level = level;
            this.offset = to.subtract(from);
        }

        public ServerLevel getLevel() { return level; }

        public BlockPos apply(BlockPos pos) { return pos.offset(offset); }
    }

    public static ServerSubLevel assemble(ServerLevel level, Iterable<BlockPos> blocks) {
        List<BlockPos> list = new ArrayList<>();
        blocks.forEach(p -> list.add(p.immutable()));
        if (list.isEmpty() || !(SubLevelContainer.getContainer(level) instanceof ServerSubLevelContainer container)) return null;
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        for (BlockPos p : list) {
            minX = Math.min(minX, p.getX()); minY = Math.min(minY, p.getY()); minZ = Math.min(minZ, p.getZ());
            maxX = Math.max(maxX, p.getX()); maxY = Math.max(maxY, p.getY()); maxZ = Math.max(maxZ, p.getZ());
        }
        BlockPos anchor = new BlockPos(Math.floorDiv(minX + maxX, 2), Math.floorDiv(minY + maxY, 2), Math.floorDiv(minZ + maxZ, 2));
        ServerSubLevel sub = container.allocateSubLevel(Vec3.atCenterOf(anchor), new Quaterniond());
        moveBlocks(level, new AssemblyTransform(level, anchor, sub.getPlot().getCenterBlock()), list);
        return sub;
    }

    public static void moveBlocks(ServerLevel level, AssemblyTransform transform, Iterable<BlockPos> blocks) {
        record Moved(BlockPos to, BlockState state, CompoundTag data) {
        }
        List<Moved> moved = new ArrayList<>();
        List<BlockPos> sources = new ArrayList<>();
        for (BlockPos pos : blocks) {
            BlockState state = level.getBlockState(pos);
            if (state.isAir()) continue;
            BlockEntity entity = level.getBlockEntity(pos);
            CompoundTag data = entity == null ? null : entity.saveWithoutMetadata(level.registryAccess());
            moved.add(new Moved(transform.apply(pos.immutable()), state, data));
            sources.add(pos.immutable());
        }
        for (BlockPos pos : sources) level.removeBlock(pos, false);
        for (Moved m : moved) {
            level.setBlock(m.to(), m.state(), 3);
            if (m.data() != null) {
                BlockEntity entity = level.getBlockEntity(m.to());
                if (entity == null && m.state().getBlock() instanceof EntityBlock block) {
                    entity = block.newBlockEntity(m.to(), m.state());
                    if (entity != null) level.setBlockEntity(entity);
                }
                if (entity != null) entity.loadWithComponents(m.data(), level.registryAccess());
            }
            if (Sable.HELPER.getContaining(level, m.to()) instanceof ServerSubLevel sub) {
                sub.blocks().add(m.to());
                sub.setMass(sub.blocks().size());
            }
        }
    }
}
