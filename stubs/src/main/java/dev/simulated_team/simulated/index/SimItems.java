package dev.simulated_team.simulated.index;
// Stand-in for Simulated (item registrations); not the real code.

import dev.simulated_team.simulated.Simulated;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

public final class SimItems {
    private static final Item ROPE_COUPLING_ITEM = Registry.register(BuiltInRegistries.ITEM,
            Simulated.path("rope_coupling"), new Item(new Item.Properties()));
    public static final Supplier<Item> ROPE_COUPLING = () -> ROPE_COUPLING_ITEM;

    public static void init() {
    }
}
