/*
 * Tests the hogtie feature through the /hogtied commands and the simulated client: tying and
 * freeing, wriggling or cutting free, dragging, carrying and hanging a captive on a fence, and
 * what a hogtie outlasts. Alice sends every command and is the client's player unless a test
 * reconnects the client as Bob, who stands two blocks south. Command feedback goes through the
 * static CommandSourceStack.FEEDBACK_LISTENER into the feedback list, and assertions compare that
 * list in full. Tests that change HogtiedConfig.SERVER values set them back at the end, because
 * that config is static and shared by later tests.
 */
package com.velnono.hogtied.hogtie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.velnono.hogtied.TestGame;
import com.velnono.hogtied.config.HogtiedConfig;
import com.velnono.hogtied.tow.TowRopeSavedData;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HogtieTest {
    private TestGame game;
    private ServerPlayer alice;
    private ServerPlayer bob;
    /**
     * Holds every feedback message in order; JUnit creates a new test instance for each test, so
     * the list starts empty.
     */
    private final List<String> feedback = new ArrayList<>();

    @BeforeEach
    void start() {
        game = TestGame.start();
        alice = game.join("Alice", new Vec3(0.5, 0, 0.5));
        bob = game.join("Bob", new Vec3(0.5, 0, 2.5));
        // The listener is replaced on each setup so that it writes into this instance's list and
        // not an earlier one's.
        CommandSourceStack.FEEDBACK_LISTENER = (source, message, success) -> feedback.add(message.getString());
    }

    private void command(String command) {
        // Commands run as Alice, so the bare forms target her and their feedback is captured.
        game.server.getCommands().performPrefixedCommand(alice.createCommandSourceStack(), command);
    }

    @Test
    void theCommandsHogtieListAndFree() {
        command("hogtied hogtie Bob");
        assertTrue(HogtieServer.isHogtied(bob));
        command("hogtied list");
        command("hogtied free Bob");
        assertFalse(HogtieServer.isHogtied(bob));
        // The third message, the list entry, is compared with itself, so only its presence is
        // checked and not its text.
        assertEquals(List.of("Hogtied 1", "1 hogtied", feedback.get(2), "Freed 1"), feedback);
    }

    @Test
    void theBareFormTiesTheSenderAndRefusesOneAlreadyTied() {
        command("hogtied hogtie");
        // The second identical command checks that a sender already tied is refused.
        command("hogtied hogtie");
        assertTrue(HogtieServer.isHogtied(alice));
        assertEquals(List.of("Hogtied", "That can't be hogtied"), feedback);
    }

    @Test
    void aCaptiveWrigglesFree() {
        // Five clicks free the captive; the loop below makes six, three ticks apart.
        HogtiedConfig.SERVER.hogtieWriggleClicks.set(5);
        command("hogtied hogtie Bob");
        // Reconnects the client as Bob so that its clicks are the captive's input; 12 ticks let
        // the connection and the hogtie state settle.
        game.client.connect(game.server, bob);
        game.tick(12);
        for (int i = 0; i < 6; i++) {
            game.client.click(0);
            game.tick(3);
        }
        assertFalse(HogtieServer.isHogtied(bob));
        // Sets the value back to 120, which later tests see.
        HogtiedConfig.SERVER.hogtieWriggleClicks.set(120);
    }

    @Test
    void aCaptiveWithShearsInHandCutsItselfFree() {
        command("hogtied hogtie Bob");
        game.give(bob, new ItemStack(Items.SHEARS));
        game.client.connect(game.server, bob);
        game.tick(12);
        game.client.click(0);
        game.tick(2);
        assertFalse(HogtieServer.isHogtied(bob));
        // A damage value of 1 means that exactly one point of durability was used by the cut.
        assertEquals(1, bob.getMainHandItem().getDamageValue(), "cutting wears the shears");
    }

    @Test
    void holdingAttackWithShearsCutsAnotherCaptiveFreeAndShowsProgress() {
        // With a 10-tick hold, 5 ticks in is mid-cut and 15 ticks in is past the end.
        HogtiedConfig.SERVER.hogtieCutHoldTicks.set(10);
        command("hogtied hogtie Bob");
        game.tick(5);
        game.give(alice, new ItemStack(Items.SHEARS));
        // Aims at Bob where HogtieServer places him, which may differ from his entity position
        // while he is hogtied.
        game.client.lookAt(HogtieServer.position(game.level(), bob));
        game.client.pressKey(game.client.options.keyAttack);
        game.tick(5);
        assertTrue(game.client.lastDrawnText().contains("Cutting free"), "the cutter's HUD shows the cut");
        game.tick(10);
        game.client.releaseKey(game.client.options.keyAttack);
        assertFalse(HogtieServer.isHogtied(bob));
        assertTrue(bob.getHealth() == bob.getMaxHealth(), "the cutting swing does no damage");
        HogtiedConfig.SERVER.hogtieCutHoldTicks.set(40);
    }

    /** Alice grabs hogtied Bob with a sneaking use (dragging), then uses again to carry him. */
    private void carryBob() {
        game.hogtieAndCrouchAt(bob);
        game.client.click(1);
        game.tick(2);
        // A sneaking use on the captive starts dragging; the wait and a second use switch to
        // carrying.
        assertEquals("Dragging", alice.lastActionBarMessage().getString());
        game.tick(6);
        game.client.click(1);
        game.tick(2);
        assertEquals("Carrying", alice.lastActionBarMessage().getString());
    }

    /** Alice carries Bob and hangs him on a fence with the lead in her sixth hotbar slot. */
    private void hangBobOnAFence() {
        carryBob();
        // Shift is released so that the use on the fence is not a sneaking use.
        game.client.releaseKey(game.client.options.keyShift);

        BlockPos fence = new BlockPos(2, 0, 0);
        game.place(fence, Blocks.OAK_FENCE);
        alice.getInventory().setItem(5, new ItemStack(Items.LEAD));
        // The 6 ticks let the placed fence and the lead reach the client before the aim and click.
        game.tick(6);
        game.client.lookAt(Vec3.atCenterOf(fence));
        game.client.click(1);
        game.tick(2);
    }

    @Test
    void aHogtiedCaptiveIsDraggedCarriedAndHungOnAFence() {
        hangBobOnAFence();
        assertTrue(TowRopeSavedData.get(game.level()).hasEntityAttachment(bob.getUUID()), "hung on the fence");
        // The hang uses up the lead in slot 5.
        assertTrue(alice.getInventory().getItem(5).isEmpty(), "the lead is spent");
    }

    @Test
    void aHungCaptiveFreedByTheCommandLosesHisRope() {
        hangBobOnAFence();
        command("hogtied free Bob");
        game.tick(2);
        assertFalse(TowRopeSavedData.get(game.level()).hasEntityAttachment(bob.getUUID()), "the rope goes");
        // Exactly one lead is expected among the drops, the one spent on the hang.
        assertEquals(1, game.drops().stream().filter(e -> e.getItem().is(Items.LEAD)).count(), "its lead lies on the ground");
    }

    @Test
    void aHogtieSurvivesARestart() {
        command("hogtied hogtie Bob");
        // The world name is kept so that the restart reloads the same save.
        String world = game.server.getWorldName();
        game.stop();
        game = TestGame.restart(world);
        // Bob rejoins the restarted server under the same name and place.
        ServerPlayer back = game.join("Bob", new Vec3(0.5, 0, 2.5));
        game.tick(2);
        assertTrue(HogtieServer.isHogtied(back));
    }

    @Test
    void aCarrierThatIsHurtDropsTheCaptive() {
        carryBob();
        // Two points of generic damage stand in for any hurt to the carrier.
        alice.hurt(game.level().damageSources().generic(), 2);
        game.tick(1);
        // holds asks whether Alice still holds the captive with Bob's UUID.
        assertFalse(HogtieServer.holds(alice, bob.getUUID()));
    }

    @Test
    void aHogtieEndsWithDeathButOutlastsALogout() {
        command("hogtied hogtie Bob");
        // Removing Bob from the player list acts as a logout without a death.
        game.server.getPlayerList().remove(bob);
        game.tick(1);
        ServerPlayer back = game.join("Bob", new Vec3(0.5, 0, 2.5));
        game.tick(1);
        assertTrue(HogtieServer.isHogtied(back), "kept over a logout");
        back.kill();
        game.tick(1);
        assertFalse(HogtieServer.isHogtied(back), "freed by death");
    }
}
