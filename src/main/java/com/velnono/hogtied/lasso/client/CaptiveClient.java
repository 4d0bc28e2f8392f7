/*
 * Mirrors the local player's restraint state from server snapshots and uses it to filter input and
 * draw a progress bar. The server drives `update`, `setHogtied` and `progress`. The input handlers
 * use those flags to cancel attack, use, pick, scroll, container screens and passenger steering
 * while caught. `onClientTick` sends cut and roll packets, pins the hotbar slot and ages the hint
 * and action label, and `renderHud` draws either the server's action progress or the wriggle
 * count. All state is static and shared by these handlers, and `reset` returns it to the
 * not-caught defaults.
 */
package com.velnono.hogtied.lasso.client;

import com.velnono.hogtied.Hogtied;
import com.velnono.hogtied.compat.ragdoll.RagdollCompat;
import com.velnono.hogtied.compat.ragdoll.client.RagdollClientHooks;
import com.velnono.hogtied.lasso.LassoServer;
import com.velnono.hogtied.network.packet.ServerboundHogtieCutPacket;
import com.velnono.hogtied.network.packet.ServerboundHogtieRollPacket;
import com.velnono.hogtied.network.packet.ServerboundWrigglePacket;

import foundry.veil.api.network.VeilPacketManager;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

import org.lwjgl.glfw.GLFW;

/**
 * Client-side restraint state: input lockout, hogtie roll and cut input, and the wriggle HUD.
 */
public final class CaptiveClient {
	/**
	 * Id under which `LassoClientSetup` registers `renderHud` as a GUI layer above the crosshair.
	 */
	public static final ResourceLocation HUD_LAYER = Hogtied.path("wriggle_bar");
	/**
	 * The hint stays fully opaque for 100 ticks, then fades out over 20 more, so at age 110 its
	 * alpha is 0.5.
	 */
	private static final int HINT_TICKS = 100;
	private static final int HINT_FADE_TICKS = 20;

	private CaptiveClient() {}

	private static boolean caught;
	private static boolean canWriggle;
	private static int wriggle;
	/**
	 * Starts at 1, and `update` clamps it to at least 1, so the `wriggle / needed` division in
	 * `renderHud` never divides by zero.
	 */
	private static int needed = 1;

	private static boolean hogtied;

	/** Mirrors the server's hogtie state. */
	public static void setHogtied(boolean value) {
		hogtied = value;
	}

	// Action progress bar driven by server snapshots; the label expires a few ticks
	// after the last update.
	private static float actionProgress;
	/**
	 * An empty label means no action is running, and `renderHud` then shows wriggle progress
	 * instead.
	 */
	private static String actionLabel = "";
	/**
	 * Ticks since the last `progress` call; `onClientTick` clears the label once this passes 10.
	 */
	private static int actionAge;
	/**
	 * The bar's drawn fill, eased toward its target on every frame in `renderHud`.
	 */
	private static float shownProgress;

	public static void progress(float value, String label) {
		actionProgress = value;
		actionLabel = label;
		actionAge = 0;
	}

	/**
	 * Ticks since wriggling last became possible; it drives the hint fade.
	 */
	private static int hintAge;
	/**
	 * The hotbar slot pinned while restrained, or -1 when none is pinned.
	 */
	private static int lockedSlot = -1;
	/**
	 * True if a held cut packet went out last tick, so exactly one release packet follows.
	 */
	private static boolean cutting;

	private static float lastForward;
	private static float lastStrafe;
	/**
	 * Ticks since the last roll packet; it is only counted up on ticks with no input change.
	 */
	private static int rollHeartbeat;

	/**
	 * Server snapshot. The hint restarts its fade whenever wriggling becomes possible.
	 */
	public static void update(boolean caught, boolean canWriggle, int wriggle, int needed) {
		// Compared before the field is overwritten, so the hint restarts only on a false-to-true
		// change of the raw argument.
		if (canWriggle && !CaptiveClient.canWriggle) {
			hintAge = 0;
		}
		CaptiveClient.caught = caught;
		// Wriggling is stored as possible only while caught.
		CaptiveClient.canWriggle = caught && canWriggle;
		CaptiveClient.wriggle = wriggle;
		CaptiveClient.needed = Math.max(1, needed);

		// On release the bar restarts from empty next time, and the hotbar slot is unpinned.
		if (!caught)
		{
			shownProgress = 0;
			lockedSlot = -1;
		}
	}

	public static void reset() {
		hogtied = false;
		cutting = false;
		actionLabel = "";
		lastStrafe = 0;
		lastForward = 0;
		rollHeartbeat = 0;
		// Routing through `update` with not-caught also clears `shownProgress` and `lockedSlot`;
		// `hintAge` is left as is.
		update(false, false, 0, 1);
	}

	public static boolean isCaught() {
		return caught;
	}

	public static void onMouseButton(InputEvent.MouseButton.Pre event) {
		Minecraft mc = Minecraft.getInstance();
		// Clicks pass through untouched when not caught or while any screen is open.
		if (!caught || mc.player == null || mc.screen != null) {
			return;
		}
		if (mc.options.keyAttack.matchesMouse(event.getButton())) {
			// Only the press sends, so holding attack sends one wriggle packet, not a stream.
			if (event.getAction() == GLFW.GLFW_PRESS && canWriggle) {
				VeilPacketManager.server().sendPacket(new ServerboundWrigglePacket());
				mc.player.swing(InteractionHand.MAIN_HAND);
			}
			// Because the event is canceled, the key mapping's held state is cleared here by hand
			// so attack doesn't stay down.
			if (event.getAction() == GLFW.GLFW_RELEASE) {
				mc.options.keyAttack.setDown(false);
			}
			event.setCanceled(true);
		} else if (mc.options.keyUse.matchesMouse(event.getButton())) {
			// Use is swallowed too, releasing the key so it doesn't stay held.
			if (event.getAction() == GLFW.GLFW_RELEASE) {
				mc.options.keyUse.setDown(false);
			}
			event.setCanceled(true);
		} else if (mc.options.keyPickItem.matchesMouse(event.getButton())) {
			// Pick-block clicks are swallowed with no other effect.
			event.setCanceled(true);
		}
	}

	public static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
		if (!caught)
		{
			return;
		}
		if (event.isAttack() || event.isPickBlock() || event.isUseItem()) {
			// Canceling alone would still swing the hand client-side.
			event.setSwingHand(false);
			event.setCanceled(true);
		}
	}

	/** Scrolling would swap hotbar slots while restrained. */
	public static void onScroll(InputEvent.MouseScrollingEvent event) {
		// Blocked under the same condition in which `onClientTick` pins the slot: caught, not
		// hogtied and unable to wriggle.
		if (caught && !hogtied && !canWriggle && Minecraft.getInstance().screen == null) {
			event.setCanceled(true);
		}
	}

	public static void onMovementInput(MovementInputUpdateEvent event) {
		// A captive riding something cannot steer it.
		if (caught && event.getEntity().isPassenger()) {
			Input input = event.getInput();
			input.up = false;
			input.down = false;
			input.left = false;
			input.right = false;
			input.forwardImpulse = 0;
			input.leftImpulse = 0;
		}
	}

	public static void onClientTick(ClientTickEvent.Pre event) {
		Minecraft mc = Minecraft.getInstance();
		LocalPlayer player = mc.player;
		// A label lasts 10 ticks without a fresh `progress` call; at age 11 it is cleared.
		if (++actionAge > 10) {
			actionLabel = "";
		}

		if (player != null) {
			// Sent every tick while held, and once more on release.
			boolean held = !caught && mc.screen == null && mc.options.keyAttack.isDown()
					&& LassoServer.isCuttingTool(player.getMainHandItem());
			if (held || cutting) {
				VeilPacketManager.server().sendPacket(new ServerboundHogtieCutPacket(held));
			}
			cutting = held;

			if (hogtied) {
				// Roll input from the movement keys, -1, 0 or 1 per axis.
				float forward = mc.screen == null
						? (mc.options.keyUp.isDown() ? 1 : 0) - (mc.options.keyDown.isDown() ? 1 : 0) : 0;
				float strafe = mc.screen == null
						? (mc.options.keyLeft.isDown() ? 1 : 0) - (mc.options.keyRight.isDown() ? 1 : 0) : 0;
				// Sent on change, otherwise as a heartbeat every fifth tick.
				if (forward != lastForward || strafe != lastStrafe || ++rollHeartbeat >= 5) {
					VeilPacketManager.server().sendPacket(new ServerboundHogtieRollPacket(forward, strafe));
					lastForward = forward;
					lastStrafe = strafe;
					// Every send, including one caused by a change, restarts the five-tick
					// heartbeat count.
					rollHeartbeat = 0;
				}
			}
		}

		// All the slot and hint handling below applies only while caught.
		if (player == null || !caught) {
			lockedSlot = -1;
			return;
		}

		if (RagdollCompat.LOADED) {
			RagdollClientHooks.hideControlsHint();
		}
		// While wriggling or hogtied, the slot is free to change (scroll is allowed too) and the
		// hint keeps aging.
		if (canWriggle || hogtied) {
			lockedSlot = -1;
			hintAge++;
		} else {
			// Keep the selected hotbar slot fixed while restrained.
			if (lockedSlot < 0) {
				// The first restrained tick records the current slot; later ticks force any other
				// selection back to it.
				lockedSlot = player.getInventory().selected;
			} else if (player.getInventory().selected != lockedSlot) {
				player.getInventory().selected = lockedSlot;
			}
		}
	}

	/** Captives cannot open container screens. */
	public static void onScreenOpening(ScreenEvent.Opening event) {
		if (caught && event.getNewScreen() instanceof AbstractContainerScreen) {
			event.setCanceled(true);
		}
	}

	public static void renderHud(GuiGraphics graphics, DeltaTracker delta) {
		Minecraft mc = Minecraft.getInstance();
		// `&&` binds tighter than `||`, so this returns when there is neither wriggling nor a
		// label, or when the GUI is hidden, or when there is no player.
		if (!canWriggle && actionLabel.isEmpty() || mc.options.hideGui || mc.player == null) {
			return;
		}

		// For example, wriggle 3 of 4 gives 0.75; a live action label replaces this with the
		// server's progress.
		float target = actionLabel.isEmpty() ? Mth.clamp((float) wriggle / needed, 0, 1) : actionProgress;
		// Each frame closes 30% of the gap, so going from 0 toward 0.75 the first frame shows
		// 0.225.
		shownProgress += (target - shownProgress) * 0.3F;
		int width = 120;
		int x = (graphics.guiWidth() - width) / 2;
		int y = graphics.guiHeight() / 2 + 24;
		// The dark backing extends one pixel past the bar on each side.
		graphics.fill(x - 1, y - 1, x + width + 1, y + 6, 0xC0000000);
		// At 0.75 progress the fill is 90 of the 120 pixels.
		graphics.fill(x, y, x + (int) (width * shownProgress), y + 5, 0xFFC8963C);
		if (!actionLabel.isEmpty()) {
			graphics.drawCenteredString(mc.font, Component.translatable(actionLabel),
					graphics.guiWidth() / 2, y + 10, 0xFFE8D2A6);
			return;
		}
		// The partial tick makes the fade smooth between ticks.
		float age = hintAge + delta.getGameTimeDeltaPartialTick(false);
		// Alpha reaches the 0.05 cutoff at age 119.
		float alpha = age < HINT_TICKS ? 1 : 1 - (age - HINT_TICKS) / HINT_FADE_TICKS;
		if (alpha > 0.05F) {
			// At alpha 0.5 this gives 127, which becomes the top byte of the text colour.
			int a = Mth.clamp((int) (alpha * 255), 0, 255);
			Component hint = Component.translatable("hud.hogtied.cut_hint");
			graphics.drawCenteredString(mc.font, hint, graphics.guiWidth() / 2, y + 10,
					(a << 24) | 0xE8D2A6);
		}
	}
}
