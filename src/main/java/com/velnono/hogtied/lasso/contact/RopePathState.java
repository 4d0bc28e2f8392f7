/*
 * Describes a rope path from one endpoint through ordered contact positions to the other, tagged
 * with sequence, revision, the next contact id, tick, status and a reason text.
 */
package com.velnono.hogtied.lasso.contact;

import java.util.List;

import net.minecraft.world.phys.Vec3;

/**
 * Immutable rope contact state; the contact list is copied on construction.
 */
public record RopePathState(long sequence, long revision, long nextId, int tick,
        Vec3 from, Vec3 to, List<RopeContact> contacts, Status status, String reason) {
    public enum Status { VALID, RECOVERING }

    public RopePathState {
        // List.copyOf makes the list unmodifiable and throws NullPointerException on a null list
        // or a null element.
        contacts = List.copyOf(contacts);
    }

    public static RopePathState empty() {
        // nextId starts at 1, matching the snapshot rule that contact ids are positive.
        return new RopePathState(0, 0, 1, 0, Vec3.ZERO, Vec3.ZERO, List.of(), Status.VALID, "initial");
    }

    public List<Vec3> points() {
        return contacts.stream().map(RopeContact::position).toList();
    }

    /**
     * With from (0,0,0), one contact at (3,4,0) and to (3,4,12), this gives 5 + 12 = 17; with no
     * contacts it is the straight distance.
     */
    public double length() {
        double length = 0.0D;
        Vec3 previous = from;
        for (RopeContact c : contacts) {
            length += previous.distanceTo(c.position());
            previous = c.position();
        }
        return length + previous.distanceTo(to);
    }
}
