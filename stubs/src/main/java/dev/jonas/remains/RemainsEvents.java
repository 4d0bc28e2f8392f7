package dev.jonas.remains;
// Stand-in for Remains (its game event hooks: drag tick, use while dragging, corpse pick-up); not the real code.

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = Remains.MOD_ID)
public final class RemainsEvents {
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) { Drag.tick(event.getServer()); }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || event.getHand() != InteractionHand.MAIN_HAND) return;
        if (Drag.dragging(player)) {
            Direction face = event.getFace() != null ? event.getFace() : Direction.UP;
            Drag.useOn(player, event.getPos(), face);
        } else if (!player.isShiftKeyDown() || !player.getMainHandItem().isEmpty()
                || FallingBody.pickUp(player, event.getPos()) == null) {
            return;
        }
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) Drag.loggedOut(player);
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) { Drag.clear(); }
}
