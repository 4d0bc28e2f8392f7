package com.velnono.hogtied.lasso.client;

import com.velnono.hogtied.lasso.HogtiedRegistry;
import com.velnono.hogtied.lasso.LassoLoopEntity;
import com.velnono.hogtied.network.packet.ServerboundLassoInputPacket;

import foundry.veil.api.network.VeilPacketManager;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.client.event.InputEvent;

import org.lwjgl.glfw.GLFW;

/** Client-side lasso input and per-tick lookup of loops by owner and captive. */
public final class LassoClient {
	private LassoClient() {}

	private static boolean lastAttackDown;
	/**
	 * Counts ticks with attack held, not sneaking and no loop out. It is zeroed on release and on crouching.
	 */
	private static int windTicks;
	private static boolean loopOut;

	public static boolean isRaised(Player player) {
		return player.isUsingItem() && player.getUseItem().is(HogtiedRegistry.LASSO.get());
	}

	public static int windTicks() {
		return windTicks;
	}

	public static boolean loopOut() {
		return loopOut;
	}

	public static boolean isAttackDown() {
		return lastAttackDown;
	}

	/** Client tick at which each player started winding, keyed by entity id. */
	private static final it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap WINDING_SINCE =
			new it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap();
	private static final it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap<LassoLoopEntity> LOOPS =
			new it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap<>();
	private static final it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap<LassoLoopEntity> CAPTIVES =
			new it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap<>();
	private static int clientTicks;

	public static void setWinding(int entityId, boolean winding) {
		if (winding) {
			// putIfAbsent keeps the first start tick when winding=true is reported again.
			WINDING_SINCE.putIfAbsent(entityId, clientTicks);
		} else {
			WINDING_SINCE.remove(entityId);
		}
	}

	/** Windup time: the local player uses its own input count, other players the
	 * tick recorded by {@link #setWinding}. */
	public static float windTicksOf(Player player, float partialTick) {
		var mc = Minecraft.getInstance();
		if (player == mc.player) {
			// The local player reads 0 once its loop is out or while it is not winding.
			return windTicks > 0 && !loopOut ? windTicks + partialTick : 0;
		}
		return WINDING_SINCE.containsKey(player.getId()) && isRaised(player)
				? clientTicks - WINDING_SINCE.get(player.getId()) + 1 + partialTick : 0;
	}

	/** The loop owned by this player, if any. */
	@org.jetbrains.annotations.Nullable
	public static LassoLoopEntity loopOf(Player player) {
		return LOOPS.get(player.getId());
	}

	/** The bound loop holding this entity as its captive, if any. */
	@org.jetbrains.annotations.Nullable
	public static LassoLoopEntity captiveLoop(net.minecraft.world.entity.Entity entity) {
		LassoLoopEntity loop = CAPTIVES.get(entity.getId());
		// The map is built once per tick, so state and target are checked again here. A loop that
		// let go or switched target since then is not returned.
		return loop != null && loop.state() == LassoLoopEntity.HOLDING && loop.target() == entity
				? loop : null;
	}

	/**
	 * Set when the window loses focus while the lasso is raised. Cleared by a fresh use press or
	 * by lowering the lasso.
	 */
	private static boolean heldThroughFocusLoss;

	public static void preClientTick() {
		Minecraft mc = Minecraft.getInstance();
		LocalPlayer player = mc.player;
		if (player == null || !isRaised(player)) {
			heldThroughFocusLoss = false;
			return;
		}
		// Keep the use key held while the window is unfocused, until it is pressed again.
		if (!mc.isWindowActive()) {
			heldThroughFocusLoss = true;
		}
		if (heldThroughFocusLoss) {
			mc.options.keyUse.setDown(true);
		}
	}

	public static void onMouseButton(InputEvent.MouseButton.Pre event) {
		if (event.getAction() == GLFW.GLFW_PRESS
				&& Minecraft.getInstance().options.keyUse.matchesMouse(event.getButton())) {
			heldThroughFocusLoss = false;
		}
	}

	public static void onKey(InputEvent.Key event) {
		if (event.getAction() == GLFW.GLFW_PRESS
				&& Minecraft.getInstance().options.keyUse.matches(event.getKey(), event.getScanCode())) {
			heldThroughFocusLoss = false;
		}
	}

	public static void reset() {
		heldThroughFocusLoss = false;
		WINDING_SINCE.clear();
		LOOPS.clear();
		CAPTIVES.clear();
		lastAttackDown = false;
		windTicks = 0;
		loopOut = false;
	}

	public static void clientTick() {
		Minecraft mc = Minecraft.getInstance();
		clientTicks++;
		// Both maps are rebuilt every tick from rendered entities. If two loops share an owner or
		// a target, the last one seen wins.
		LOOPS.clear();
		CAPTIVES.clear();
		if (mc.level != null) {
			for (net.minecraft.world.entity.Entity e : mc.level.entitiesForRendering()) {
				if (e instanceof LassoLoopEntity loop) {
					Player owner = loop.owner();
					if (owner != null) {
						LOOPS.put(owner.getId(), loop);
					}
					net.minecraft.world.entity.Entity target = loop.target();
					if (loop.state() == LassoLoopEntity.HOLDING && target != null) {
						CAPTIVES.put(target.getId(), loop);
					}
				}
			}
			// A player who left the level can't be told that winding stopped, so his start tick goes.
			WINDING_SINCE.keySet().removeIf((int id) -> mc.level.getEntity(id) == null);
		} else {
			// With no level loaded, winding start ticks are dropped.
			WINDING_SINCE.clear();
		}
		LocalPlayer player = mc.player;
		// Lowering the lasso or losing the player resets all windup and input tracking.
		if (player == null || !isRaised(player)) {
			lastAttackDown = false;
			windTicks = 0;
			loopOut = false;
			return;
		}

		boolean down = mc.options.keyAttack.isDown() && mc.screen == null;
		// Read from the maps rebuilt above, so it reflects this tick's loops.
		loopOut = LOOPS.containsKey(player.getId());
		// Sent on every change and every tick while attack is held.
		if (down != lastAttackDown || down) {
			// Sneak-attacking a block targets it as the tie point.
			Optional<BlockPos> tieAt = Optional.empty();
			if (down && player.isShiftKeyDown() && mc.hitResult instanceof BlockHitResult hit
					&& hit.getType() == net.minecraft.world.phys.HitResult.Type.BLOCK) {
				tieAt = Optional.of(hit.getBlockPos());
			}
			VeilPacketManager.server().sendPacket(new ServerboundLassoInputPacket(
					down, player.isShiftKeyDown(), tieAt));
			lastAttackDown = down;
		}

		// An outstanding loop holds the count; releasing attack or crouching zeros it, as the
		// server does.
		if (down && !player.isShiftKeyDown() && !loopOut) {
			windTicks++;
		} else if (!down || player.isShiftKeyDown()) {
			windTicks = 0;
		}
	}
}
