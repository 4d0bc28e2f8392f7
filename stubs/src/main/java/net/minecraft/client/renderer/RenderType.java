package net.minecraft.client.renderer;
// Stand-in for Minecraft (RenderType: a named draw state keyed by texture; nothing is drawn); not the real code.

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** A draw state. Instances are shared per kind and texture, so they can key buffers. */
public final class RenderType {
    private static final Map<String, RenderType> TYPES = new ConcurrentHashMap<>();

    private final String name;
    @Nullable
    private final ResourceLocation texture;

    private RenderType(String name, @Nullable ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    private static RenderType of(String name, @Nullable ResourceLocation texture) {
        return TYPES.computeIfAbsent(name + "[" + texture + "]", k -> new RenderType(name, texture));
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return of("entity_cutout_no_cull", texture);
    }

    public static RenderType entityCutout(ResourceLocation texture) {
        return of("entity_cutout", texture);
    }

    public static RenderType entitySolid(ResourceLocation texture) {
        return of("entity_solid", texture);
    }

    public static RenderType entityTranslucent(ResourceLocation texture) {
        return of("entity_translucent", texture);
    }

    public static RenderType lines() {
        return of("lines", null);
    }

    public String name() {
        return name;
    }

    @Nullable
    public ResourceLocation texture() {
        return texture;
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "[" + texture + "]";
    }
}
