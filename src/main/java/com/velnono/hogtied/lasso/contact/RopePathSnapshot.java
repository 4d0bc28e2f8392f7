/*
 * Converts a RopePathState to an NBT compound and back. encode writes format version 1, the
 * counters, the tick, a validity flag, the reason, both endpoints and, for each contact, its
 * segment ends, position, parameter and release ticks. decode rejects any version other than 1,
 * more than 16 contacts, an id that is not positive or repeats, a parameter outside 0 to 1 or not
 * finite, and any vector that is not three finite doubles, throwing IllegalArgumentException. The
 * stored length and the flat "p" list are written but never read back, since the state recomputes
 * its length from its points.
 */
package com.velnono.hogtied.lasso.contact;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.phys.Vec3;

public final class RopePathSnapshot {
    private RopePathSnapshot() {
    }

    public static CompoundTag encode(RopePathState state) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("version", 1);
        tag.putLong("seq", state.sequence());
        tag.putLong("revision", state.revision());
        tag.putLong("nextId", state.nextId());
        tag.putInt("tick", state.tick());
        // Status is kept as a boolean, so decode maps false back to RECOVERING.
        tag.putBoolean("valid", state.status() == RopePathState.Status.VALID);
        tag.putString("reason", state.reason());
        put(tag, "from", state.from());
        put(tag, "to", state.to());
        ListTag list = new ListTag();
        // Flat x, y, z per contact: two contacts give six doubles.
        ListTag legacy = new ListTag();
        for (RopeContact c : state.contacts()) {
            CompoundTag item = new CompoundTag();
            item.putLong("id", c.id());
            put(item, "a", c.feature().start());
            put(item, "b", c.feature().end());
            put(item, "p", c.position());
            item.putDouble("u", c.u());
            item.putInt("release", c.releaseTicks());
            list.add(item);
            legacy.add(DoubleTag.valueOf(c.position().x));
            legacy.add(DoubleTag.valueOf(c.position().y));
            legacy.add(DoubleTag.valueOf(c.position().z));
        }
        tag.put("contacts", list);
        tag.put("p", legacy);
        tag.putDouble("length", state.length());
        return tag;
    }

    public static RopePathState decode(CompoundTag tag) {
        // A missing version reads as 0 and is rejected.
        if (tag.getInt("version") != 1) throw new IllegalArgumentException("Rope snapshot version");
        ListTag list = tag.getList("contacts", Tag.TAG_COMPOUND);
        if (list.size() > 16) throw new IllegalArgumentException("Too many rope contacts");
        List<RopeContact> contacts = new ArrayList<>();
        Set<Long> ids = new HashSet<>();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag item = list.getCompound(i);
            long id = item.getLong("id");
            // HashSet.add returns false on a repeat, so ids 3 and 3 fail, and so does id 0.
            if (id <= 0 || !ids.add(id)) throw new IllegalArgumentException("Rope contact identity");
            double u = item.getDouble("u");
            if (!Double.isFinite(u) || u < 0.0D || u > 1.0D) throw new IllegalArgumentException("Rope parameter");
            contacts.add(new RopeContact(id, new RopeFeatureRef(get(item, "a"), get(item, "b")),
                    u, get(item, "p"), item.getInt("release")));
        }
        // Sequence, revision, nextId, tick and release ticks are taken as stored, without range
        // checks.
        return new RopePathState(tag.getLong("seq"), tag.getLong("revision"), tag.getLong("nextId"),
                tag.getInt("tick"), get(tag, "from"), get(tag, "to"), contacts,
                tag.getBoolean("valid") ? RopePathState.Status.VALID : RopePathState.Status.RECOVERING,
                tag.getString("reason"));
    }

    private static void put(CompoundTag tag, String key, Vec3 p) {
        ListTag list = new ListTag();
        list.add(DoubleTag.valueOf(p.x));
        list.add(DoubleTag.valueOf(p.y));
        list.add(DoubleTag.valueOf(p.z));
        tag.put(key, list);
    }

    private static Vec3 get(CompoundTag tag, String key) {
        ListTag list = tag.getList(key, Tag.TAG_DOUBLE);
        // The count is checked before reading, so a short list fails here rather than yielding a
        // partial vector.
        if (list.size() != 3) throw new IllegalArgumentException("Rope coordinate count");
        Vec3 p = new Vec3(list.getDouble(0), list.getDouble(1), list.getDouble(2));
        if (!RopeCollisionQuery.finite(p)) throw new IllegalArgumentException("Nonfinite snapshot");
        return p;
    }
}
