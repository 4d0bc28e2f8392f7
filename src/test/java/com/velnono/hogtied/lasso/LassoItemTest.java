/*
 * Tests the lasso item's full cycle through the client: raising with use, winding with attack,
 * throwing on release, catching, and letting go; hauling an item entity in; and keeping the lasso
 * raised through a window focus loss. Each test starts its own TestGame.
 */
package com.velnono.hogtied.lasso;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnono.hogtied.TestGame;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class LassoItemTest {
    @Test
    void usingTheLassoWindsThrowsCatchesAndStoppingReturnsTheLoop() {
        TestGame game = TestGame.start();
        ServerPlayer player = game.join("Thrower", new Vec3(0.5, 0, 0.5));
        Zombie zombie = game.spawn(EntityType.ZOMBIE, new Vec3(0.5, 0, 6.5));
        game.give(player, new ItemStack(HogtiedRegistry.LASSO.get()));
        // Aims at the zombie's head height, six blocks south.
        game.client.lookAt(zombie.position().add(0, 1.6, 0));
        game.client.pressKey(game.client.options.keyUse);
        game.tick(2);
        assertTrue(LassoServer.holdingLasso(player));

        game.client.pressKey(game.client.options.keyAttack);
        // Winds for 20 ticks before the release throws.
        game.tick(20);
        game.client.releaseKey(game.client.options.keyAttack);
        game.tick(2);
        // Counts loops within 30 blocks of the thrower; there must be exactly one.
        assertTrue(game.level().getEntitiesOfClass(LassoLoopEntity.class, player.getBoundingBox().inflate(30), e -> true)
                .size() == 1, "a loop is thrown on release");
        game.tick(30);
        assertTrue(LassoServer.isBound(zombie), "the loop catches the zombie");

        // Releasing use lowers the lasso, and that must free the zombie.
        game.client.releaseKey(game.client.options.keyUse);
        game.tick(2);
        assertFalse(LassoServer.isBound(zombie), "stopping the use releases the captive");
    }

    @Test
    void aLassoedItemIsHauledToTheThrower() {
        TestGame game = TestGame.start();
        ServerPlayer player = game.join("Thrower", new Vec3(0.5, 0, 0.5));
        // A string item five blocks south of the thrower.
        ItemEntity string = new ItemEntity(game.level(), 0.5, 0, 5.5, new ItemStack(Items.STRING));
        game.level().addFreshEntity(string);
        game.give(player, new ItemStack(HogtiedRegistry.LASSO.get()));
        game.client.lookAt(string.position());
        game.client.pressKey(game.client.options.keyUse);
        game.tick(2);
        game.client.pressKey(game.client.options.keyAttack);
        // A shorter 10-tick wind for the shorter throw.
        game.tick(10);
        game.client.releaseKey(game.client.options.keyAttack);
        game.tick(60);
        // The item passes if it was picked up and removed, or if it lies within two blocks of the
        // thrower.
        assertTrue(string.isRemoved() || string.position().distanceTo(player.position()) < 2,
                "the loop hauls the item in");
    }

    @Test
    void aRaisedLassoStaysRaisedThroughAFocusLoss() {
        TestGame game = TestGame.start();
        ServerPlayer player = game.join("Thrower", new Vec3(0.5, 0, 0.5));
        game.give(player, new ItemStack(HogtiedRegistry.LASSO.get()));
        game.client.pressKey(game.client.options.keyUse);
        game.tick(2);
        // The use key is still held while the window is inactive, and the lasso must stay raised
        // for 5 ticks.
        game.client.setWindowActive(false);
        game.tick(5);
        assertTrue(player.isUsingItem());
        game.client.setWindowActive(true);
        // A fresh press and release in the same tick must lower the lasso.
        game.client.pressKey(game.client.options.keyUse);
        game.client.releaseKey(game.client.options.keyUse);
        game.tick(2);
        assertFalse(player.isUsingItem(), "a fresh press and release lowers it");
    }
}
