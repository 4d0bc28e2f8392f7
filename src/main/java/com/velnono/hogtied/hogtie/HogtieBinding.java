/*
 * Per-captive restraint state that refreshes the ragdoll restraint anchors each tick and drives
 * hogtie physics, passing on the captive's last movement input only while its saved grip is LOOSE;
 * close undoes both and turns the physics off.
 */
package com.velnono.hogtied.hogtie;

import com.velnono.hogtied.compat.ragdoll.RagdollCompat;
import com.velnono.hogtied.config.HogtiedConfig;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

final class HogtieBinding {
    private final RagdollCompat.Restraint restraint = RagdollCompat.restraint();
    List<Vec3> anchors = List.of();
    float forward, strafe;
    /**
     * Game time of the last forward/strafe input; starting at -1000 keeps input from counting as
     * recent before any arrives.
     */
    long lastInput = -1000L;
    void tick(final ServerLevel level, final LivingEntity captive, final long now) {
        // A runtime or linkage failure closes the restraint and empties the anchors instead of
        // escaping the tick.
        if (this.restraint != null) try {
            this.anchors = this.restraint.tick(level, captive, now);
        } catch (final RuntimeException | LinkageError failure) {
            this.restraint.close();
            this.anchors = List.of();
        }
        // Input counts as recent for 10 ticks: with lastInput 95 it still applies at now 105 and
        // becomes zero at 106.
        RagdollCompat.hogtiePhysics(level, captive, true,
            canRoll(level, captive) && now - lastInput <= 10 ? forward : 0.0F,
            canRoll(level, captive) && now - lastInput <= 10 ? strafe : 0.0F,
            HogtiedConfig.SERVER.hogtieRollSpeed.get());
    }

    void close(final ServerLevel level, final LivingEntity captive) {
        if (this.restraint != null) this.restraint.close();
        this.anchors = List.of();
        RagdollCompat.hogtiePhysics(level, captive, false, 0.0F, 0.0F, 0.0D);
    }

    private boolean canRoll(final ServerLevel level, final LivingEntity captive) {
        final HogtieSavedData.Entry entry = HogtieSavedData.get(level.getServer()).entry(captive.getUUID());
        return entry != null && entry.grip == HogtieSavedData.Grip.LOOSE;
    }
}
