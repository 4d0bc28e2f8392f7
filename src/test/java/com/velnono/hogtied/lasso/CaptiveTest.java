/*
 * Tests a player lassoed and pulled down by another player, as seen by the captive: wriggling
 * free, cutting free with shears, and actions a captive is denied. Setup joins Bob first, then
 * Alice, and feeds Alice's lasso input straight into the server packet handler one tick per
 * packet. The client is not involved in that input, and the tests expect its clicks to be Bob's.
 * Each test therefore begins with Bob bound and pulled down.
 */
package com.velnono.hogtied.lasso;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;

import com.velnono.hogtied.TestGame;
import com.velnono.hogtied.config.HogtiedConfig;
import com.velnono.hogtied.network.packet.ServerboundLassoInputPacket;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A player caught and pulled down by another player's loop, seen from the captive's own client. */
class CaptiveTest {
    private TestGame game;
    private ServerPlayer bob;

    @BeforeEach
    void catchAndPullDown() {
        game = TestGame.start();
        // Bob stands six blocks south of Alice.
        bob = game.join("Bob", new Vec3(0.5, 0, 6.5));
        ServerPlayer alice = game.join("Alice", new Vec3(0.5, 0, 0.5));
        game.give(alice, new ItemStack(HogtiedRegistry.LASSO.get()));
        // Raises the lasso on the server directly, since Alice has no client.
        alice.startUsingItem(InteractionHand.MAIN_HAND);
        // Alice's input as her client's packets deliver it: wind up, throw, then a crouched pull.
        for (int i = 0; i < 15; i++) input(alice, true, false);
        // Up to 40 ticks of released input while the loop flies; the loop stops as soon as Bob is
        // bound.
        for (int i = 0; i < 40 && !LassoServer.isBound(bob); i++) input(alice, false, false);
        // Three crouched attack packets pull Bob down, and the final released packet ends the
        // hold.
        for (int i = 0; i < 3; i++) input(alice, true, true);
        input(alice, false, false);
        game.tick(2);
        assertTrue(LassoServer.isBound(bob));
    }

    private void input(ServerPlayer thrower, boolean attack, boolean sneak) {
        // The shift state is set to match the sneak flag in the packet, so the server player and
        // the packet agree.
        thrower.setShiftKeyDown(sneak);
        new ServerboundLassoInputPacket(attack, sneak, Optional.empty()).handle(() -> thrower);
        game.tick(1);
    }

    @Test
    void aPulledDownCaptiveWrigglesFreeWithItsHudShowingTheBar() {
        // Five clicks free the captive here; the loop below makes eight, three ticks apart.
        HogtiedConfig.SERVER.lassoWriggleClicks.set(5);
        game.client.click(0);
        game.tick(3);
        // The first attack click should bring up the captive's HUD hint.
        assertTrue(game.client.lastDrawnText().contains("Hold attack with a cutting tool to cut free"));
        for (int i = 0; i < 8; i++) {
            game.client.click(0);
            game.tick(3);
        }
        assertFalse(LassoServer.isBound(bob));
        // Sets the value back to 40 for later tests.
        HogtiedConfig.SERVER.lassoWriggleClicks.set(40);
    }

    @Test
    void aCaptiveWithShearsCutsItselfFreeAtOnce() {
        game.give(bob, new ItemStack(Items.SHEARS));
        game.client.click(0);
        game.tick(2);
        assertFalse(LassoServer.isBound(bob));
        assertEquals("You cut yourself free", bob.lastActionBarMessage().getString());
    }

    @Test
    void aCaptiveCannotAttackUseItemsOrOpenContainers() {
        Pig pig = game.spawn(EntityType.PIG, bob.position().add(1, 0, 0));
        game.client.lookAt(pig.position().add(0, 0.5, 0));
        game.tick(1);
        // The attack is called on the server player directly, so the cancel is checked on the
        // server side.
        bob.attack(pig);
        assertEquals(pig.getMaxHealth(), pig.getHealth(), "the attack is cancelled");
        game.give(bob, new ItemStack(HogtiedRegistry.LASSO.get()));
        game.client.pressKey(game.client.options.keyUse);
        game.tick(2);
        assertFalse(bob.isUsingItem(), "the lasso cannot be raised");
        // Opening a container screen while bound is refused, which leaves the client with no
        // screen.
        game.client.setScreen(new AbstractContainerScreen<>(bob.getInventory(), Component.literal("Inventory")));
        assertNull(game.client.screen);
    }
}
