/*
 * Exercises how bodies from the remains library (FallingBody) work with tow ropes: grabbing a
 * body, tying it to a fence or a ship through TowRopeSavedData, and how a body behaves in water,
 * when a creature dies hanging, or when it is carried past its rope. Each test starts a fresh
 * TestGame with one player, Undertaker, at the origin. It drives the simulated client with looks,
 * key presses and clicks, then advances the server by explicit tick counts before it checks
 * server-side state. grabBody is the shared setup and leaves the player dragging a body two blocks
 * to the south.
 */
package com.velnono.hogtied.compat.remains;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnono.hogtied.TestGame;
import com.velnono.hogtied.tow.TowRopeSavedData;

import dev.jonas.remains.Drag;
import dev.jonas.remains.FallingBody;
import java.util.List;

import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RemainsTest {
    private TestGame game;
    private ServerPlayer player;

    @BeforeEach
    void start() {
        game = TestGame.start();
        player = game.join("Undertaker", new Vec3(0.5, 0, 0.5));
    }

    /**
     * Spawns a body two blocks south of the player, aims just above its feet and makes a sneaking
     * use. Shift goes down a tick before the click so the use arrives while sneaking. It is
     * released afterwards so that later clicks in the calling test are not sneaking. The two-tick
     * waits let the spawn and the grab reach both client and server.
     */
    private FallingBody grabBody() {
        FallingBody body = FallingBody.spawn(game.level(), new Vec3(0.5, 0, 2.5));
        game.tick(2);
        game.client.lookAt(body.position().add(0, 0.2, 0));
        game.client.pressKey(game.client.options.keyShift);
        game.tick(1);
        game.client.click(1);
        game.tick(2);
        game.client.releaseKey(game.client.options.keyShift);
        return body;
    }

    @Test
    void aSneakUseWithAnEmptyHandGrabsABody() {
        grabBody();
        assertTrue(Drag.dragging(player));
    }

    @Test
    void aDraggedBodyIsTiedToAFenceWithARope() {
        FallingBody body = grabBody();
        // The fence sits diagonally next to the player at (0.5, 0, 0.5), so it is in reach when
        // aimed at.
        BlockPos fence = new BlockPos(2, 0, 1);
        game.place(fence, Blocks.OAK_FENCE);
        // give puts the lead where a tie accepts it; the preview test below shows that a lead
        // elsewhere in the inventory is refused.
        game.give(player, new ItemStack(Items.LEAD));
        game.tick(5);
        game.client.lookAt(Vec3.atCenterOf(fence));
        game.client.click(1);
        game.tick(2);
        assertTrue(TowRopeSavedData.get(game.level()).hasEntityAttachment(body.getUUID()), "the body is tied");
        assertFalse(Drag.dragging(player), "and let go");
        // 80 ticks give a loose body ample time to fall and land, so the body still existing shows
        // that being tied keeps it an entity.
        game.tick(80);
        assertFalse(body.isRemoved(), "a tied body never lands as a corpse");
    }

    @Test
    void aBodyHeldWithARopeInTheInventoryPreviewsTheTieToTheAimedFence() {
        grabBody();
        BlockPos fence = new BlockPos(2, 0, 1);
        game.place(fence, Blocks.OAK_FENCE);
        // Slot 5 is not the selected slot here, so the preview is expected to show red.
        player.getInventory().setItem(5, new ItemStack(Items.LEAD));
        game.client.lookAt(Vec3.atCenterOf(fence));
        game.tick(1);
        // A green channel under 0.5 is read as a red line, and one over 0.5 as a green line.
        assertTrue(previewGreen() < 0.5F, "red: a fence takes a tie only from a rope in the main hand");
        game.give(player, new ItemStack(Items.LEAD));
        game.tick(1);
        assertTrue(previewGreen() > 0.5F, "green with the rope in hand");
    }

    /** The green of the last preview line drawn. */
    private float previewGreen() {
        // Keeps only dust particles of scale 0.7, which the test treats as the preview line, and
        // takes each one's green channel. The reduce keeps the last one drawn. orElseThrow fails
        // the test if no such particle exists.
        return game.client.level.particles().stream().filter(DustParticleOptions.class::isInstance)
                .map(DustParticleOptions.class::cast).filter(d -> d.getScale() == 0.7F)
                .map(d -> d.getColor().y()).reduce((a, b) -> b).orElseThrow();
    }

    @Test
    void aCreatureThatDiesHangingLeavesItsRopeToItsBody() {
        // A five-high stone column topped by the fence lets a pig one block out at y=3 hang clear
        // of the ground.
        for (int y = 0; y < 5; y++) game.place(new BlockPos(3, y, 0), Blocks.STONE);
        BlockPos fence = new BlockPos(3, 5, 0);
        game.place(fence, Blocks.OAK_FENCE);
        Pig pig = game.spawn(EntityType.PIG, new Vec3(4.5, 3, 0.5));
        TowRopeSavedData.get(game.level()).tryCreate(fence, pig.getUUID(), null);
        // 40 ticks let the rope take the pig's weight before it is killed.
        game.tick(40);
        pig.kill();
        game.tick(3);
        // Looks for the body that replaced the pig within three blocks of the pig's last box;
        // get(0) throws if no body appeared.
        FallingBody body = game.level().getEntitiesOfClass(FallingBody.class, pig.getBoundingBox().inflate(3), e -> true).get(0);
        assertTrue(TowRopeSavedData.get(game.level()).hasEntityAttachment(body.getUUID()), "the body hangs on");
        assertFalse(TowRopeSavedData.get(game.level()).hasEntityAttachment(pig.getUUID()));
    }

    @Test
    void aLooseBodyFloatsInWater() {
        // Builds a 5x5 pool, x -2..2 and z 4..8, filled with water from y=-4 to 0 over a stone
        // floor at y=-5; the body spawns at its centre just under the surface.
        for (int x = -2; x <= 2; x++) {
            for (int z = 4; z <= 8; z++) {
                game.place(new BlockPos(x, -5, z), Blocks.STONE);
                for (int y = -4; y <= 0; y++) game.place(new BlockPos(x, y, z), Blocks.WATER);
            }
        }
        FallingBody body = FallingBody.spawn(game.level(), new Vec3(0.5, -0.8, 6.5));
        game.tick(80);
        assertFalse(body.isRemoved(), "it drifts instead of landing");
        // -1.5 is 0.7 below the spawn height of -0.8, so a body that sinks further than that
        // fails.
        assertTrue(body.getY() > -1.5, "it stays up instead of sinking");
    }

    @Test
    void aTiedBodyCarriedFarPastItsRopeSnapsItAndDropsTheRope() {
        game.place(new BlockPos(2, 0, 0), Blocks.OAK_FENCE);
        FallingBody body = FallingBody.spawn(game.level(), new Vec3(2.5, 0, 2.5));
        // The lead's registry id is passed as the rope's item, and that item is what the snap is
        // expected to drop.
        TowRopeSavedData.get(game.level()).tryCreate(new BlockPos(2, 0, 0), body.getUUID(),
                Items.LEAD.builtInRegistryHolder().key().location());
        game.tick(2);
        // Moves the body in one step from 2.5 to 40.5 blocks south of the fence.
        body.setPos(new Vec3(2.5, 0, 40.5));
        game.tick(2);
        assertFalse(TowRopeSavedData.get(game.level()).hasEntityAttachment(body.getUUID()), "the rope snaps");
        // Searches a 100-block box around the origin for any dropped lead.
        assertFalse(game.level().getEntitiesOfClass(ItemEntity.class, new AABB(-50, -5, -50, 50, 20, 50),
                e -> e.getItem().is(Items.LEAD)).isEmpty(), "and drops its lead");
    }

    @Test
    void aTightBodyRopePullsTheShipItIsTiedTo() {
        BlockPos fence = new BlockPos(2, 0, 0);
        game.place(fence, Blocks.OAK_FENCE);
        // Sable assembles the fence into a ship, after which the block lives in the ship's own
        // coordinates. The inverse pose maps the fence's world centre back into ship space to find
        // the block to tie to.
        var ship = SubLevelAssemblyHelper.assemble(game.level(), List.of(fence));
        BlockPos onShip = BlockPos.containing(ship.logicalPose().transformPositionInverse(Vec3.atCenterOf(fence)));
        FallingBody body = FallingBody.spawn(game.level(), new Vec3(2.5, 0, 2.5));
        TowRopeSavedData.get(game.level()).tryCreate(onShip, body.getUUID(), null);
        game.tick(2);
        // Records where the ship-held fence appears in the world before the pull.
        Vec3 before = ship.logicalPose().transformPosition(Vec3.atCenterOf(onShip));
        // Moving the body six blocks further south pulls the rope tight.
        body.setPos(new Vec3(2.5, 0, 8.5));
        game.tick(20);
        // Requires the fence to move south by more than 0.05 within 20 ticks, toward the body.
        assertTrue(ship.logicalPose().transformPosition(Vec3.atCenterOf(onShip)).z > before.z + 0.05,
                "the ship is pulled toward the body");
    }
}
