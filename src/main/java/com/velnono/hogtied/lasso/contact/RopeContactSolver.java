/*
 * Keeps a rope's chain of contact points between two endpoints clear of the collision world while
 * pulling it taut. Each solve first tries to collapse the chain toward the straight chord. It then
 * rebinds contacts to nearby box edges, inserts new contacts where a span is blocked, slides
 * contacts along their edges to shorten the rope, and retires contacts that no longer bend it. Any
 * step that cannot keep the path clear returns a recovering state holding the previous contacts.
 * Simulation uses advance; fitPresentation only repairs blocked spans and leaves the sequence
 * number unchanged.
 */
package com.velnono.hogtied.lasso.contact;

import com.velnono.hogtied.lasso.RopeBlockPath;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class RopeContactSolver {
    private RopeContactSolver() {
    }

    public static RopePathState advance(
        RopePathState previous,
        Vec3 from,
        Vec3 to,
        int tick,
        RopeCollisionWorld world
    ) {
        return solve(previous, from, to, tick, world, true);
    }

    /**
     * Returns the snapshot untouched when its spans are already clear; otherwise only the repair
     * stage runs, at the snapshot's own tick.
     */
    public static RopePathState fitPresentation(RopePathState snapshot, Vec3 from, Vec3 to, RopeCollisionWorld world) {
        if (clear(from, to, snapshot.contacts(), world)) {
            return snapshot;
        }
        return solve(snapshot, from, to, snapshot.tick(), world, false);
    }

    private static RopePathState solve(
        RopePathState previous,
        Vec3 from,
        Vec3 to,
        int tick,
        RopeCollisionWorld world,
        boolean advance
    ) {
        List<RopeContact> contacts = new ArrayList<>(previous.contacts());
        long nextId = previous.nextId();
        long revision = previous.revision();
        String reason = "slide";

        // Chain-wide contraction. If the straight chord is clear and every contact can be
        // swept onto its proportional chord point, move each contact at most 0.15 toward it;
        // once all are collinear and have been releasing long enough, retire the chain.
        if (advance && !contacts.isEmpty() && world.hit(from, to) == null) {
            // Each contact is projected to the chord point at the same fraction of total path
            // length; with a path of length 4 and a contact 1 along it, the target is a quarter of
            // the way from from to to.
            List<RopeContact> chord = new ArrayList<>();
            double total = length(from, to, contacts);
            double distance = 0.0;
            Vec3 p = from;
            for (RopeContact c : contacts) {
                distance += p.distanceTo(c.position());
                p = c.position();
                Vec3 projected = from.lerp(to, distance / Math.max(1.0e-12, total));
                chord.add(new RopeContact(
                    c.id(),
                    c.feature(),
                    c.u(),
                    projected,
                    c.releaseTicks() + 1
                ));
            }
            // Contracted contacts keep their old feature and u while moving off the feature; so if
            // a later tick's chord is blocked, the rebinding step sees them drift beyond 0.02 and
            // reports the release as interrupted.
            if (RopeSweepValidator.path(from, to, contacts, chord, world)) {
                List<RopeContact> contracted = new ArrayList<>();
                boolean collinear = true;
                for (int i = 0; i < contacts.size(); i++) {
                    RopeContact a = contacts.get(i), b = chord.get(i);
                    double delta = a.position().distanceTo(b.position());
                    // Caps the step at 0.15; a contact 0.6 from its target moves a quarter of the
                    // way.
                    double blend = delta > 0.15 ? 0.15 / delta : 1.0;
                    Vec3 at = a.position().lerp(b.position(), blend);
                    collinear &= at.distanceTo(b.position()) < 0.005;
                    contracted.add(new RopeContact(
                        a.id(), a.feature(), a.u(), at, a.releaseTicks() + 1
                    ));
                }
                // Uses the release counts from before this tick, so a chain retires only after at
                // least two earlier contractions; retiring bumps the revision because the contact
                // list changes.
                boolean retire = collinear && contacts.stream().allMatch(c -> c.releaseTicks() >= 2);
                return new RopePathState(
                    previous.sequence() + 1,
                    revision + (retire ? 1 : 0),
                    nextId,
                    tick,
                    from,
                    to,
                    retire ? List.of() : contracted,
                    RopePathState.Status.VALID,
                    retire ? "chain retired" : "swept-safe chain contraction"
                );
            }
        }

        // Rebind each contact to its feature, or to the nearest nearby one. A releasing
        // contact that has drifted off its feature interrupts the release.
        for (int i = 0; advance && i < contacts.size(); i++) {
            RopeContact old = contacts.get(i);
            if (old.releaseTicks() > 0 && old.position().distanceTo(old.feature().point(old.u())) > 0.02) {
                return recovering(previous, from, to, tick, "release interrupted by obstacle");
            }
            List<RopeFeatureRef> features = features(world, old.position());
            // An equal listed feature keeps the binding; otherwise the closest feature is taken. A
            // projection more than 0.02 away (0.0004 squared) fails the tick.
            RopeFeatureRef rebound = features.contains(old.feature())
                ? old.feature()
                : features.stream()
                .min(Comparator.comparingDouble(f -> f.point(f.parameter(old.position())).distanceToSqr(old.position())))
                .orElse(null);
            if (rebound == null
                || rebound.point(rebound.parameter(old.position())).distanceToSqr(old.position()) > 0.0004
            ) {
                return recovering(previous, from, to, tick, "feature invalidated");
            }
            contacts.set(i, old.move(rebound, rebound.parameter(old.position())));
        }

        Vec3 start = from;
        // Walks every span, including the last one to the far endpoint. A blocked span is routed
        // around, and the seeds along the route become new contacts inserted before index i; route
        // is given 16 minus the current contact count.
        for (int i = 0; i <= contacts.size(); i++) {
            Vec3 end = i == contacts.size() ? to : contacts.get(i).position();
            if (world.hit(start, end) != null) {
                List<Vec3> seeds = RopeBlockPath.route(start, end, world, 16 - contacts.size());
                if (seeds == null) {
                    return recovering(previous, from, to, tick, "local repair failed");
                }
                List<RopeContact> born = new ArrayList<>();
                for (Vec3 seed : seeds) {
                    RopeFeatureRef feature = bind(seed, start, end, world);
                    if (feature == null) {
                        return recovering(previous, from, to, tick, "no exposed support");
                    }
                    double u = feature.parameter(seed);
                    born.add(new RopeContact(nextId++, feature, u, feature.point(u), 0));
                }
                contacts.addAll(i, born);
                // Skips the inserted contacts, so the next span starts at the contact that ended
                // the repaired one; spans between new seeds are checked by the full clear test
                // afterwards.
                i += born.size();
                revision++;
                reason = "local contact birth";
            }
            start = end;
        }
        if (!clear(from, to, contacts, world)) {
            return recovering(previous, from, to, tick, "repair projection blocked");
        }
        if (!advance) {
            return new RopePathState(
                previous.sequence(),
                revision,
                nextId,
                tick,
                from,
                to,
                contacts,
                RopePathState.Status.VALID,
                "presentation endpoint repair"
            );
        }

        // Up to six rounds of sliding; each target uses the neighbours' current positions, not
        // targets already chosen this round.
        for (int iteration = 0; iteration < 6; iteration++) {
            List<RopeContact> target = new ArrayList<>();
            for (int i = 0; i < contacts.size(); i++) {
                Vec3 before = i == 0 ? from : contacts.get(i - 1).position();
                Vec3 after = i == contacts.size() - 1 ? to : contacts.get(i + 1).position();
                RopeContact old = contacts.get(i);
                RopeFeatureRef chosen = old.feature();
                double chosenU = optimal(chosen, before, after);
                double cost = cost(chosen.point(chosenU), before, after);
                // Only a contact sitting at an end of its feature may hop to an adjacent feature,
                // and only when that lowers its detour cost by more than 1e-5.
                if (old.u() < 1.0e-4 || old.u() > 0.9999) {
                    for (RopeFeatureRef f : features(world, old.position())) {
                        if (!old.feature().adjacent(f)) {
                            continue;
                        }
                        double u = optimal(f, before, after);
                        double candidate = cost(f.point(u), before, after);
                        if (candidate + 1.0e-5 < cost) {
                            chosen = f;
                            chosenU = u;
                            cost = candidate;
                        }
                    }
                }
                Vec3 desired = chosen.point(chosenU);
                double distance = desired.distanceTo(old.position());
                if (distance > 0.15) {
                    desired = old.position().lerp(desired, 0.15 / distance);
                }
                double u = chosen.parameter(desired);
                target.add(old.move(chosen, u));
            }
            boolean accepted = false;
            // Line search with step fractions 1, 1/2, ..., 1/128. The first trial that does not
            // lengthen the rope, keeps every span clear and passes the sweep check from the
            // current positions is accepted.
            for (int line = 0; line < 8; line++) {
                double alpha = Math.scalb(1.0, -line);
                List<RopeContact> trial = new ArrayList<>();
                for (int i = 0; i < contacts.size(); i++) {
                    RopeContact a = contacts.get(i), b = target.get(i);
                    Vec3 p = a.position().lerp(b.position(), alpha);
                    trial.add(new RopeContact(a.id(), b.feature(), b.feature().parameter(p), p, a.releaseTicks()));
                }
                if (length(from, to, trial) > length(from, to, contacts) + 1.0e-8 || !clear(from, to, trial, world)
                    || !RopeSweepValidator.path(from, to, contacts, trial, world)) {
                    continue;
                }
                contacts = trial; accepted = true; break;
            }
            // If no common step works, each contact is tried alone at its full target, and each
            // accepted move becomes the base for the next; a round with nothing accepted ends the
            // sliding.
            if (!accepted) for (int i = 0; i < contacts.size(); i++) {
                ArrayList<RopeContact> trial = new ArrayList<>(contacts);
                trial.set(i, target.get(i));
                if (length(from, to, trial) <= length(from, to, contacts) + 1.0e-8 && clear(from, to, trial, world)
                    && RopeSweepValidator.path(from, to, contacts, trial, world)) { contacts = trial; accepted = true; }
            }
            if (!accepted) {
                break;
            }
        }

        // Runs backwards, so a removal does not shift contacts still to visit, and neighbours are
        // read after earlier removals. A contact whose detour is under 0.005, with clear direct
        // and swept spans, gains a release count. At count 2 it is removed, so it must be
        // redundant on three passes in a row. Any failure, including a NaN detour through the
        // negated test, resets the count to 0.
        for (int i = contacts.size() - 1; i >= 0; i--) {
            Vec3 before = i == 0 ? from : contacts.get(i - 1).position();
            Vec3 after = i == contacts.size() - 1 ? to : contacts.get(i + 1).position();
            RopeContact c = contacts.get(i);
            double extra = cost(c.position(), before, after) - before.distanceTo(after);
            if (!(extra < 0.005) || world.hit(before, after) != null
                || !RopeSweepValidator.span(before, c.position(), before, after, world)
                || !RopeSweepValidator.span(c.position(), after, before, after, world)) {
                contacts.set(i, new RopeContact(c.id(), c.feature(), c.u(), c.position(), 0));
            } else if (c.releaseTicks() >= 2) {
                contacts.remove(i);
                revision++;
                reason = "collinear contact death";
            } else {
                contacts.set(i, new RopeContact(c.id(), c.feature(), c.u(), c.position(), c.releaseTicks() + 1));
            }
        }
        return new RopePathState(
            previous.sequence() + 1,
            revision,
            nextId,
            tick,
            from,
            to,
            contacts,
            RopePathState.Status.VALID,
            reason
        );
    }

    /**
     * Reads the 27 cells around the point; more than 64 boxes aborts with the budget exception
     * before any edge extraction.
     */
    private static List<RopeFeatureRef> features(RopeCollisionWorld world, Vec3 point) {
        List<AABB> boxes = world.nearby(point);
        if (boxes.size() > 64) {
            throw new RopeWorkBudget.Exhausted("feature boxes");
        }
        return RopeContactGeometry.edges(boxes);
    }

    /**
     * A seed binds only to a feature passing within 0.03 of it (0.0009 squared), choosing the one
     * that gives the shortest detour between the span's ends; null if none is that close.
     */
    private static RopeFeatureRef bind(Vec3 seed, Vec3 before, Vec3 after, RopeCollisionWorld world) {
        return features(world, seed).stream()
            .filter(f -> f.point(f.parameter(seed)).distanceToSqr(seed) < 0.0009)
            .min(Comparator.comparingDouble(f -> cost(f.point(f.parameter(seed)), before, after)))
            .orElse(null);
    }

    /**
     * Ternary search over u in [0,1], keeping the two thirds on the cheaper side each step; 24
     * steps shrink the bracket to (2/3)^24, about 6e-5, and its midpoint is returned.
     */
    private static double optimal(RopeFeatureRef f, Vec3 before, Vec3 after) {
        double low = 0.0, high = 1.0;
        for (int n = 0; n < 24; n++) {
            double a = (2.0 * low + high) / 3.0;
            double b = (low + 2.0 * high) / 3.0;
            if (cost(f.point(a), before, after) < cost(f.point(b), before, after)) {
                high = b;
            } else {
                low = a;
            }
        }
        return (low + high) * 0.5;
    }

    /**
     * True when every span from from, through each contact, to to is unobstructed; with no
     * contacts it tests the single straight segment.
     */
    public static boolean clear(Vec3 from, Vec3 to, List<RopeContact> contacts, RopeBlockPath.Obstacles world) {
        Vec3 previous = from;
        for (RopeContact c : contacts) {
            if (world.hit(previous, c.position()) != null) {
                return false;
            }
            previous = c.position();
        }
        return world.hit(previous, to) == null;
    }

    private static double cost(Vec3 p, Vec3 a, Vec3 b) {
        return a.distanceTo(p) + p.distanceTo(b);
    }

    private static double length(Vec3 from, Vec3 to, List<RopeContact> contacts) {
        double length = 0.0; Vec3 previous = from;
        for (RopeContact c : contacts) { length += previous.distanceTo(c.position()); previous = c.position(); }
        return length + previous.distanceTo(to);
    }

    /**
     * Keeps the old contacts, revision and id counter but records the new endpoints and tick,
     * advancing only the sequence.
     */
    public static RopePathState recovering(
        RopePathState old, Vec3 from, Vec3 to, int tick, String reason
    ) {
        return new RopePathState(old.sequence() + 1, old.revision(), old.nextId(), tick,
            from, to, old.contacts(), RopePathState.Status.RECOVERING, reason);
    }
}
