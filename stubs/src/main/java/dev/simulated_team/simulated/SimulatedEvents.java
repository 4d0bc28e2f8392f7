package dev.simulated_team.simulated;
// Stand-in for Simulated (game event hooks of the rope mod); not the real code.

import dev.simulated_team.simulated.content.blocks.rope.RopeHolderBlock;
import dev.simulated_team.simulated.content.blocks.rope.strand.server.ServerLevelRopeManager;
import dev.simulated_team.simulated.index.SimTags;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

@EventBusSubscriber(modid = Simulated.MOD_ID)
public final class SimulatedEvents {
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !player.getItemInHand(event.getHand()).is(SimTags.Items.DESTROYS_ROPE)
                || !(player.level().getBlockState(event.getPos()).getBlock() instanceof RopeHolderBlock block)) {
            return;
        }
        InteractionResult result = RopeHolderBlock.shearRope(block, player.level(), event.getPos(), player);
        if (result.consumesAction()) {
            event.setCanceled(true);
            event.setCancellationResult(result);
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) { ServerLevelRopeManager.clearAll(); }
}
