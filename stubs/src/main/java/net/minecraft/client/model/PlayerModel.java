package net.minecraft.client.model;
// Stand-in for Minecraft (PlayerModel: biped plus sleeve, pants and jacket layers); not the real code.

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

/** The player model; slim models have 3-pixel arms. */
public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    /**
     * Unlike the real player model, there are no ear or cloak parts here, so nothing can draw ears
     * or a cape.
     */
    public final ModelPart leftSleeve;
    public final ModelPart rightSleeve;
    public final ModelPart leftPants;
    public final ModelPart rightPants;
    public final ModelPart jacket;
    private final boolean slim;

    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
        this.slim = slim;
        this.leftSleeve = root.getChild("left_sleeve");
        this.rightSleeve = root.getChild("right_sleeve");
        this.leftPants = root.getChild("left_pants");
        this.rightPants = root.getChild("right_pants");
        this.jacket = root.getChild("jacket");
    }

    public static ModelPart createRoot(boolean slim) {
        ModelPart base = HumanoidModel.createRoot(0.0F);
        Map<String, ModelPart> parts = new HashMap<>();
        for (String name : List.of("head", "hat", "body", "right_leg", "left_leg")) {
            parts.put(name, base.getChild(name));
        }
        float w = slim ? 3 : 4;
        float armY = slim ? 2.5F : 2.0F;
        parts.put("right_arm", ModelPart.of(-5, armY, 0, Map.of(), new ModelPart.Cube(-w + 1, -2, -2, w, 12, 4, 0)));
        parts.put("left_arm", ModelPart.of(5, armY, 0, Map.of(), new ModelPart.Cube(-1, -2, -2, w, 12, 4, 0)));
        parts.put("right_sleeve", ModelPart.of(-5, armY, 0, Map.of(),
                new ModelPart.Cube(-w + 1, -2, -2, w, 12, 4, 0.25F)));
        parts.put("left_sleeve", ModelPart.of(5, armY, 0, Map.of(), new ModelPart.Cube(-1, -2, -2, w, 12, 4, 0.25F)));
        parts.put("right_pants", ModelPart.of(-1.9F, 12, 0, Map.of(), new ModelPart.Cube(-2, 0, -2, 4, 12, 4, 0.25F)));
        parts.put("left_pants", ModelPart.of(1.9F, 12, 0, Map.of(), new ModelPart.Cube(-2, 0, -2, 4, 12, 4, 0.25F)));
        parts.put("jacket", ModelPart.of(0, 0, 0, Map.of(), new ModelPart.Cube(-4, 0, -2, 8, 12, 4, 0.25F)));
        return new ModelPart(List.of(), parts);
    }

    @Override
    protected Iterable<ModelPart> parts() {
        return List.of(head, body, rightArm, leftArm, rightLeg, leftLeg, hat, leftPants, rightPants, leftSleeve,
                rightSleeve, jacket);
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
            float headPitch) {
        super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        leftPants.copyFrom(leftLeg);
        rightPants.copyFrom(rightLeg);
        leftSleeve.copyFrom(leftArm);
        rightSleeve.copyFrom(rightArm);
        jacket.copyFrom(body);
    }

    @Override
    public void translateToHand(HumanoidArm side, PoseStack pose) {
        ModelPart arm = getArm(side);
        float shift = slim ? 0.5F * (side == HumanoidArm.RIGHT ? 1 : -1) : 0.0F;
        arm.x += shift;
        arm.translateAndRotate(pose);
        arm.x -= shift;
    }
}
