/*
 * Drives client rendering and input hooks in a full game with all compat mods loaded. It covers
 * arm poses, the recorded rope hand, first-person hand drawing, the lasso's item renderer, the
 * binding drawn on a caught mob, gripping and carrying a hogtied captive, and cutting a rope
 * between two holders with a configured tool. Each test gets a fresh world from TestGame.start,
 * which stops the previous game, and Steve joins first. Rendering is judged either by a model
 * arm's rotation after a render call, or by the vertex count in a buffer source after endBatch.
 */
package com.velnono.hogtied.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.velnono.hogtied.TestGame;
import com.velnono.hogtied.config.HogtiedConfig;
import com.velnono.hogtied.hogtie.HogtieServer;
import com.velnono.hogtied.lasso.HogtiedRegistry;
import com.velnono.hogtied.lasso.client.AdaptiveBinding;
import com.velnono.hogtied.lasso.client.LassoClient;
import com.velnono.hogtied.lasso.client.LassoHandRenderer;

import dev.simulated_team.simulated.content.blocks.rope.RopeStrandHolderBehavior;
import dev.simulated_team.simulated.index.SimBlocks;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The client and block hooks that the entry class and LassoClientSetup register. */
class ClientWiringTest {
    private TestGame game;
    private ServerPlayer player;

    @BeforeEach
    void start() {
        game = TestGame.start();
        // The first player to join becomes the client's player, so Steve's keys and view are the
        // ones the tests drive.
        player = game.join("Steve", new Vec3(0.5, 0, 0.5));
    }

    @Test
    void aRaisedLassoPosesTheThrowersArmOnTheModel() {
        ServerPlayer other = game.join("Other", new Vec3(3.5, 0, 3.5));
        other.getInventory().setItem(other.getInventory().selected, new ItemStack(HogtiedRegistry.LASSO.get()));
        // Item use is started on the server for a second player, so the client renders a remote
        // player raising the lasso in third person.
        other.startUsingItem(InteractionHand.MAIN_HAND);
        // Ten ticks let the use state reach the client before the render below.
        game.tick(10);
        var seen = (AbstractClientPlayer) game.client.level.getEntity(other.getId());
        @SuppressWarnings("unchecked")
        var renderer = (LivingEntityRenderer<AbstractClientPlayer, ?>) game.client.getEntityRenderDispatcher().getRenderer(seen);
        renderer.render(seen, 0, 0, new PoseStack(), new MultiBufferSource.BufferSource(), 0);
        // xRot is in radians, and -2.0 is about -115 degrees, past straight up at about -1.57.
        assertTrue(((HumanoidModel<?>) renderer.getModel()).rightArm.xRot < -2.0F, "the arm is raised overhead");
    }

    @Test
    void aThirdPersonThrowerRecordsWhereItsRopeHandIs() {
        ServerPlayer other = game.join("Other", new Vec3(3.5, 0, 3.5));
        other.getInventory().setItem(other.getInventory().selected, new ItemStack(HogtiedRegistry.LASSO.get()));
        other.startUsingItem(InteractionHand.MAIN_HAND);
        game.tick(1);
        var seen = (AbstractClientPlayer) game.client.level.getEntity(other.getId());
        // This is the hand position recorded by the frame rendered in the single tick above.
        Vec3 drawn = LassoHandRenderer.ropeHand(seen, 0);
        // The server and client tick without renderFrame, so no frame records a new position and
        // ropeHand must return something other than the value recorded before.
        for (int i = 0; i < 3; i++) {
            game.server.tickServer();
            game.client.tick();
        }
        assertNotEquals(drawn, LassoHandRenderer.ropeHand(seen, 0), "without frames the hand falls back to an estimate");
    }

    /**
     * Posts the first-person hand event for the main-hand item and returns the number of vertices
     * drawn, so tests compare counts before and after.
     */
    private long firstPersonHandVertices() {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        NeoForge.EVENT_BUS.post(new RenderHandEvent(InteractionHand.MAIN_HAND, new PoseStack(), buffers, 0, 0, 0, 0, 0,
                player.getMainHandItem()));
        buffers.endBatch();
        return buffers.totalDrawn();
    }

    @Test
    void aLoopFlyingHomeIsNotAlsoDrawnInTheFirstPersonHand() {
        game.give(player, new ItemStack(HogtiedRegistry.LASSO.get()));
        game.tick(1);
        // The baseline is the vertex count with the lasso just held and the loop still in hand.
        long held = firstPersonHandVertices();
        game.catchWithLasso(game.spawn(EntityType.ZOMBIE, new Vec3(0.5, 0, 6.5)));
        // Releasing use after the catch sends the loop back, and the loop in flight must not be
        // drawn in the hand too, so the count must drop below the baseline.
        game.client.releaseKey(game.client.options.keyUse);
        game.tick(2);
        assertNotNull(LassoClient.loopOf(game.client.player), "the loop is on its way back");
        assertTrue(firstPersonHandVertices() < held);
    }

    @Test
    void aCarrierIsPosedHoldingItsCaptive() {
        ServerPlayer bob = game.join("Bob", new Vec3(0.5, 0, 2.5));
        game.hogtieAndCrouchAt(bob);
        // Steve is crouched and looking at the hogtied Bob; two clicks of button 1, seven ticks
        // apart, must leave him posed as a carrier.
        game.client.click(1);
        game.tick(7);
        game.client.click(1);
        game.tick(2);
        var renderer = (LivingEntityRenderer<AbstractClientPlayer, ?>) game.client.getEntityRenderDispatcher()
                .getRenderer(game.client.player);
        renderer.render(game.client.player, 0, 0, new PoseStack(), new MultiBufferSource.BufferSource(), 0);
        // -2.1 radians is about -120 degrees; exact float equality means the carry pose sets this
        // angle itself.
        assertEquals(-2.1F, ((HumanoidModel<?>) renderer.getModel()).rightArm.xRot, "the arm is raised to carry");
    }

    @Test
    void aKeyboardUseGripsAHogtiedCaptive() {
        ServerPlayer bob = game.join("Bob", new Vec3(0.5, 0, 2.5));
        game.hogtieAndCrouchAt(bob);
        // A use key bound to the keyboard: held down, with no mouse button behind it.
        game.client.options.keyUse.setDown(true);
        game.tick(2);
        game.client.options.keyUse.setDown(false);
        // Two ticks with the keyboard use key held must be enough for the server to record Steve
        // holding Bob's UUID.
        assertTrue(HogtieServer.holds(player, bob.getUUID()));
    }

    @Test
    void aCaughtZombieGetsTheBindingDrawnAroundItsTorso() {
        Zombie zombie = game.spawn(EntityType.ZOMBIE, new Vec3(0.5, 0, 6.5));
        game.give(player, new ItemStack(HogtiedRegistry.LASSO.get()));
        game.catchWithLasso(zombie);
        // One more tick after the catch, so the client has the bound state before the anchor is
        // read.
        game.tick(1);
        // A non-null anchor shows the client set up the binding around the caught zombie.
        assertNotNull(AdaptiveBinding.anchor(zombie));
    }

    @Test
    void theLassoItemIsDrawnAsACoil() {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        // Calls the lasso's client item extension renderer directly in GUI context, and any vertex
        // drawn shows the coil renderer is hooked up.
        IClientItemExtensions.of(HogtiedRegistry.LASSO.get()).getCustomRenderer().renderByItem(
                new ItemStack(HogtiedRegistry.LASSO.get()), ItemDisplayContext.GUI, new PoseStack(), buffers, 0, 0);
        buffers.endBatch();
        assertTrue(buffers.totalDrawn() > 0);
    }

    /**
     * Makes the stick the only cutting tool, joins holders at (2,0,0) and (2,0,6) with a rope, and
     * gives Steve a stick. The config is global, so each caller sets it back to an empty list
     * afterwards.
     */
    private BlockPos ropeBetweenHolders() {
        HogtiedConfig.SERVER.lassoCuttingTools.set(List.of("minecraft:stick"));
        BlockPos from = new BlockPos(2, 0, 0);
        game.place(from, SimBlocks.ROPE_HOLDER);
        game.place(new BlockPos(2, 0, 6), SimBlocks.ROPE_HOLDER);
        // A null result would mean no rope was made, and the cutting checks would prove nothing.
        assertNotNull(RopeStrandHolderBehavior.connect(game.level(), from, new BlockPos(2, 0, 6)));
        game.give(player, new ItemStack(Items.STICK));
        game.tick(1);
        return from;
    }

    @Test
    void aConfiguredCuttingToolUsedOnARopeHolderShearsItsRope() {
        BlockPos holder = ropeBetweenHolders();
        // Uses the stick on the holder block itself, hitting its west face, and that must detach
        // the rope.
        player.gameMode.useItemOn(player, game.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(holder), Direction.WEST, holder, false));
        assertFalse(RopeStrandHolderBehavior.get(game.level(), holder).isAttached());
        // Resets the shared tool list for later tests, but this is only reached if the assertion
        // above passes.
        HogtiedConfig.SERVER.lassoCuttingTools.set(List.of());
    }

    @Test
    void aConfiguredCuttingToolAimedAtARopeCutsIt() {
        BlockPos holder = ropeBetweenHolders();
        // The point (2.5, 0.17, 1.5) lies on the line between the two holders, not on either
        // holder, so the click must hit the rope itself.
        game.client.lookAt(new Vec3(2.5, 0.17, 1.5));
        game.client.click(1);
        game.tick(2);
        assertFalse(RopeStrandHolderBehavior.get(game.level(), holder).isAttached());
        HogtiedConfig.SERVER.lassoCuttingTools.set(List.of());
    }
}
