package net.minecraft.core;
// Stand-in for Minecraft (HolderLookup); not the real code.

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface HolderLookup<T> {
    interface Provider {
        <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> key);
    }
}
