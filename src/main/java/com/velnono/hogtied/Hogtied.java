/*
 * Sets the mod up once the loader builds it with its mod bus and container. It registers content
 * and the server config, starts packets and platform hooks, adds two game-bus listeners and, on
 * the client only, client setup.
 */
package com.velnono.hogtied;

import com.velnono.hogtied.config.HogtiedConfig;
import com.velnono.hogtied.event.HogtiedCommonEvents;
import com.velnono.hogtied.interaction.NativeRopeCutting;
import com.velnono.hogtied.lasso.HogtiedRegistry;
import com.velnono.hogtied.lasso.client.LassoClientSetup;
import com.velnono.hogtied.network.HogtiedPacketManager;
import com.velnono.hogtied.platform.HogtiedPlatform;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * The mod's entry point: registers its content, config, packets and Sable hooks, and the
 * listeners that nothing else registers.
 */
@Mod("hogtied")
public final class Hogtied {
    public Hogtied(IEventBus modBus, ModContainer container) {
        HogtiedRegistry.register(modBus);
        container.registerConfig(ModConfig.Type.SERVER, HogtiedConfig.SERVER_SPEC);
        HogtiedPacketManager.init();
        HogtiedPlatform.init();
        // Only server levels get the end-of-tick handling; client level ticks are ignored.
        NeoForge.EVENT_BUS.addListener((LevelTickEvent.Post event) -> {
            if (event.getLevel() instanceof ServerLevel level) HogtiedCommonEvents.onServerLevelTickEnd(level);
        });
        // A rope-removing item used on a Simulated rope holder shears its rope.
        NeoForge.EVENT_BUS.addListener((PlayerInteractEvent.RightClickBlock event) -> {
            if (event.getEntity() instanceof ServerPlayer player
                    && NativeRopeCutting.shearAt(event.getLevel(), event.getPos(), player, event.getItemStack())) {
                // Cancelling with SUCCESS when shearAt reports a cut stops the block's own
                // right-click use and counts the click as handled.
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.SUCCESS);
            }
        });
        // Client setup runs only on the physical client, so a dedicated server never runs it.
        if (FMLEnvironment.dist == Dist.CLIENT) LassoClientSetup.init(modBus);
    }

    /** An id in the mod's namespace. */
    public static ResourceLocation path(String path) {
        // For example, path("textures/x.png") gives hogtied:textures/x.png.
        return ResourceLocation.fromNamespaceAndPath("hogtied", path);
    }
}
