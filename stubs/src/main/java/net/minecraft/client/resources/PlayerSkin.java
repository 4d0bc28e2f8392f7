package net.minecraft.client.resources;
// Stand-in for Minecraft (PlayerSkin record); not the real code.

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** A player's skin textures and arm model. */
public record PlayerSkin(ResourceLocation texture, @Nullable String textureUrl, @Nullable ResourceLocation capeTexture,
        @Nullable ResourceLocation elytraTexture, Model model, boolean secure) {

    /** Arm width of the skin. */
    public enum Model {
        SLIM("slim"),
        WIDE("default");

        private final String id;

        Model(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }
    }
}
