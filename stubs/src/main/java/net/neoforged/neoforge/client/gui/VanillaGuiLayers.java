package net.neoforged.neoforge.client.gui;
// Stand-in for NeoForge (ids of the vanilla HUD layers); not the real code.

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public final class VanillaGuiLayers {
    public static final ResourceLocation CROSSHAIR = ResourceLocation.withDefaultNamespace("crosshair");

    public static final List<ResourceLocation> ORDER = List.of("camera_overlays", "crosshair", "hotbar",
            "player_health", "selected_item_name", "overlay_message", "chat", "debug_overlay").stream()
            .map(ResourceLocation::withDefaultNamespace).toList();
}
