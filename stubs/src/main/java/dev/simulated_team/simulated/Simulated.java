package dev.simulated_team.simulated;
// Stand-in for Simulated (mod entry point); not the real code.

import dev.simulated_team.simulated.index.SimBlocks;
import dev.simulated_team.simulated.index.SimItems;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod(Simulated.MOD_ID)
public final class Simulated {
    public static final String MOD_ID = "simulated";

    public Simulated(IEventBus modBus) {
        SimBlocks.init();
        SimItems.init();
    }

    public static ResourceLocation path(String path) { return ResourceLocation.fromNamespaceAndPath(MOD_ID, path); }
}
