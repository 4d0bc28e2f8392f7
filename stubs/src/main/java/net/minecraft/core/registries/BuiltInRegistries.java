package net.minecraft.core.registries;
// Stand-in for Minecraft (BuiltInRegistries); not the real code.

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;
import org.jetbrains.annotations.Nullable;

/** The registries whose content is code; vanilla entries are added when this class loads. */
public final class BuiltInRegistries {
    private static final Map<ResourceKey<? extends Registry<?>>, Registry<?>> BY_KEY = new LinkedHashMap<>();
    /**
     * Only these seven registries exist here, so byKey gives null for other built-in keys, such as
     * particle types, which the game has.
     */
    public static final DefaultedRegistry<Block> BLOCK = add(new DefaultedRegistry<>("minecraft:air", Registries.BLOCK));
    public static final DefaultedRegistry<Item> ITEM = add(new DefaultedRegistry<>("minecraft:air", Registries.ITEM));
    public static final DefaultedRegistry<Fluid> FLUID = add(new DefaultedRegistry<>("minecraft:empty", Registries.FLUID));
    public static final DefaultedRegistry<EntityType<?>> ENTITY_TYPE =
            add(new DefaultedRegistry<>("minecraft:pig", Registries.ENTITY_TYPE));
    public static final MappedRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPE =
            add(new MappedRegistry<>(Registries.BLOCK_ENTITY_TYPE));
    public static final MappedRegistry<SoundEvent> SOUND_EVENT = add(new MappedRegistry<>(Registries.SOUND_EVENT));
    public static final MappedRegistry<Attribute> ATTRIBUTE = add(new MappedRegistry<>(Registries.ATTRIBUTE));

    static {
        bootstrap();
    }

    private BuiltInRegistries() {}

    private static <R extends Registry<?>> R add(R registry) {
        BY_KEY.put(registry.key(), registry);
        return registry;
    }

    /** Registry for a key, as the game's registry of registries would answer; null when unknown. */
    @Nullable
    public static Registry<?> byKey(ResourceKey<? extends Registry<?>> key) { return BY_KEY.get(key); }

    public static Iterable<Registry<?>> all() { return BY_KEY.values(); }

    /**
     * Nothing freezes the registries after these classes load, so later registration still works,
     * unlike the game, which freezes them after bootstrap.
     */
    public static void bootstrap() {
        ClassLoader loader = BuiltInRegistries.class.getClassLoader();
        for (String name : new String[] {"net.minecraft.world.level.material.Fluids", "net.minecraft.world.level.block.Blocks",
                "net.minecraft.world.item.Items", "net.minecraft.world.entity.EntityType",
                "net.minecraft.sounds.SoundEvents", "net.minecraft.world.entity.ai.attributes.Attributes"}) {
            try {
                Class.forName(name, true, loader);
            } catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
        }
    }
}
