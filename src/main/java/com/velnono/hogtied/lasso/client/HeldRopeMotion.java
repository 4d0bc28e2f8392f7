/*
 * Simulates three damped springs that trail behind the hands to give the held rope's loop, coil
 * and slack a swinging direction. `update` builds each goal from the view basis vectors, then
 * either snaps all three springs to their goals or advances them over the elapsed time, feeding in
 * hand travel as inertia. The direction getters read the results after that.
 */
package com.velnono.hogtied.lasso.client;

import net.minecraft.world.phys.Vec3;

final class HeldRopeMotion {
	private final Spring loop = new Spring();
	private final Spring coil = new Spring();
	private final Spring slack = new Spring();
	private Vec3 previousRight = Vec3.ZERO;
	private Vec3 previousLeft = Vec3.ZERO;
	/**
	 * NaN makes the first `elapsed` non-finite, so the first `update` always snaps the springs.
	 */
	private float previousTime = Float.NaN;

	void update(
			Vec3 rightHand,
			Vec3 leftHand,
			Vec3 forward,
			Vec3 right,
			Vec3 up,
			float time,
			float wind,
			float raise,
			boolean firstPerson,
			boolean thrown) {
		float elapsed = time - previousTime;
		// In first person the loop goal sits nearer the centre, with a right offset of 0.14
		// instead of 0.47.
		Vec3 loopGoal = up.reverse()
				.add(right.scale(firstPerson ? 0.14 : 0.47))
				.add(forward.scale(0.58));
		Vec3 coilGoal = up.reverse()
				.subtract(right.scale(firstPerson ? 0.06 : 0.32))
				.add(forward.scale(0.30));
		// With raise at 1, the slack goal reaches 1.07 forward instead of 0.42.
		Vec3 slackGoal = up.reverse().add(forward.scale(0.42 + 0.65 * raise));
		// Snaps when time runs backwards or jumps by more than 3, or when either hand moves more
		// than one unit, since the squared distance exceeds 1.
		if (!Float.isFinite(elapsed)
				|| elapsed < 0
				|| elapsed > 3
				|| previousRight.distanceToSqr(rightHand) > 1
				|| previousLeft.distanceToSqr(leftHand) > 1) {
			loop.reset(loopGoal);
			coil.reset(coilGoal);
			slack.reset(slackGoal);
		} else if (elapsed > 0.0001F) {
			Vec3 rightTravel = rightHand.subtract(previousRight);
			Vec3 leftTravel = leftHand.subtract(previousLeft);
			loop.advance(
					loopGoal,
					rightTravel,
					elapsed,
					wind > 0 ? 0.50 : 0.26,
					wind > 0 ? 1.35 : 0.63);
			coil.advance(coilGoal, leftTravel, elapsed, 0.24, 0.55);
			slack.advance(
					slackGoal,
					rightTravel.lerp(leftTravel, 0.5),
					elapsed,
					0.34,
					0.66);
		} else {
			return;
		}
		previousRight = rightHand;
		previousLeft = leftHand;
		previousTime = time;
	}

	Vec3 loopDirection() {
		return loop.position.normalize();
	}

	Vec3 coilDirection() {
		return coil.position.normalize();
	}

	Vec3 slackDirection() {
		// Unlike the other two, this is returned unnormalized.
		return slack.position;
	}

	private static final class Spring {
		private Vec3 position = Vec3.ZERO;
		private Vec3 velocity = Vec3.ZERO;

		void reset(Vec3 value) {
			position = value;
			velocity = Vec3.ZERO;
		}

		void advance(
				Vec3 goal,
				Vec3 gripTravel,
				double ticks,
				double stiffness,
				double damping) {
			// Substeps run at about three per tick, so 1 tick gives 3 steps of 1/3 and 0.5 gives 2
			// steps of 0.25.
			int steps = Math.max(1, (int) Math.ceil(ticks * 3));
			double step = ticks / steps;
			// The total grip travel scaled by 1.4 is split over the substeps, shifting the spring
			// opposite to the hand's motion so the rope lags behind it.
			Vec3 inertialOffset = gripTravel.scale(1.40 / steps);
			for (int i = 0; i < steps; i++) {
				position = position.subtract(inertialOffset);
				// Each substep accelerates toward the goal, then decays velocity by `exp(-damping
				// * step)`.
				velocity = velocity.add(goal.subtract(position).scale(stiffness * step))
						.scale(Math.exp(-damping * step));
				position = position.add(velocity.scale(step));
			}
		}
	}
}
