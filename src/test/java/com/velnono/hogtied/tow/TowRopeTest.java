/*
 * Tests tow ropes held in TowRopeSavedData: tying a lassoed mob to a fence and holding it at the
 * rope's length, refused ties, damage while hanging, cutting with shears, saving across a restart,
 * anchors carried into a Sable ship, and syncing to the client. Each test has a fresh TestGame
 * with one player, Roper, at the origin, and the game is stopped after each test. pigTiedToFence
 * ties a pig to FENCE directly through tryCreate, without the player's items. Config changes are
 * set back at the end of each test.
 */
package com.velnono.hogtied.tow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.velnono.hogtied.TestGame;
import com.velnono.hogtied.client.ClientTowRopeManager;
import com.velnono.hogtied.config.HogtiedConfig;
import com.velnono.hogtied.lasso.HogtiedRegistry;

import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TowRopeTest {
    private TestGame game;
    private ServerPlayer player;

    @BeforeEach
    void start() {
        game = TestGame.start();
        player = game.join("Roper", new Vec3(0.5, 0, 0.5));
    }

    @AfterEach
    void stop() {
        game.stop();
    }

    /**
     * Looked up on every call, because a restart replaces the game and its level.
     */
    private TowRopeSavedData ropes() {
        return TowRopeSavedData.get(game.level());
    }

    /**
     * Two blocks east of the player.
     */
    private static final BlockPos FENCE = new BlockPos(2, 0, 0);

    /** A pig tied with the given rope to a fence at {@link #FENCE}, 3.5 blocks away. */
    private Pig pigTiedToFence(ResourceLocation rope) {
        game.place(FENCE, Blocks.OAK_FENCE);
        Pig pig = game.spawn(EntityType.PIG, new Vec3(2.5, 0, 3.5));
        // The helper fails the test unless tryCreate answers TIED.
        assertEquals(TowRopeSavedData.TieResult.TIED, ropes().tryCreate(FENCE, pig.getUUID(), rope));
        return pig;
    }

    @Test
    void aCaughtMobTiedOffToAFenceIsHeldAtTheRopesLength() {
        Zombie zombie = game.spawn(EntityType.ZOMBIE, new Vec3(0.5, 0, 5.5));
        BlockPos fence = new BlockPos(2, 0, 2);
        game.place(fence, Blocks.OAK_FENCE);
        // Two lassos: the tie-off spends one and leaves one in hand.
        game.give(player, new ItemStack(HogtiedRegistry.LASSO.get(), 2));
        game.catchWithLasso(zombie);
        game.tieOffAt(fence);

        ServerTowRope.Tether tether = ropes().tetherFor(zombie);
        assertNotNull(tether, "the zombie is tied to the fence");
        assertEquals(1, player.getMainHandItem().getCount(), "the tie-off spends one lasso");
        // Moves the zombie about 12 blocks from the fence; 60 ticks give the rope time to pull it
        // back.
        zombie.setPos(new Vec3(10.5, 0, 10.5));
        game.tick(60);
        // Allows 0.5 blocks of slack beyond the tether's length.
        assertTrue(TieRules.tiePoint(zombie).distanceTo(tether.anchor()) < tether.length() + 0.5,
                "the rope pulls the zombie back within its length");
    }

    @Test
    void aRefusedTieKeepsTheLassoAndNamesItsReason() {
        // With at most one rope per entity, the direct tie below fills the zombie's only place.
        HogtiedConfig.SERVER.maxRopesPerEntity.set(1);
        Zombie zombie = game.spawn(EntityType.ZOMBIE, new Vec3(0.5, 0, 5.5));
        game.place(new BlockPos(-2, 0, 4), Blocks.OAK_FENCE);
        game.place(new BlockPos(2, 0, 2), Blocks.OAK_FENCE);
        assertEquals(TowRopeSavedData.TieResult.TIED, ropes().tryCreate(new BlockPos(-2, 0, 4), zombie.getUUID(), null));
        game.give(player, new ItemStack(HogtiedRegistry.LASSO.get()));
        game.catchWithLasso(zombie);
        game.tieOffAt(new BlockPos(2, 0, 2));

        // The lasso in the selected slot is still there after the refusal.
        assertEquals(1, player.getInventory().getSelected().getCount(), "a refused tie costs nothing");
        assertEquals("It can't take any more ropes", player.lastActionBarMessage().getString());
        assertEquals(TowRopeSavedData.TieResult.NOT_ANCHOR,
                ropes().tryCreate(new BlockPos(0, -1, 3), zombie.getUUID(), null), "stone is no rope point");
        HogtiedConfig.SERVER.maxRopesPerEntity.set(2);
    }

    @Test
    void aDanglingMobIsHurtAtTheConfiguredInterval() {
        // At a 20-tick interval, the 40 ticks measured below hold two hits.
        HogtiedConfig.SERVER.hangingIntervalTicks.set(20);
        for (int y = 0; y < 5; y++) game.place(new BlockPos(3, y, 0), Blocks.STONE);
        BlockPos fence = new BlockPos(3, 5, 0);
        game.place(fence, Blocks.OAK_FENCE);
        Pig pig = game.spawn(EntityType.PIG, new Vec3(4.5, 3, 0.5));
        assertEquals(TowRopeSavedData.TieResult.TIED, ropes().tryCreate(fence, pig.getUUID(), null));
        // 30 ticks let the pig settle on the rope before its health is read.
        game.tick(30);
        float before = pig.getHealth();
        game.tick(40);
        // The ground is at y=0, so a pig still above y=1 is hanging.
        assertTrue(pig.getY() > 1, "the pig dangles from the rope instead of reaching the ground");
        // The 0.01 allows for float rounding in the two hits.
        assertTrue(pig.getHealth() <= before - 2 * HogtiedConfig.SERVER.hangingDamage.get().floatValue() + 0.01,
                "two hanging hits in 40 ticks");
        HogtiedConfig.SERVER.hangingIntervalTicks.set(40);
    }

    @Test
    void shearsUsedOnARopeCutItAndDropItsItem() {
        Pig pig = pigTiedToFence(Items.LEAD.builtInRegistryHolder().key().location());
        game.tick(2);
        game.give(player, new ItemStack(Items.SHEARS));
        // Aims at a point on the rope between the fence and the pig at z=3.5.
        game.client.lookAt(new Vec3(2.5, 0.7, 2.5));
        game.client.pressKey(game.client.options.keyUse);
        game.tick(2);
        game.client.releaseKey(game.client.options.keyUse);
        game.tick(2);

        assertFalse(ropes().hasEntityAttachment(pig.getUUID()), "the rope is cut");
        assertTrue(game.drops().stream().anyMatch(e -> e.getItem().is(Items.LEAD)), "the rope drops its lead");
    }

    @Test
    void ropesAreSavedWithTheLevelAndLoadedAfterARestart() {
        Pig pig = pigTiedToFence(null);
        String world = game.server.getWorldName();
        game.stop();
        game = TestGame.restart(world);
        // The pig's UUID still names the entity after the restart, and ropes() reads the reloaded
        // level.
        assertTrue(ropes().hasEntityAttachment(pig.getUUID()));
    }

    @Test
    void aBlockMovedIntoAShipTakesItsRopeAlong() {
        Pig pig = pigTiedToFence(null);
        // The anchor's world position before the fence moves.
        Vec3 before = ropes().tetherFor(pig).anchor();
        var ship = SubLevelAssemblyHelper.assemble(game.level(), List.of(FENCE));
        game.tick(1);

        assertTrue(ropes().hasEntityAttachment(pig.getUUID()), "the rope outlives the move");
        // The old anchor, mapped into ship coordinates, falls inside the ship's plot.
        assertTrue(ship.getPlot().contains(BlockPos.containing(ship.logicalPose().transformPositionInverse(before))));
        // The anchor is still reported in world space, within 0.01 of where it was.
        assertTrue(ropes().tetherFor(pig).anchor().distanceTo(before) < 0.01, "the anchor still sits where the fence is seen");
    }

    @Test
    void theClientReceivesARopeAndDropsItWhenItGoes() {
        Pig pig = pigTiedToFence(null);
        game.tick(3);
        // The manager is tied to the client level, so the test reads the same one before and
        // after.
        ClientTowRopeManager manager = ClientTowRopeManager.getOrCreate(game.client.level);
        assertTrue(manager.getAll().iterator().hasNext(), "the rope reaches the client");

        // Removing the fence should end the rope on the server and on the client.
        game.level().removeBlock(FENCE, false);
        game.tick(3);
        assertFalse(manager.getAll().iterator().hasNext(), "the client drops the rope with its fence");
        assertNull(ropes().tetherFor(pig));
    }
}
