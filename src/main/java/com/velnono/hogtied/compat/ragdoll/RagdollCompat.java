package com.velnono.hogtied.compat.ragdoll;

import com.velnono.hogtied.Hogtied;
import com.velnono.hogtied.config.HogtiedConfig;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

import org.jetbrains.annotations.Nullable;

/**
 * Compatibility facade: calls the ragdoll adapter only when Sable Player Ragdolls is installed.
 */
public final class RagdollCompat {
    /**
     * Read once, when the class loads.
     */
    public static final boolean LOADED = ModList.get().isLoaded("sable_player_ragdoll");

    private RagdollCompat() {}

    /** Entity types that must never be ragdolled. */
    public static final TagKey<EntityType<?>> NO_RAGDOLL =
            TagKey.create(
                    Registries.ENTITY_TYPE,
                    Hogtied.path("no_ragdoll"));

    /**
     * Whether capturing this target may ragdoll it: not in the hogtied:no_ragdoll tag and not
     * on the lassoNoRagdoll list (entries may be ids, "#tag" or "namespace:*").
     */
    public static boolean mayRagdoll(LivingEntity target) {
        // The tag is checked before the config list.
        if (target.getType().is(NO_RAGDOLL)) return false;
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(target.getType());
        for (String entry : HogtiedConfig.SERVER.lassoNoRagdoll.get()) {
            // "#ns:path" tests tag membership, and an unparsable tag is skipped. "ns:*" matches
            // every type in that namespace, such as "minecraft:*". Any other entry must equal the
            // full id.
            if (entry.startsWith("#")) {
                ResourceLocation rl = ResourceLocation.tryParse(entry.substring(1));
                if (rl != null && target.getType().is(TagKey.create(Registries.ENTITY_TYPE, rl))) return false;
            } else if (entry.endsWith(":*") ? id.getNamespace().equals(entry.substring(0, entry.length() - 2)) : id.toString().equals(entry)) return false;
        }
        return true;
    }

    /**
     * Ragdolls the entity with the given velocity. Returns false when it may not be ragdolled
     * or the ragdoll mod is absent.
     */
    public static boolean ragdoll(ServerLevel level, LivingEntity target, Vec3 velocity) {
        if (!mayRagdoll(target)) return false;
        // The gate runs first. LOADED then short-circuits, so RagdollHooks is never called without
        // the mod.
        return LOADED && RagdollHooks.ragdoll(level, target, velocity);
    }

    /** Whether a ragdoll exists for this entity. */
    public static boolean isRagdolled(LivingEntity target) {
        return LOADED && RagdollHooks.isRagdolled(target);
    }

    /** Steers a ragdolled mob's body parts using the given direction and speed. */
    public static void steer(ServerLevel level, LivingEntity target, Vec3 direction, double speed) {
        if (LOADED) RagdollHooks.steer(level, target, direction, speed);
    }

    /** One side of the lasso neck joint: the body part and its local contact geometry. */
    public record NeckAttachment(ServerSubLevel part, Vec3 center, Vec3 axis, Vec3 across) {
        /**
         * Computed from the part's current logical pose on every call, so the values follow the
         * part as it moves.
         */
        public Vec3 position() { return part.logicalPose().transformPosition(center); }
        public Vec3 worldAxis() { return part.logicalPose().transformNormal(axis); }
        public Vec3 worldAcross() { return part.logicalPose().transformNormal(across); }
    }

    /** Live limb restraint on a ragdoll. Tick it until close(). */
    public interface Restraint extends AutoCloseable {
        /**
         * Called each tick until close(); close() must undo whatever tick set up.
         */
        List<Vec3> tick(ServerLevel level, LivingEntity target, long now);
        @Override
        void close();
    }

    /** The torso side of a lasso neck joint, or null when none is available. */
    @Nullable
    public static NeckAttachment neckAttachment(ServerLevel level, LivingEntity target, Vec3 torso) {
        return LOADED ? RagdollHooks.neckAttachment(level, target, torso) : null;
    }

    /** The ragdoll body's position, or null when unavailable. */
    @Nullable
    public static Vec3 bodyPosition(ServerLevel level, LivingEntity target) {
        return LOADED ? RagdollHooks.bodyPosition(level, target) : null;
    }

    /** The ragdoll body's up axis, or null when unavailable. */
    @Nullable
    public static Vec3 bodyUp(ServerLevel level, LivingEntity target) {
        return LOADED ? RagdollHooks.bodyUp(level, target) : null;
    }

    /** The ragdoll body's across axis, or null when unavailable. */
    @Nullable
    public static Vec3 bodyAcross(ServerLevel level, LivingEntity target) {
        return LOADED ? RagdollHooks.bodyAcross(level, target) : null;
    }

    /** Clears the adapter's per-target bookkeeping for one entity. */
    public static void releaseMob(LivingEntity target) {
        if (LOADED) RagdollHooks.releaseMob(target);
    }

    /** Applies hogtie physics to the target; failures inside the ragdoll mod are ignored. */
    public static void hogtiePhysics(ServerLevel level, LivingEntity target, boolean bound, float forward, float strafe,
                                     double speed) {
        if (!LOADED) return;
        try {
            RagdollHooks.hogtiePhysics(level, target, bound, forward, strafe, speed);
        } catch (LinkageError | RuntimeException ignored) {
        }
    }

    /** Removes the hogtie joints. */
    public static void endHogtie(LivingEntity target) {
        if (LOADED) RagdollHooks.endHogtie(target);
    }

    /** A new limb restraint, or null when the ragdoll mod is absent. */
    public static Restraint restraint() { return LOADED ? new RagdollRestraint() : null; }
    /** Drives the ragdoll toward the anchor; false when unavailable or the ragdoll mod fails. */
    public static boolean servo(ServerLevel level, LivingEntity target, Vec3 anchor, Vec3 velocity, boolean carry) {
        if (!LOADED) return false;
        // A failure inside the ragdoll mod counts as not driven.
        try { return RagdollHooks.servo(level, target, anchor, velocity, carry); } catch (RuntimeException | LinkageError e) { return false; }
    }

    /** Whether {@code pos} is a live ragdoll part of {@code target}. */
    public static boolean ownsPart(ServerLevel level, LivingEntity target, BlockPos pos) {
        if (!LOADED) return false;
        // A failure inside the ragdoll mod counts as not owned.
        try { return RagdollHooks.ownsPart(level, target, pos); } catch (RuntimeException | LinkageError e) { return false; }
    }
}
