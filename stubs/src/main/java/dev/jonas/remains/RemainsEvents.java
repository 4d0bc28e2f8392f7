package dev.jonas.remains;
// Stand-in for Remains (its game event hooks: drag tick, use while dragging, corpse pick-up); not the real code.

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = Remains.MOD_ID)
public final class RemainsEvents {
    /** The dead that leave a body behind, spawned on the next tick once the dead are gone. */
    private static final List<LivingEntity> DEAD = new ArrayList<>();

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        Drag.tick(event.getServer());
        for (LivingEntity dead : List.copyOf(DEAD)) {
            if (dead.level() instanceof ServerLevel level) FallingBody.spawn(level, dead.position());
        }
        DEAD.clear();
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDeath(LivingDeathEvent event) {
        if (!event.isCanceled()) DEAD.add(event.getEntity());
    }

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
    public static void onServerStopped(ServerStoppedEvent event) {
        Drag.clear();
        DEAD.clear();
    }
}
