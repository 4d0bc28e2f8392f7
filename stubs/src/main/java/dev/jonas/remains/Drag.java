package dev.jonas.remains;
// Stand-in for Remains (who drags what: bookkeeping, slowdown, the per-tick drag); not the real code.

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public final class Drag {
    private static final Map<UUID, Dragged> HELD = new HashMap<>();
    private static final ResourceLocation SLOWDOWN = Remains.path("drag_slowdown");
    private static final float STAGE_LOSS = 0.2F;
    private static final double MAX_SLOWDOWN = 0.9;
    private static final double SNAP_REACHES = 4.0;

    public static boolean dragging(Player player) {
        Dragged held = HELD.get(player.getUUID());
        return held != null && !held.isRemoved();
    }

    public static float weight(CorpseBlockEntity corpse, int stage) {
        return Math.max(0.2F, corpse.mass() * (1.0F - STAGE_LOSS * stage));
    }

    static boolean hold(ServerPlayer player, Dragged item, float weight) {
        if (!RemainsConfig.dragging() || dragging(player)) return false;
        took(player, item, weight);
        return true;
    }

    static void release(ServerPlayer player, Dragged item) {
        if (HELD.get(player.getUUID()) == item) dropped(player);
    }

    private static void took(ServerPlayer player, Dragged item, float weight) {
        HELD.put(player.getUUID(), item);
        AttributeInstance speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed != null) {
            double loss = Math.min(MAX_SLOWDOWN, Math.max(0, RemainsConfig.dragSlowdown() * 0.5 * weight));
            speed.addOrUpdateTransientModifier(
                    new AttributeModifier(SLOWDOWN, -loss, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
    }

    private static void dropped(ServerPlayer player) {
        HELD.remove(player.getUUID());
        AttributeInstance speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed != null) speed.removeModifier(SLOWDOWN);
    }

    public static void useOn(ServerPlayer player, BlockPos pos, Direction face) {
        Dragged held = HELD.get(player.getUUID());
        if (held == null || held.isRemoved()) return;
        if (held.hang(player, pos)) return;
        ItemStack stack = player.getMainHandItem();
        if (!stack.isEmpty()) {
            held.nailTo(player, pos, face, stack);
            return;
        }
        held.letGo("placed");
        if (held instanceof FallingBody body && !body.isRemoved()) {
            Vec3 at = Vec3.atCenterOf(pos.relative(face));
            body.setPos(at.x, at.y - 0.5, at.z);
            body.setDeltaMovement(Vec3.ZERO);
        }
    }

    public static void tick(MinecraftServer server) {
        for (Map.Entry<UUID, Dragged> entry : new ArrayList<>(HELD.entrySet())) {
            ServerPlayer holder = server.getPlayerList().getPlayer(entry.getKey());
            Dragged held = entry.getValue();
            if (holder == null || holder.isRemoved() || held.isRemoved()) {
                if (holder != null) {
                    dropped(holder);
                } else {
                    HELD.remove(entry.getKey());
                }
                if (held instanceof FallingBody body && !body.isRemoved()) body.letGo("holder_gone");
                continue;
            }
            if (held instanceof FallingBody body) {
                double reach = RemainsConfig.dragReach();
                if (body.level() != holder.level()
                        || body.position().distanceTo(holder.position()) > reach * SNAP_REACHES) {
                    body.letGo("too_far");
                    continue;
                }
                Vec3 look = holder.getLookAngle();
                Vec3 back = new Vec3(look.x, 0, look.z);
                back = back.lengthSqr() < 1.0E-6 ? Vec3.ZERO : back.normalize().scale(reach);
                body.pullTowards(holder.position().subtract(back));
            }
        }
    }

    static void loggedOut(ServerPlayer player) {
        Dragged held = HELD.get(player.getUUID());
        if (held != null) {
            held.letGo("logout");
            dropped(player);
        }
    }

    static void clear() { HELD.clear(); }
}
