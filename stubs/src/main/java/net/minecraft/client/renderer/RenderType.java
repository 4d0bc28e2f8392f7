package net.minecraft.client.renderer;
// Stand-in for Minecraft (RenderType: a named draw state keyed by texture; nothing is drawn); not the real code.

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

/** A draw state. Instances are shared per kind and texture, so they can key buffers. */
public record RenderType(String name, ResourceLocation texture) {
    private static final Map<String, RenderType> TYPES = new ConcurrentHashMap<>();

    private static RenderType of(String name, ResourceLocation texture) {
        return TYPES.computeIfAbsent(name + "[" + texture + "]", k -> new RenderType(name, texture));
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) { return of("entity_cutout_no_cull", texture); }

    public static RenderType entitySolid(ResourceLocation texture) { return of("entity_solid", texture); }

    public static RenderType entityTranslucent(ResourceLocation texture) { return of("entity_translucent", texture); }

    @Override
    public String toString() { return name + "[" + texture + "]"; }
}
