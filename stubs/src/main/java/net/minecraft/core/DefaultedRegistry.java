package net.minecraft.core;
// Stand-in for Minecraft (DefaultedMappedRegistry); not the real code.

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

/** A registry whose lookups of unknown ids give the default entry (e.g. air). */
public class DefaultedRegistry<T> extends MappedRegistry<T> {
    private final ResourceLocation defaultKey;

    public DefaultedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key) {
        super(key);
        this.defaultKey = ResourceLocation.parse(defaultKey);
    }

    @Override
    public T get(@Nullable ResourceLocation id) {
        T v = super.get(id);
        return v != null ? v : super.get(defaultKey);
    }

    @Override
    public ResourceLocation getKey(T value) {
        ResourceLocation id = super.getKey(value);
        return id != null ? id : defaultKey;
    }
}
