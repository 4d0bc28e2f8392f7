package net.minecraft.client.model;
// Stand-in for Minecraft (HumanoidModel: head, body, arms and legs with a simple walk/look pose); not the real code.

import java.util.List;
import java.util.Map;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> implements ArmedModel {
    public final ModelPart head;
    public final ModelPart hat;
    public final ModelPart body;
    public final ModelPart rightArm;
    public final ModelPart leftArm;
    public final ModelPart rightLeg;
    public final ModelPart leftLeg;
    public boolean crouching;

    public HumanoidModel(ModelPart root) {
        this.head = root.getChild("head");
        this.hat = root.getChild("hat");
        this.body = root.getChild("body");
        this.rightArm = root.getChild("right_arm");
        this.leftArm = root.getChild("left_arm");
        this.rightLeg = root.getChild("right_leg");
        this.leftLeg = root.getChild("left_leg");
    }

    /** Stand-in factory of the vanilla biped parts (pixel units). */
    public static ModelPart createRoot(float grow) {
        return new ModelPart(List.of(), Map.of(
                "head", ModelPart.of(0, 0, 0, Map.of(), new ModelPart.Cube(-4, -8, -4, 8, 8, 8, grow)),
                "hat", ModelPart.of(0, 0, 0, Map.of(), new ModelPart.Cube(-4, -8, -4, 8, 8, 8, grow + 0.5F)),
                "body", ModelPart.of(0, 0, 0, Map.of(), new ModelPart.Cube(-4, 0, -2, 8, 12, 4, grow)),
                "right_arm", ModelPart.of(-5, 2, 0, Map.of(), new ModelPart.Cube(-3, -2, -2, 4, 12, 4, grow)),
                "left_arm", ModelPart.of(5, 2, 0, Map.of(), new ModelPart.Cube(-1, -2, -2, 4, 12, 4, grow)),
                "right_leg", ModelPart.of(-1.9F, 12, 0, Map.of(), new ModelPart.Cube(-2, 0, -2, 4, 12, 4, grow)),
                "left_leg", ModelPart.of(1.9F, 12, 0, Map.of(), new ModelPart.Cube(-2, 0, -2, 4, 12, 4, grow))));
    }

    protected Iterable<ModelPart> parts() { return List.of(head, body, rightArm, leftArm, rightLeg, leftLeg, hat); }

    /**
     * The entity and ageInTicks arguments are ignored, so this stub applies no idle arm bobbing,
     * held-item or blocking arm poses, attack swing or swimming pose. The real class derives all
     * of these from the entity and the tick age. The walking, riding and crouching values do match
     * the real model.
     */
    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
            float headPitch) {
        head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
        head.xRot = headPitch * Mth.DEG_TO_RAD;
        body.yRot = 0.0F;
        rightArm.z = 0.0F;
        rightArm.x = -5.0F;
        leftArm.z = 0.0F;
        leftArm.x = 5.0F;
        float swing = limbSwing * 0.6662F;
        rightArm.xRot = Mth.cos(swing + Mth.PI) * 2.0F * limbSwingAmount * 0.5F;
        leftArm.xRot = Mth.cos(swing) * 2.0F * limbSwingAmount * 0.5F;
        rightArm.yRot = 0.0F;
        leftArm.yRot = 0.0F;
        rightArm.zRot = 0.0F;
        leftArm.zRot = 0.0F;
        rightLeg.xRot = Mth.cos(swing) * 1.4F * limbSwingAmount;
        leftLeg.xRot = Mth.cos(swing + Mth.PI) * 1.4F * limbSwingAmount;
        rightLeg.yRot = 0.0F;
        leftLeg.yRot = 0.0F;
        rightLeg.zRot = 0.0F;
        leftLeg.zRot = 0.0F;
        if (riding) {
            rightArm.xRot -= Mth.PI / 5.0F;
            leftArm.xRot -= Mth.PI / 5.0F;
            rightLeg.xRot = -1.4137167F;
            rightLeg.yRot = Mth.PI / 10.0F;
            rightLeg.zRot = 0.07853982F;
            leftLeg.xRot = -1.4137167F;
            leftLeg.yRot = -Mth.PI / 10.0F;
            leftLeg.zRot = -0.07853982F;
        }
        if (crouching) {
            body.xRot = 0.5F;
            rightArm.xRot += 0.4F;
            leftArm.xRot += 0.4F;
            rightLeg.z = 4.0F;
            leftLeg.z = 4.0F;
            rightLeg.y = 12.2F;
            leftLeg.y = 12.2F;
            head.y = 4.2F;
            body.y = 3.2F;
            leftArm.y = 5.2F;
            rightArm.y = 5.2F;
        } else {
            body.xRot = 0.0F;
            rightLeg.z = 0.0F;
            leftLeg.z = 0.0F;
            rightLeg.y = 12.0F;
            leftLeg.y = 12.0F;
            head.y = 0.0F;
            body.y = 0.0F;
            leftArm.y = 2.0F;
            rightArm.y = 2.0F;
        }
        hat.copyFrom(head);
    }

    @Override
    public void renderToBuffer(PoseStack pose, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        // The color argument is dropped and baby models get no head scaling, while the real class
        // passes the color on to each part and scales young models.
        for (ModelPart part : parts()) part.render(pose, buffer, packedLight, packedOverlay);
    }

    protected ModelPart getArm(HumanoidArm side) { return side == HumanoidArm.LEFT ? leftArm : rightArm; }

    @Override
    public void translateToHand(HumanoidArm side, PoseStack pose) { getArm(side).translateAndRotate(pose); }
}
