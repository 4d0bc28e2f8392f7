package dev.ryanhcode.sable.sublevel;
// Stand-in for Sable (a server sub-level with its rigid body state); not the real code.

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.joml.Vector3d;

public class ServerSubLevel extends SubLevel {
    private final ServerLevel level;
    private final Set<BlockPos> blocks = new LinkedHashSet<>();
    public final Vector3d linearVelocity = new Vector3d();
    public final Vector3d angularVelocity = new Vector3d();
    private double mass = 1.0;

    public ServerSubLevel(ServerLevel level, UUID uniqueId, Plot plot, Pose pose) {
        super(uniqueId, plot, pose);
        this.level = level;
    }

    @Override
    public ServerLevel getLevel() { return level; }

    public Set<BlockPos> blocks() { return blocks; }

    public double mass() { return mass; }

    public void setMass(double mass) { this.mass = Math.max(1.0e-3, mass); }
}
