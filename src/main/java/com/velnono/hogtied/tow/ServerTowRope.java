package com.velnono.hogtied.tow;

import com.velnono.hogtied.client.RopeCurve;
import com.velnono.hogtied.network.packet.ClientboundTowRopeDataPacket;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;

/**
 * One tow rope: a block end (the anchor), an entity end (what is tied), the rope item it drops
 * as, its length, and the points clients draw. The points hang in a sagging curve between the
 * anchor's rope point and the entity's tie point, in world coordinates.
 */
public final class ServerTowRope {
    /**
     * A rope as seen from its entity end: the anchor's rope point in world coordinates (projected
     * out of a ship) and the rope's length. Built fresh on each call, because a ship-borne anchor
     * moves.
     */
    public record Tether(Vec3 anchor, double length) {
    }

    /** Points per rope, both ends included. */
    static final int POINT_COUNT = 16;
    /** Ends that moved less than this (squared) since the last curve keep their points. */
    private static final double MOVE_EPSILON_SQR = (0.1 / 16.0) * (0.1 / 16.0);

    private final UUID id;
    private TowRopeAttachment start;
    private TowRopeAttachment end;
    private final @Nullable ResourceLocation ropeItem;
    private final double length;
    private final Vector3d[] points = new Vector3d[POINT_COUNT];
    private boolean hasPoints;
    private @Nullable Vec3 lastAnchor;
    private @Nullable Vec3 lastTie;

    // Runtime only; none of this is saved.
    /** Set when the points or the ends changed since the last data packet. */
    boolean changed = true;
    /** Players that were last sent this rope. */
    Set<UUID> trackers = new HashSet<>();
    /** The entity object last found for the entity end, to tell a dead or discarded one from an unloaded one. */
    @Nullable Entity lastSeen;
    /** Game time at which the entity end was found gone for good, or -1. */
    long goneSince = -1;
    /** A tied body's middle on the previous tick, for {@code BodyRopes.step}. */
    @Nullable Vec3 previousMiddle;
    /** How far a tied body was past the rope's length on its last step, and the direction toward the anchor. */
    double bodyStretch;
    Vec3 towardAnchor = Vec3.ZERO;

    ServerTowRope(UUID id, TowRopeAttachment start, TowRopeAttachment end, @Nullable ResourceLocation ropeItem, double length) {
        this.id = id;
        this.start = start;
        this.end = end;
        this.ropeItem = ropeItem;
        this.length = length;
    }

    public UUID id() {
        return id;
    }

    public BlockPos anchorPos() {
        return start.blockPos();
    }

    public UUID entityId() {
        return end.entityId();
    }

    public @Nullable ResourceLocation ropeItem() {
        return ropeItem;
    }

    public double length() {
        return length;
    }

    public Tether tether(Level level) {
        return new Tether(TowAnchorPoints.worldRopePoint(level, anchorPos()), length);
    }

    /** Hands the entity end to another entity (a hanged creature's body); the runtime state starts over. */
    void remapEntity(UUID to) {
        end = TowRopeAttachment.entity(to);
        lastSeen = null;
        goneSince = -1;
        previousMiddle = null;
        bodyStretch = 0;
        changed = true;
    }

    /** Moves the block end, for a block that Sable moved into or out of a ship. */
    void moveAnchor(BlockPos pos, @Nullable UUID subLevelId) {
        start = TowRopeAttachment.block(pos, subLevelId);
        lastAnchor = null;
        bodyStretch = 0;
        changed = true;
    }

    /** Recomputes the points when either end moved; marks the rope changed if they did. */
    void updatePoints(Vec3 anchor, Vec3 tie) {
        if (hasPoints && lastAnchor != null && lastTie != null
                && lastAnchor.distanceToSqr(anchor) < MOVE_EPSILON_SQR && lastTie.distanceToSqr(tie) < MOVE_EPSILON_SQR) {
            return;
        }
        lastAnchor = anchor;
        lastTie = tie;
        RopeCurve.fill(new Vector3d(anchor.x, anchor.y, anchor.z), new Vector3d(tie.x, tie.y, tie.z), length, points);
        hasPoints = true;
        changed = true;
    }

    boolean hasPoints() {
        return hasPoints;
    }

    /** The middle point of the rope, used to find who can see it. */
    Vec3 middle() {
        Vector3d m = points[POINT_COUNT / 2];
        return new Vec3(m.x, m.y, m.z);
    }

    /** Whether any point lies within reach of the eye. */
    boolean withinReach(Vec3 eye, double reach) {
        if (!hasPoints) return false;
        double reachSqr = reach * reach;
        for (Vector3d p : points) {
            if (eye.distanceToSqr(new Vec3(p.x, p.y, p.z)) <= reachSqr) return true;
        }
        return false;
    }

    ClientboundTowRopeDataPacket dataPacket(int interpolationTick) {
        // Copies, so later curve updates never reach a packet that is still being sent.
        List<Vector3d> copy = new ObjectArrayList<>(POINT_COUNT);
        for (Vector3d p : points) copy.add(new Vector3d(p));
        return new ClientboundTowRopeDataPacket(interpolationTick, id, start, end, copy);
    }

    CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putUUID("id", id);
        tag.put("start", start.save());
        tag.put("end", end.save());
        if (ropeItem != null) tag.putString("item", ropeItem.toString());
        tag.putDouble("length", length);
        return tag;
    }

    /** Null for an entry missing its id or either end. */
    static @Nullable ServerTowRope load(CompoundTag tag) {
        if (!tag.hasUUID("id") || !tag.contains("start", Tag.TAG_COMPOUND) || !tag.contains("end", Tag.TAG_COMPOUND)) return null;
        TowRopeAttachment start = TowRopeAttachment.load(tag.getCompound("start"));
        TowRopeAttachment end = TowRopeAttachment.load(tag.getCompound("end"));
        if (start == null || !start.isBlock() || end == null || end.isBlock()) return null;
        ResourceLocation item = tag.contains("item", Tag.TAG_STRING) ? ResourceLocation.tryParse(tag.getString("item")) : null;
        return new ServerTowRope(tag.getUUID("id"), start, end, item, tag.getDouble("length"));
    }
}
