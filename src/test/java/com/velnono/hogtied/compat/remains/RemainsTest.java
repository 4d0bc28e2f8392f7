package com.velnono.hogtied.compat.remains;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnono.hogtied.TestGame;
import com.velnono.hogtied.tow.TowRopeSavedData;

import dev.jonas.remains.Drag;
import dev.jonas.remains.FallingBody;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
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
        BlockPos fence = new BlockPos(2, 0, 1);
        game.place(fence, Blocks.OAK_FENCE);
        game.give(player, new ItemStack(Items.LEAD));
        game.tick(5);
        game.client.lookAt(Vec3.atCenterOf(fence));
        game.client.click(1);
        game.tick(2);
        assertTrue(TowRopeSavedData.get(game.level()).hasEntityAttachment(body.getUUID()), "the body is tied");
        assertFalse(Drag.dragging(player), "and let go");
        game.tick(80);
        assertFalse(body.isRemoved(), "a tied body never lands as a corpse");
    }

    @Test
    void aLooseBodyFloatsInWater() {
        for (int x = -2; x <= 2; x++) {
            for (int z = 4; z <= 8; z++) {
                game.place(new BlockPos(x, -5, z), Blocks.STONE);
                for (int y = -4; y <= 0; y++) game.place(new BlockPos(x, y, z), Blocks.WATER);
            }
        }
        FallingBody body = FallingBody.spawn(game.level(), new Vec3(0.5, -0.8, 6.5));
        game.tick(80);
        assertFalse(body.isRemoved(), "it drifts instead of landing");
        assertTrue(body.getY() > -1.5, "it stays up instead of sinking");
    }
}
