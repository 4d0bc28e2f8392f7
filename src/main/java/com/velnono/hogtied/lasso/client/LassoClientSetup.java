/*
 * Wires up the client side of the mod: game-bus listeners for ticks, input, rendering and logout,
 * and mod-bus listeners for the loop entity renderer, the lasso item renderer and the HUD layer.
 * Priorities set the order. The captive mouse and scroll lockouts run at HIGHEST so they cancel
 * early, and movement zeroing runs at LOWEST so it applies after other listeners. On logout, the
 * `AdaptiveBinding`, `CaptiveClient`, `HogtieClient` and `LassoClient` state is cleared so none of
 * it carries into the next session.
 */
package com.velnono.hogtied.lasso.client;

import com.velnono.hogtied.client.ClientTowRopeManager;
import com.velnono.hogtied.client.RopeCutClient;
import com.velnono.hogtied.compat.remains.RemainsCompat;
import com.velnono.hogtied.compat.remains.client.BodyGrabClient;
import com.velnono.hogtied.compat.remains.client.BodyPreview;
import com.velnono.hogtied.hogtie.client.HogtieClient;
import com.velnono.hogtied.lasso.HogtiedRegistry;
import com.mojang.logging.LogUtils;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class LassoClientSetup {
	private LassoClientSetup() {}

	/**
	 * Each call adds every listener again, so this is meant to run once with the mod's event bus.
	 */
	public static void init(IEventBus modBus) {
		NeoForge.EVENT_BUS.addListener(HogtieClient::tick);
		NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, HogtieClient::mouse);
		NeoForge.EVENT_BUS.addListener(HogtieClient::render);
		NeoForge.EVENT_BUS.addListener(ClientTowRopeManager::render);
		modBus.addListener(LassoClientSetup::registerRenderers);
		// `AdaptiveBinding` is cleared at common setup as well as on logout.
		modBus.addListener((net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent e) ->
				AdaptiveBinding.clear());
		modBus.addListener(LassoClientSetup::registerGui);
		modBus.addListener(LassoClientSetup::registerItemRenderer);
		// `preClientTick` runs in `Pre`, so the forced use key is set before that tick's input
		// handling, while `clientTick` runs in `Post`.
		NeoForge.EVENT_BUS.addListener((ClientTickEvent.Pre e) -> LassoClient.preClientTick());
		NeoForge.EVENT_BUS.addListener(LassoClient::onMouseButton);
		NeoForge.EVENT_BUS.addListener(LassoClient::onKey);
		NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post e) -> {
			LassoClient.clientTick();
			// -Dhogtied.ropeProfile=true logs rope stats every 100 ticks.
			net.minecraft.client.player.LocalPlayer p =
					Minecraft.getInstance().player;
			// The system property is read every tick, and stats are logged when the player's tick
			// count is a multiple of 100.
			if (Boolean.getBoolean("hogtied.ropeProfile") && p != null && p.tickCount % 100 == 0) {
				LogUtils.getLogger().info("Hogtied rope: {}",
						AdaptiveBinding.stats());
			}
		});
		NeoForge.EVENT_BUS.addListener(CaptiveClient::onInteractionKey);
		// A use press goes to the first handler that takes it: a hogtie grip, a Remains body, then
		// rope cutting. The Remains handlers link its classes, so they run only when it is loaded.
		NeoForge.EVENT_BUS.addListener((InputEvent.InteractionKeyMappingTriggered e) -> {
			// Each handler returns true when it took the press, which stops the chain; the
			// `LOADED` test comes first, so `BodyGrabClient` is never reached without Remains.
			if (!HogtieClient.interaction(e) && !(RemainsCompat.LOADED && BodyGrabClient.onInteract(e))) {
				RopeCutClient.onInteract(e);
			}
		});
		if (RemainsCompat.LOADED) {
			// Body preview ticking is registered only when Remains is loaded.
			NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post e) -> BodyPreview.tick(Minecraft.getInstance()));
		}
		// At HIGHEST priority, the restraint lockout cancels clicks before listeners of lower
		// priority see them.
		NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, CaptiveClient::onMouseButton);
		NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, CaptiveClient::onScroll);
		// At LOWEST priority, the zeroed steering overrides changes made by other listeners.
		NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, CaptiveClient::onMovementInput);
		NeoForge.EVENT_BUS.addListener(CaptiveClient::onClientTick);
		NeoForge.EVENT_BUS.addListener(CaptiveClient::onScreenOpening);
		// Leaving a server drops all cached client rope, restraint, hogtie and lasso state.
		NeoForge.EVENT_BUS.addListener((net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent.LoggingOut e) -> {
			AdaptiveBinding.clear();
			CaptiveClient.reset();
			HogtieClient.reset();
			LassoClient.reset();
		});
		NeoForge.EVENT_BUS.addListener(LassoHandRenderer::onRenderHand);
		NeoForge.EVENT_BUS.addListener(RopeContactDebugRenderer::render);
		// FOV is adjusted at LOWEST priority, after other listeners have changed it.
		NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, LassoHandRenderer::onComputeFov);
	}

	private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
		// Loop entities are drawn by `LassoLoopRenderer`.
		event.registerEntityRenderer(HogtiedRegistry.LASSO_LOOP.get(), LassoLoopRenderer::new);
	}

	private static void registerItemRenderer(RegisterClientExtensionsEvent event) {
		// This single renderer instance is shared by every lasso stack.
		BlockEntityWithoutLevelRenderer coiled = new BlockEntityWithoutLevelRenderer(
				Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels()) {
			@Override
			public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack pose,
									 MultiBufferSource buffers, int light, int overlay) {
				// The item renderer has moved the origin to the item's corner; the coil is drawn
				// about its centre.
				pose.pushPose();
				pose.translate(0.5F, 0.5F, 0.5F);
				LassoHandRenderer.renderCoiledItem(pose, buffers, light);
				pose.popPose();
			}
		};
		// Attaches the coil renderer to the lasso item as its custom item renderer.
		event.registerItem(new IClientItemExtensions() {
			@Override
			public BlockEntityWithoutLevelRenderer getCustomRenderer() {
				return coiled;
			}
		}, HogtiedRegistry.LASSO.get());
	}

	private static void registerGui(net.neoforged.neoforge.client.event.RegisterGuiLayersEvent event) {
		// The wriggle and action bar draws just above the vanilla crosshair layer.
		event.registerAbove(net.neoforged.neoforge.client.gui.VanillaGuiLayers.CROSSHAIR,
				CaptiveClient.HUD_LAYER, CaptiveClient::renderHud);
	}

}
