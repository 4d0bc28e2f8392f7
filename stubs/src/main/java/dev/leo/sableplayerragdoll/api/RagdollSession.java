package dev.leo.sableplayerragdoll.api;
// Stand-in for Sable Player Ragdolls (one live ragdoll: a root torso and limb sub-levels); not the real code.

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public final class RagdollSession {
    public record Part(ServerSubLevel body, String role, double ySize) {
    }

    private final ServerLevel level;
    private final LivingEntity entity;
    private final List<Part> parts;
    private final Part root;
    /** Height of the root's centre above the entity's feet when launched. */
    private final double rootHeight;
    private final long durationTicks;
    private final List<DespawnCondition> conditions;
    private long ticks;
    private boolean locked;

    public RagdollSession(ServerLevel level, LivingEntity entity, List<Part> parts, Part root, double rootHeight,
                          long durationTicks, List<DespawnCondition> conditions) {
        this.level = level;
        this.entity = entity;
        this.parts = List.copyOf(parts);
        this.root = root;
        this.rootHeight = rootHeight;
        this.durationTicks = durationTicks;
        this.conditions = conditions;
    }

    public ServerLevel level() { return level; }
    public LivingEntity entity() { return entity; }
    public ServerSubLevel root() { return root.body(); }
    public List<Part> parts() { return parts; }
    public Part part(String role) { return parts.stream().filter(p -> p.role().equals(role)).findFirst().orElse(null); }
    public double rootHeight() { return rootHeight; }
    public long durationTicks() { return durationTicks; }
    public List<DespawnCondition> despawnConditions() { return conditions; }
    public long ticks() { return ticks; }
    public void tickAge() { ticks++; }
    public boolean locked() { return locked; }
    public void setLocked(boolean locked) { this.locked = locked; }

    public Vec3 rootPosition() {
        return root.body().logicalPose().transformPosition(Vec3.atCenterOf(root.body().getPlot().getCenterBlock()));
    }
}
