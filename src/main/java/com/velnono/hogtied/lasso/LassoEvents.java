/*
 * Routes server game events into the hogtie and lasso server logic and the level's tow-rope saved
 * data, and holds no state itself. Each server tick runs the hogtie tick, then the lasso tick.
 * Server stop clears both, while leaving the level or dying makes both drop the entity.
 * HIGHEST-priority handlers cancel right-clicks, block breaking, attacks and container opens for
 * bound players, and stop cutting-tool hits on hogtied entities. A main-hand right-click on a
 * block may instead hang the held entity.
 */
package com.velnono.hogtied.lasso;

import com.velnono.hogtied.config.HogtiedConfig;
import com.velnono.hogtied.hogtie.HogtieServer;
import com.velnono.hogtied.tow.TowRopeSavedData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "hogtied")
public final class LassoEvents {

    /**
     * The private constructor blocks instances, since all handlers are static.
     */
    private LassoEvents() {}

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // The Post phase runs after the server's own tick work, and hogtie state is advanced
        // before lasso state on every tick.
        HogtieServer.serverTick(event.getServer());
        LassoServer.serverTick(event.getServer());
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Clears what both servers hold, so a server started later in the same process begins
        // empty.
        LassoServer.clearAll();
        HogtieServer.clearAll();
    }

    @SubscribeEvent
    public static void onLeaveLevel(EntityLeaveLevelEvent event) {
        // Client-side levels are skipped; only the server copy of the entity drives this logic.
        if (!event.getLevel().isClientSide()) {
            Entity entity = event.getEntity();
            HogtieServer.onLeaveLevel(entity);
            LassoServer.forget(entity, false);
            // A player leaving the level takes any tow rope attached to them along.
            if (entity instanceof ServerPlayer player
                    && event.getLevel() instanceof ServerLevel level) {
                TowRopeSavedData.get(level).removeByEntity(player.getUUID(), true);
            }
        }
    }

    // LOWEST so other handlers get the chance to cancel the death first.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDeath(LivingDeathEvent event) {
        // If a lower handler cancelled the death, the entity lives on and its hogtie and lasso
        // state must stay.
        if (event.getEntity().level().isClientSide() || event.isCanceled()) {
            return;
        }
        HogtieServer.onDeath(event.getEntity());
        LassoServer.forget(event.getEntity(), false);
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            HogtieServer.onLogin(player);
        }
        // A player who is not bound on login keeps no tow rope.
        if (event.getEntity() instanceof ServerPlayer player && !LassoServer.isBound(player)) {
            // Uses the saved data of the level the player logged in to.
            TowRopeSavedData.get(player.serverLevel())
                    .removeByEntity(player.getUUID(), true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        handleUse(event.getEntity(), event);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // A main-hand right-click on a block may hang what the player is holding there;
        // this is checked before the bound-player gate.
        if (event.getEntity() instanceof ServerPlayer player
                && event.getHand() == InteractionHand.MAIN_HAND
                && HogtieServer.hangHeld(player, event.getPos())) {
            event.setCanceled(true);
            // A SUCCESS result ends the click as handled, so neither handleUse nor the item's own
            // use runs afterwards.
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }
        handleUse(event.getEntity(), event);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        handleUse(event.getEntity(), event);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        handleUse(event.getEntity(), event);
    }

    /**
     * Use-gate shared by the four right-click interaction events.
     * Cancels the event and fails its result while the player is bound.
     */
    private static void handleUse(Player player, PlayerInteractEvent event) {
        // Unbound players pass through with the event untouched.
        if (!LassoServer.isBound(player)) {
            return;
        }
        ((ICancellableEvent) event).setCanceled(true);
        // Each subtype declares setCancellationResult on its own, which is why the chain of
        // instanceof checks is needed rather than one call.
        if (event instanceof PlayerInteractEvent.RightClickItem e) {
            e.setCancellationResult(InteractionResult.FAIL);
        } else if (event instanceof PlayerInteractEvent.RightClickBlock e) {
            e.setCancellationResult(InteractionResult.FAIL);
        } else if (event instanceof PlayerInteractEvent.EntityInteract e) {
            e.setCancellationResult(InteractionResult.FAIL);
        } else if (event instanceof PlayerInteractEvent.EntityInteractSpecific e) {
            e.setCancellationResult(InteractionResult.FAIL);
        }
    }

    // --- While bound: stop block breaking ---
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        // Cancelling the left-click on a block stops block breaking before it starts.
        if (LassoServer.isBound(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    // Bound players can't attack, and a cutting tool swung at a hogtied target doesn't attack it.
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAttack(AttackEntityEvent event) {
        // && binds tighter than ||, so this reads: bound, or (target hogtied and main hand is a
        // cutting tool). An unbound player swinging a cutting tool at a hogtied entity is
        // cancelled, while the same swing at a free entity is not.
        if (LassoServer.isBound(event.getEntity()) || HogtieServer.isHogtied(event.getTarget())
                && LassoServer.isCuttingTool(event.getEntity().getMainHandItem())) {
            event.setCanceled(true);
        }
    }

    // --- Carrier-hit break (see HogtieServer.carrierHurt) ---
    @SubscribeEvent
    public static void onCarrierHurt(LivingDamageEvent.Post event) {
        // Post fires after damage is applied; a zero new damage, as when the hit is fully
        // absorbed, does not count. The config value is read on each event.
        if (event.getEntity() instanceof ServerPlayer player && event.getNewDamage() > 0
                && HogtiedConfig.SERVER.hogtieCarryDropOnDamage.get()) {
            HogtieServer.carrierHurt(player);
        }
    }

    // A hogtied entity takes no damage from a player holding a cutting tool.
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onCuttingDamage(LivingIncomingDamageEvent event) {
        // getSource().getEntity() is the entity credited with the damage, so damage a cutter
        // causes indirectly is blocked too.
        if (HogtieServer.isHogtied(event.getEntity()) && event.getSource().getEntity() instanceof ServerPlayer cutter
                && LassoServer.isCuttingTool(cutter.getMainHandItem())) {
            event.setCanceled(true);
        }
    }

    // Bound players can't keep a container open.
    @SubscribeEvent
    public static void onContainerOpen(PlayerContainerEvent.Open event) {
        if (event.getEntity() instanceof ServerPlayer player && LassoServer.isBound(player)) {
            // The container is closed as soon as it opens, so a bound player never keeps one open.
            player.closeContainer();
        }
    }
}
