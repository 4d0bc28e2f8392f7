package dev.ryanhcode.sable;
// Stand-in for Sable (the helper behind Sable.HELPER); not the real code.

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class SubLevelHelper {
    SubLevelHelper() {
    }

    public SubLevel getContaining(Level level, BlockPos pos) {
        SubLevelContainer container = SubLevelContainer.getContainer(level);
        if (container == null) return null;
        for (SubLevel sub : container.getAllSubLevels()) {
            if (!sub.isRemoved() && sub.getPlot().contains(pos)) return sub;
        }
        return null;
    }

    public SubLevel getContaining(Level level, Vec3 pos) { return getContaining(level, BlockPos.containing(pos)); }

    public Vec3 projectOutOfSubLevel(Level level, Vec3 pos) {
        SubLevel sub = getContaining(level, pos);
        return sub == null ? pos : sub.logicalPose().transformPosition(pos);
    }

    public double distanceSquaredWithSubLevels(Level level, Vec3 a, Vec3 b) {
        return projectOutOfSubLevel(level, a).distanceToSqr(projectOutOfSubLevel(level, b));
    }
}
