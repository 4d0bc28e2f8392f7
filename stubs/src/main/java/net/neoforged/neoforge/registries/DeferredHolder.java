package net.neoforged.neoforge.registries;
// Stand-in for NeoForge (DeferredHolder, a lazy reference to a registry entry); not the real code.

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    DeferredHolder(ResourceLocation id) {
        this.id = id;
    }

    @Override
    public T get() { return Objects.requireNonNull(value, () -> "Registry entry not present: " + id); }

    void bind(T value) { this.value = value; }

    public ResourceLocation getId() { return id; }
}
