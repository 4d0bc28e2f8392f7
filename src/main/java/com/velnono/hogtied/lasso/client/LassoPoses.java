package com.velnono.hogtied.lasso.client;

import com.velnono.hogtied.lasso.LassoLoopEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Arm and leg poses for roped humanoids and for players holding a lasso.
 */
public final class LassoPoses {

    private LassoPoses() {
    }

    /**
     * eased 0 keeps the model's own pose; 1 replaces it fully.
     */
    private static void poseArm(ModelPart arm, float pitch, float yaw, float roll, float eased) {
        arm.xRot = Mth.lerp(eased, arm.xRot, pitch);
        arm.yRot = Mth.lerp(eased, arm.yRot, yaw);
        arm.zRot = Mth.lerp(eased, arm.zRot, roll);
    }

    public static void apply(LivingEntity entity, HumanoidModel<?> model, float ticks) {
        LassoLoopEntity captiveLoop = LassoClient.captiveLoop(entity);
        // A loop seated on the body skips this captive pose and falls through to the player check.
        if (captiveLoop != null && !captiveLoop.onBody()) {
            // Caught but not seated on the body: both arms ease in against the sides.
            float eased = LassoHandRenderer.ease(captiveLoop.clientStateAge(ticks) / 8.0F);
            poseArm(model.rightArm, 0.01F, 0.0F, -0.1F, eased);
            poseArm(model.leftArm, 0.01F, 0.0F, 0.1F, eased);
            // While being reeled in, the legs follow the loop's stride.
            if (captiveLoop.isReeling()) {
                float tug = captiveLoop.clientStride(ticks);
                model.rightLeg.xRot = tug;
                model.leftLeg.xRot = -tug;
            }
        } else if (entity instanceof Player player && LassoHandRenderer.selected(player)) {
            float raise = LassoHandRenderer.raiseProgress(player, ticks);
            float wind = LassoClient.windTicksOf(player, ticks);
            // Settling starts at wind 8 and spans 5 ticks.
            float settle = LassoHandRenderer.ease((wind - 8.0F) / 5.0F);
            // Lift is zero outside wind 0 to 8 and peaks at wind 4.
            float lift = wind > 0.0F && wind < 8.0F
                    ? Mth.sin(Mth.PI * wind / 8.0F) : 0.0F;
            // The right arm is raised overhead; after the first 8 wind-up ticks it circles
            // with the spin.
            float sway = LassoHandRenderer.spinAngle(wind);
            float tiltSway = 0.14F * settle * Mth.sin(sway);
            float rodTilt = -2.75F - lift * 0.15F + tiltSway;
            float stir = 0.12F * settle * Mth.cos(sway);
            float leanOut = 0.09F + 0.15F * settle * Mth.cos(sway);
            if (LassoClient.loopOf(player) != null) {
                // With a loop out, the rope arm follows the head.
                rodTilt = model.head.xRot - 1.5707963267948966F;
                stir = model.head.yRot - 0.1F;
            }
            // Blend from the walking arm toward the rope arm as the item is raised.
            model.rightArm.xRot = Mth.lerp(raise, -0.38F + model.rightArm.xRot * 0.35F, rodTilt);
            model.rightArm.yRot = raise * stir;
            model.rightArm.zRot = Mth.lerp(raise, 0.12F, leanOut);
            // Off arm hangs slightly forward with a damped swing.
            model.leftArm.xRot = -0.12F + model.leftArm.xRot * 0.22F;
            model.leftArm.yRot = 0.0F;
            model.leftArm.zRot = -0.07F;
            // Shift both arms slightly forward.
            model.rightArm.z = -0.10F * raise;
            model.leftArm.z = -0.08F;
        } else {
            // Returning here leaves the sleeves and pants untouched when no pose was applied.
            return;
        }
        if (model instanceof PlayerModel<?> playerModel) {
            // The overlay layers copy the limb rotations so they stay on the posed limbs.
            playerModel.rightSleeve.copyFrom(model.rightArm);
            playerModel.leftSleeve.copyFrom(model.leftArm);
            playerModel.rightPants.copyFrom(model.rightLeg);
            playerModel.leftPants.copyFrom(model.leftLeg);
        }
    }
}
