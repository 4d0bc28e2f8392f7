package net.neoforged.neoforge.registries;
// Stand-in for NeoForge (DeferredHolder, a lazy reference to a registry entry); not the real code.

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** Refers to a registry entry that is registered later; {@link #get()} works after registration. */
public class DeferredHolder<R, T extends R> implements Supplier<T> {
    protected final ResourceKey<? extends Registry<R>> registryKey;
    protected final ResourceKey<R> key;
    @Nullable
    private T value;

    protected DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        this.registryKey = registryKey;
        this.key = ResourceKey.create(registryKey, id);
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey,
            ResourceLocation id) {
        return new DeferredHolder<>(registryKey, id);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        if (value == null) {
            Registry<?> registry = BuiltInRegistries.byKey(registryKey);
            Object found = registry == null ? null : registry.get(key.location());
            if (found == null) {
                throw new NullPointerException("Registry entry not present: " + key.location());
            }
            value = (T) found;
        }
        return value;
    }

    public T value() {
        return get();
    }

    void bind(T value) {
        this.value = value;
    }

    public boolean isBound() {
        return value != null;
    }

    public ResourceLocation getId() {
        return key.location();
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeferredHolder<?, ?> other && other.key.equals(key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key.location() + "}";
    }
}
