package dev.jonas.remains;
// Stand-in for Remains (mod entry point); not the real code.

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod(Remains.MOD_ID)
public final class Remains {
    public static final String MOD_ID = "remains";

    public Remains(IEventBus modBus) {
        RemainsBlocks.init();
        RemainsEntities.init();
    }

    public static ResourceLocation path(String path) { return ResourceLocation.fromNamespaceAndPath(MOD_ID, path); }
}
