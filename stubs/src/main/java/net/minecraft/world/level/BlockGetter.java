package net.minecraft.world.level;
// Stand-in for Minecraft (BlockGetter); not the real code.

import java.util.function.BiFunction;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface BlockGetter {
    BlockEntity getBlockEntity(BlockPos pos);

    BlockState getBlockState(BlockPos pos);

    FluidState getFluidState(BlockPos pos);

    default BlockHitResult clip(ClipContext ctx) {
        return traverseBlocks(ctx.getFrom(), ctx.getTo(), ctx, (c, pos) -> {
            BlockState state = getBlockState(pos);
            FluidState fluid = getFluidState(pos);
            // Clips the block shape directly, unlike Minecraft, which goes through
            // clipWithInteractionOverride and can take a closer hit and its face from the block's
            // interaction shape.
            BlockHitResult block = clipShape(c.getFrom(), c.getTo(), pos, c.getBlockShape(state, this, pos));
            BlockHitResult liquid = clipShape(c.getFrom(), c.getTo(), pos, c.getFluidShape(fluid, this, pos));
            if (block == null) return liquid;
            if (liquid == null) return block;
            return c.getFrom().distanceToSqr(block.getLocation()) <= c.getFrom().distanceToSqr(liquid.getLocation())
                    ? block : liquid;
        }, c -> {
            Vec3 d = c.getFrom().subtract(c.getTo());
            return BlockHitResult.miss(c.getTo(), Direction.getNearest(d.x, d.y, d.z), BlockPos.containing(c.getTo()));
        });
    }

    private static BlockHitResult clipShape(Vec3 from, Vec3 to, BlockPos pos, VoxelShape shape) {
        return shape.isEmpty() ? null : shape.clip(from, to, pos);
    }

    static <T, C> T traverseBlocks(Vec3 from, Vec3 to, C context, BiFunction<C, BlockPos, T> visitor, Function<C, T> onMiss) {
        if (from.equals(to)) return onMiss.apply(context);
        double ex = Mth.lerp(-1.0E-7, to.x, from.x);
        double ey = Mth.lerp(-1.0E-7, to.y, from.y);
        double ez = Mth.lerp(-1.0E-7, to.z, from.z);
        double sx = Mth.lerp(-1.0E-7, from.x, to.x);
        double sy = Mth.lerp(-1.0E-7, from.y, to.y);
        double sz = Mth.lerp(-1.0E-7, from.z, to.z);
        int x = Mth.floor(sx);
        int y = Mth.floor(sy);
        int z = Mth.floor(sz);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(x, y, z);
        T first = visitor.apply(context, cursor.immutable());
        if (first != null) return first;
        double dx = ex - sx;
        double dy = ey - sy;
        double dz = ez - sz;
        int stepX = Mth.sign(dx);
        int stepY = Mth.sign(dy);
        int stepZ = Mth.sign(dz);
        double tDeltaX = stepX == 0 ? Double.MAX_VALUE : stepX / dx;
        double tDeltaY = stepY == 0 ? Double.MAX_VALUE : stepY / dy;
        double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : stepZ / dz;
        double tX = tDeltaX * (stepX > 0 ? 1.0 - Mth.frac(sx) : Mth.frac(sx));
        double tY = tDeltaY * (stepY > 0 ? 1.0 - Mth.frac(sy) : Mth.frac(sy));
        double tZ = tDeltaZ * (stepZ > 0 ? 1.0 - Mth.frac(sz) : Mth.frac(sz));
        while (tX <= 1.0 || tY <= 1.0 || tZ <= 1.0) {
            if (tX < tY) {
                if (tX < tZ) {
                    x += stepX;
                    tX += tDeltaX;
                } else {
                    z += stepZ;
                    tZ += tDeltaZ;
                }
            } else if (tY < tZ) {
                y += stepY;
                tY += tDeltaY;
            } else {
                z += stepZ;
                tZ += tDeltaZ;
            }
            T result = visitor.apply(context, cursor.set(x, y, z).immutable());
            if (result != null) return result;
        }
        return onMiss.apply(context);
    }
}
