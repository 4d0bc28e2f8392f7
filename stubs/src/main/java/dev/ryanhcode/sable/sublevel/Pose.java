package dev.ryanhcode.sable.sublevel;
// Stand-in for Sable (a sub-level's pose); not the real code.

import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniond;
import org.joml.Vector3d;

public final class Pose {
    private final Vector3d position = new Vector3d();
    private final Quaterniond orientation = new Quaterniond();
    private final Vector3d rotationPoint = new Vector3d();

    public Pose(Vec3 position, Quaterniond orientation, Vec3 rotationPoint) {
        this.position.set(position.x, position.y, position.z);
        this.orientation.set(orientation).normalize();
        this.rotationPoint.set(rotationPoint.x, rotationPoint.y, rotationPoint.z);
    }

    public Vector3d position() { return position; }
    public Quaterniond orientation() { return orientation; }
    public Vector3d rotationPoint() { return rotationPoint; }

    public Vec3 transformPosition(Vec3 plot) {
        Vector3d v = new Vector3d(plot.x, plot.y, plot.z).sub(rotationPoint);
        orientation.transform(v).add(position);
        return new Vec3(v.x, v.y, v.z);
    }

    public Vec3 transformNormal(Vec3 normal) {
        Vector3d v = orientation.transform(new Vector3d(normal.x, normal.y, normal.z));
        return new Vec3(v.x, v.y, v.z);
    }

    public Vec3 transformPositionInverse(Vec3 world) {
        Vector3d v = new Vector3d(world.x, world.y, world.z).sub(position);
        orientation.transformInverse(v).add(rotationPoint);
        return new Vec3(v.x, v.y, v.z);
    }

}
