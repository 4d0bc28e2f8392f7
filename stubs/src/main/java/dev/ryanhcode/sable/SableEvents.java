package dev.ryanhcode.sable;
// Stand-in for Sable (its game hooks: containers on level load, physics and tracking each tick); not the real code.

import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

@EventBusSubscriber(modid = Sable.MOD_ID)
public final class SableEvents {
    @SubscribeEvent
    public static void onLevelLoad(LevelEvent.Load event) {
        SubLevelContainer.getContainer(event.getLevel());
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (event.getLevel() instanceof ServerLevel && SubLevelContainer.getContainer(event.getLevel())
                instanceof ServerSubLevelContainer container) {
            container.physicsSystem().tick();
            container.trackingSystem().tick();
        }
    }
}
