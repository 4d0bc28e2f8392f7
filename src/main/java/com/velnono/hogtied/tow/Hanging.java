package com.velnono.hogtied.tow;

import com.velnono.hogtied.Hogtied;
import com.velnono.hogtied.compat.remains.RemainsCompat;
import com.velnono.hogtied.config.HogtiedConfig;
import com.velnono.hogtied.hogtie.HogtieServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * Hanging. A tow-roped creature that dangles from its tether takes "Hanged" damage at the
 * configured interval. Creative and spectator players are exempt.
 *
 * <p>When a hanging creature dies and the remains compat is loaded, the tether is remapped to the
 * body that joins the level near the death spot (see {@link #PENDING}).
 */
@EventBusSubscriber(modid = "hogtied")
public final class Hanging {
    public static final ResourceKey<DamageType> HANGED =
            ResourceKey.create(Registries.DAMAGE_TYPE, Hogtied.path("hanged"));

    /**
     * Hang checks run every 10 game ticks, so hang counts grow in steps of 10.
     */
    private static final int CHECK_INTERVAL = 10;

    /** Ticks each live creature has been hanging in a row. Transient; rebuilds after a restart. */
    private static final Map<UUID, Integer> HUNG_TICKS = new HashMap<>();

    /**
     * until is the last game time at which the entry still waits for a body.
     */
    private record Pending(ServerLevel level, UUID dead, Vec3 at, long until) {
    }
    /**
     * Hanged creatures that just died, waiting to hand their tether to their body (see the join
     * remap below) for a few ticks.
     */
    private static final List<Pending> PENDING = new ArrayList<>();
    private static final int BODY_WAIT_TICKS = 3;

    private Hanging() {
    }

    /**
     * Call this every tick for each level; expiry runs on every tick, and hang checks run only on
     * every tenth.
     */
    public static void tick(ServerLevel level) {
        if (!PENDING.isEmpty()) {
            // Expiry is per level, so entries of other levels wait for their own level's tick. An
            // entry stays queued for 3 ticks after death.
            PENDING.removeIf(p -> p.level() == level && level.getGameTime() > p.until());
        }
        if (level.getGameTime() % CHECK_INTERVAL != 0) return;

        // Config is read at each check, so changes apply at the next one.
        double damage = HogtiedConfig.SERVER.hangingDamage.get();
        int interval = HogtiedConfig.SERVER.hangingIntervalTicks.get();
        Set<UUID> stillHanging = new HashSet<>();
        TowRopeSavedData.get(level).forEachTiedLiving((living, tether) -> {
            if (!isDangling(living, tether)) return;
            stillHanging.add(living.getUUID());
            // Adds CHECK_INTERVAL per check, so the count approximates the number of ticks hung in
            // a row.
            int ticks = HUNG_TICKS.merge(living.getUUID(), CHECK_INTERVAL, Integer::sum);
            // One hit per interval window. With interval 40, hits land at 40, 80 and so on. With
            // interval 25, they land at 30, 50, 80 and 100. An interval below 10 hits on every
            // check, and damage of 0 or less disables hits.
            if (damage > 0 && ticks >= interval && (ticks % interval) < CHECK_INTERVAL) {
                living.hurt(source(level), (float) damage);
            }
        });
        // Reset counts of loaded creatures that stopped hanging; unloaded ones keep theirs.
        HUNG_TICKS.keySet().removeIf(id -> !stillHanging.contains(id) && level.getEntity(id) != null);
    }

    /** Is this creature actually hanging, not just standing under the rope? */
    static boolean isDangling(LivingEntity living, ServerTowRope.Tether tether) {
        // A hogtied body is checked against the floor below it further down; anyone else must be
        // off the ground and not riding. Nobody hangs in water or on a climbable.
        boolean hogtied = HogtieServer.isHogtied(living);
        // && binds tighter than ||, so water and climbables rule out hogtied bodies as well.
        if (!hogtied && (living.onGround() || living.isPassenger())
                || living.isInWater() || living.onClimbable()) {
            return false;
        }
        // Creative and spectator players never hang.
        if (living instanceof Player player && (player.isCreative() || player.isSpectator())) {
            return false;
        }
        Vec3 anchor = tether.anchor();
        // A hogtied body's top is read from its hogtie position instead of its hitbox.
        Vec3 top = hogtied && living.level() instanceof ServerLevel level
                ? HogtieServer.position(level, living)
                : living.position().add(0.0, living.getBbHeight(), 0.0);
        // The probe spans 0.45 to 0.90 below the top, and any collider hit there counts as
        // support.
        if (hogtied) {
            // A hogtied body with a solid block just below it isn't hanging.
            BlockHitResult floor = living.level().clip(new ClipContext(
                    top.add(0.0, -0.45, 0.0), top.add(0.0, -0.90, 0.0),
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, living));
            if (floor.getType() != HitResult.Type.MISS) {
                return false;
            }
        }
        // The top must be below the anchor (with a little tolerance), roughly underneath it,
        // and the rope must be close to taut.
        double below = anchor.y - top.y;
        // The top may sit up to 0.25 above the anchor and still count.
        if (below < -0.25) {
            return false;
        }
        // Measured from the entity's own x/z, not from the top point.
        double sideways = Math.sqrt(Math.pow(anchor.x - living.getX(), 2)
                + Math.pow(anchor.z - living.getZ(), 2));
        // The allowed offset grows with depth and never drops below 0.75. For example, below 2.0
        // and height 1.8 allow 2.0 + 0.9 = 2.9.
        if (sideways > Math.max(0.75, below + living.getBbHeight() * 0.5)) {
            return false;
        }
        // Taut means within 0.6 of full length. For example, a length of 5 needs a distance of at
        // least 4.4.
        return TieRules.tiePoint(living).distanceTo(anchor) >= tether.length() - 0.6;
    }

    /** Has this creature been hanging for at least 20 ticks? */
    public static boolean wasHanging(LivingEntity living) {
        // 20 ticks is two consecutive checks of 10.
        return HUNG_TICKS.getOrDefault(living.getUUID(), 0) >= 20;
    }

    private static DamageSource source(ServerLevel level) {
        return new DamageSource(level.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE)
                .getHolderOrThrow(HANGED));
    }

    /**
     * Clears the hang count of a dead creature and, if it died hanging and the remains compat is
     * loaded, queues a remap of its tether to its body. Runs at LOWEST so cancelled deaths are
     * skipped.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        if (event.isCanceled() || !(dead.level() instanceof ServerLevel level)) return;
        // Read before the count is removed on the next line.
        boolean hanging = wasHanging(dead);
        HUNG_TICKS.remove(dead.getUUID());
        if (hanging && RemainsCompat.LOADED) {
            // The body must join within BODY_WAIT_TICKS of this death to inherit the tether.
            PENDING.add(new Pending(level, dead.getUUID(), dead.position(), level.getGameTime() + BODY_WAIT_TICKS));
        }
    }

    /** Hand a queued tether to the first body that joins within 3 blocks of the death spot. */
    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // With no remap queued, joins are ignored at once.
        if (PENDING.isEmpty() || !(event.getLevel() instanceof ServerLevel level)) return;
        if (!RemainsCompat.isBody(event.getEntity())) return;
        Vec3 at = event.getEntity().position();
        Iterator<Pending> it = PENDING.iterator();
        while (it.hasNext()) {
            Pending p = it.next();
            // 9.0 is 3 squared, compared against the squared distance.
            if (p.level() == level && p.at().distanceToSqr(at) < 9.0) {
                TowRopeSavedData.get(level).remapEntity(p.dead(), event.getEntity().getUUID());
                it.remove();
                // One body takes only the first matching entry, and later entries wait for other
                // bodies.
                return;
            }
        }
    }
}
