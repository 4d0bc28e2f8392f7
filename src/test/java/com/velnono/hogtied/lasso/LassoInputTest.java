/*
 * Tests the lasso as the test client's key presses drive it: a crouched hold that reels a captive
 * in and ragdolls it, a second capture during the ragdoll grace, a thrower keeping a captive while
 * walking into a wall, and crouching that cancels a wind-up for the thrower and for others. Each
 * test starts with one thrower at the origin holding a lasso. catchWithLasso is a TestGame helper
 * that leaves the target bound.
 */
package com.velnono.hogtied.lasso;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnono.hogtied.TestGame;
import com.velnono.hogtied.compat.ragdoll.RagdollCompat;
import com.velnono.hogtied.config.HogtiedConfig;
import com.velnono.hogtied.lasso.client.LassoClient;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The lasso input as the client's packets deliver it. */
class LassoInputTest {
    private TestGame game;
    private ServerPlayer player;

    @BeforeEach
    void start() {
        game = TestGame.start();
        player = game.join("Thrower", new Vec3(0.5, 0, 0.5));
        game.give(player, new ItemStack(HogtiedRegistry.LASSO.get()));
    }

    @Test
    void holdingAttackCrouchedWhileACaptiveIsOnTheLoopReelsItInAndPullsItDown() {
        Zombie zombie = game.spawn(EntityType.ZOMBIE, new Vec3(0.5, 0, 6.5));
        game.catchWithLasso(zombie);
        assertTrue(LassoServer.isBound(zombie));
        game.client.pressKey(game.client.options.keyShift);
        game.client.pressKey(game.client.options.keyAttack);
        // Four ticks of a crouched attack hold are enough to start reeling and ragdoll the zombie.
        game.tick(4);
        assertTrue(LassoServer.isPulling(player), "a crouched hold still reels");
        assertTrue(RagdollCompat.isRagdolled(zombie), "the pull-down ragdolls the captive");
    }

    @Test
    void aMobCaughtAgainDuringItsRagdollGraceGetsUpOnceLetGo() {
        // A 200-tick grace outlasts the 45-tick wait, so the zombie is still down when caught
        // again; the later 250 ticks outlast the new capture's grace.
        HogtiedConfig.SERVER.lassoRagdollGraceTicks.set(200);
        Zombie zombie = game.spawn(EntityType.ZOMBIE, new Vec3(0.5, 0, 6.5));
        game.catchWithLasso(zombie);
        game.client.pressKey(game.client.options.keyShift);
        game.client.pressKey(game.client.options.keyAttack);
        game.tick(4);
        game.client.releaseKey(game.client.options.keyAttack);
        game.client.releaseKey(game.client.options.keyShift);
        // Releasing use lets go of the first capture.
        game.client.releaseKey(game.client.options.keyUse);
        game.tick(45);
        game.catchWithLasso(zombie);
        assertTrue(LassoServer.isBound(zombie) && RagdollCompat.isRagdolled(zombie), "caught again while down");
        // Lets go of the second capture so that its grace counts down.
        game.client.releaseKey(game.client.options.keyUse);
        game.tick(250);
        assertFalse(RagdollCompat.isRagdolled(zombie), "the new capture's grace ends the ragdoll");
        // Sets the grace back to 10 ticks for later tests.
        HogtiedConfig.SERVER.lassoRagdollGraceTicks.set(10);
    }

    @Test
    void aThrowerWalkingAwayIntoAWallKeepsHisCaptive() {
        Pig pig = game.spawn(EntityType.PIG, new Vec3(0.5, 0, 6.5));
        game.catchWithLasso(pig);
        // A two-high stone wall directly north of the thrower at z=-1.
        game.place(new BlockPos(0, 0, -1), Blocks.STONE);
        game.place(new BlockPos(0, 1, -1), Blocks.STONE);
        // Looking north, with the pig to the south, and holding forward walks the thrower away
        // from the pig and into the wall for 30 ticks.
        game.client.lookAt(new Vec3(0.5, 1.6, -5));
        game.client.pressKey(game.client.options.keyUp);
        game.tick(30);
        assertTrue(LassoServer.isBound(pig));
    }

    @Test
    void crouchingDuringAWindUpEndsTheWindingForEveryone() {
        // Use raises the lasso, then holding attack winds it.
        game.client.pressKey(game.client.options.keyUse);
        game.tick(2);
        game.client.pressKey(game.client.options.keyAttack);
        game.tick(6);
        // The server player stands for how any other client sees the thrower.
        assertTrue(LassoClient.windTicksOf(player, 0) > 0, "others see the wind-up");
        game.client.pressKey(game.client.options.keyShift);
        game.tick(2);
        assertEquals(0, LassoClient.windTicksOf(player, 0), "others see the winding stop");
        assertEquals(0, LassoClient.windTicksOf(game.client.player, 0), "and so does the thrower");
    }
}
