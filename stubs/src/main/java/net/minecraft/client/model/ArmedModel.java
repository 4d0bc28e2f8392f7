package net.minecraft.client.model;
// Stand-in for Minecraft (ArmedModel interface); not the real code.

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.world.entity.HumanoidArm;

public interface ArmedModel {
    void translateToHand(HumanoidArm side, PoseStack pose);
}
