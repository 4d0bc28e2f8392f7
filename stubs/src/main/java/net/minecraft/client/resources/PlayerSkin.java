package net.minecraft.client.resources;
// Stand-in for Minecraft (PlayerSkin record); not the real code.

import net.minecraft.resources.ResourceLocation;

public record PlayerSkin(ResourceLocation texture, Model model) {
    public enum Model {
        SLIM,
        WIDE
    }
}
