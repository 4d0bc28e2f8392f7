package com.velnono.hogtied.tow;

import com.velnono.hogtied.compat.remains.RemainsCompat;
import com.velnono.hogtied.hogtie.HogtieServer;
import com.velnono.hogtied.lasso.LassoServer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** What may be tied: living leashable mobs, bodies, and lasso-bound entities. */
public final class TieRules {
    private TieRules() {
    }

    /** A living mob that its own leash rules allow to be leashed. */
    public static boolean isTieableMob(Entity entity) {
        // Dead mobs are never tieable, even when their leash rules would allow it.
        return entity instanceof Mob mob && mob.isAlive() && mob.canBeLeashed();
    }

    /** Whether the remains compat treats this entity as a body. */
    public static boolean isBody(Entity entity) {
        return RemainsCompat.isBody(entity);
    }

    /** Lasso-bound entities can be tied like mobs. */
    public static boolean isTieable(Entity entity) {
        // Bodies and lasso-bound entities qualify even when they aren't living leashable mobs.
        return isTieableMob(entity) || isBody(entity) || LassoServer.isBound(entity);
    }

    /**
     * Where a thing hangs from the rope end: the hogtie position for a hogtied living entity, the
     * position of a body, and the bounding box center for everything else.
     */
    public static Vec3 tiePoint(Entity entity) {
        // The hogtie position is resolved only on a server level. Elsewhere, a hogtied entity
        // falls through to the body or center rule.
        if (entity instanceof LivingEntity living && entity.level() instanceof ServerLevel level
                && HogtieServer.isHogtied(entity)) {
            return HogtieServer.position(level, living);
        }
        // A body hangs from its feet position; everything else hangs from the center of its box.
        return isBody(entity) ? entity.position() : entity.getBoundingBox().getCenter();
    }
}
