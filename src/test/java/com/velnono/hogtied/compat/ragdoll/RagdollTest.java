/*
 * Checks hogties with the ragdoll mod loaded. Hogtied players and mobs become ragdolls with extra
 * limb joints, a captive's own input rolls its body without standing it up, a tow rope pulls a
 * ragdoll back toward its fence, and a player's ragdoll may not end while hogtied. Hogties and
 * frees go through the hogtied command, run as Captor, who joins first and is the client player
 * until a test connects the client to someone else. Bodies are located through RagdollCompat and
 * HogtieServer.
 */
package com.velnono.hogtied.compat.ragdoll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnono.hogtied.TestGame;
import com.velnono.hogtied.hogtie.HogtieServer;
import com.velnono.hogtied.lasso.LassoServer;
import com.velnono.hogtied.tow.TowRopeSavedData;

import dev.leo.sableplayerragdoll.api.RagdollAPI;
import dev.leo.sableplayerragdoll.api.RagdollSession;
import dev.ryanhcode.sable.api.physics.constraint.PhysicsConstraintHandle;
import dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RagdollTest {
    private TestGame game;
    private ServerPlayer captor;

    @BeforeEach
    void start() {
        game = TestGame.start();
        captor = game.join("Captor", new Vec3(0.5, 0, 0.5));
    }

    /**
     * Runs the command as Captor, with Captor's permissions and position.
     */
    private void command(String command) {
        game.server.getCommands().performPrefixedCommand(captor.createCommandSourceStack(), command);
    }

    @Test
    void hogtyingAPlayerAndAMobRagdollsThemAndBindsTheirLimbsInPairs() {
        ServerPlayer bob = game.join("Bob", new Vec3(3.5, 0, 0.5));
        Zombie zombie = game.spawn(EntityType.ZOMBIE, new Vec3(-3.5, 0, 0.5));
        command("hogtied hogtie Bob");
        // The zombie is named by its UUID string, while Bob is named by his player name.
        command("hogtied hogtie " + zombie.getStringUUID());
        game.tick(25);
        assertTrue(RagdollCompat.isRagdolled(bob) && RagdollCompat.isRagdolled(zombie));
        // Each ragdoll joins its parts to its torso; the hogtie adds one joint for the arms and one for the legs.
        int ownJoints = RagdollAPI.session(bob).parts().size() - 1 + RagdollAPI.session(zombie).parts().size() - 1;
        // Only valid handles are counted, so constraints that were removed do not add to the
        // total.
        assertEquals(ownJoints + 4, SubLevelPhysicsSystem.get(game.level()).getPipeline().constraints().stream()
                .filter(PhysicsConstraintHandle::isValid).count(), "arms and legs of both are jointed in pairs");
    }

    @Test
    void aHogtiedCaptiveRollsWithInputAndStaysDown() {
        ServerPlayer bob = game.join("Bob", new Vec3(3.5, 0, 0.5));
        command("hogtied hogtie Bob");
        game.tick(5);
        // With the client connected as Bob, the key presses below become the captive's input
        // rather than Captor's.
        game.client.connect(game.server, bob);
        Vec3 before = RagdollCompat.bodyPosition(game.level(), bob);
        game.client.pressKey(game.client.options.keyUp);
        game.client.pressKey(game.client.options.keyJump);
        game.tick(40);
        // 0.2 blocks of travel over forty ticks counts as rolling, and the ragdoll must still be
        // active after holding jump.
        assertTrue(RagdollCompat.bodyPosition(game.level(), bob).distanceTo(before) > 0.2, "the captive rolls");
        assertTrue(RagdollCompat.isRagdolled(bob), "jumping does not get a hogtied captive up");
    }

    @Test
    void aRopeBoundRagdollIsSteeredTowardItsAnchor() {
        Zombie zombie = game.spawn(EntityType.ZOMBIE, new Vec3(2.5, 0, 2.5));
        command("hogtied hogtie " + zombie.getStringUUID());
        game.tick(2);
        game.place(new BlockPos(2, 0, 0), Blocks.OAK_FENCE);
        // Ties a tow rope from the fence to the zombie, and the tether's anchor is then read back
        // for the distance checks.
        TowRopeSavedData.get(game.level()).tryCreate(new BlockPos(2, 0, 0), zombie.getUUID(), null);
        Vec3 anchor = TowRopeSavedData.get(game.level()).tetherFor(zombie).anchor();
        for (RagdollSession.Part part : RagdollAPI.session(zombie).parts()) part.body().logicalPose().position().add(0, 0, 7);
        game.tick(2);
        // This distance is taken after two ticks, and forty more ticks must bring the body over
        // one block closer to the anchor.
        double far = HogtieServer.position(game.level(), zombie).distanceTo(anchor);
        game.tick(40);
        assertTrue(HogtieServer.position(game.level(), zombie).distanceTo(anchor) < far - 1, "steered back toward the fence");
    }

    @Test
    void aPlayersRagdollMayNotEndWhileHogtied() {
        ServerPlayer bob = game.join("Bob", new Vec3(3.5, 0, 0.5));
        command("hogtied hogtie Bob");
        game.tick(2);
        // While Bob is hogtied his ragdoll may not end, and freeing him by command lifts that at
        // once, with no tick in between.
        assertFalse(LassoServer.ragdollMayEnd(bob.getUUID()));
        command("hogtied free Bob");
        assertTrue(LassoServer.ragdollMayEnd(bob.getUUID()));
    }
}
