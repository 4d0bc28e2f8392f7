package dev.ryanhcode.sable;
// Stand-in for Sable (its game hooks: containers on level load, physics and tracking each tick); not the real code.

import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/** Sable joins the game through NeoForge events only. */
@EventBusSubscriber(modid = Sable.MOD_ID)
public final class SableEvents {
    private SableEvents() {
    }

    @SubscribeEvent
    public static void onLevelLoad(LevelEvent.Load event) {
        Object level = event.getLevel();
        if (level instanceof Level l) SubLevelContainer.getContainer(l);
    }

    /** After the level's entities ticked: the physics substeps, then the tracking plugins. */
    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        Object level = event.getLevel();
        if (level instanceof ServerLevel server
                && SubLevelContainer.getContainer(server) instanceof ServerSubLevelContainer container) {
            container.physicsSystem().tick();
            container.trackingSystem().tick();
        }
    }
}
