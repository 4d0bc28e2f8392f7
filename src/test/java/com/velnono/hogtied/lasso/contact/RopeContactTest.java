/*
 * Tests rope contact: a lassoed pig's rope bends around a stone pillar and straightens once the
 * pillar is gone. It also tests RopeCollisionQuery.entry, which the assertions treat as the
 * fraction along a segment where the segment enters a box. A start inside the box gives 0, and a
 * segment that only touches the box gives positive infinity.
 */
package com.velnono.hogtied.lasso.contact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnono.hogtied.TestGame;
import com.velnono.hogtied.lasso.HogtiedRegistry;
import com.velnono.hogtied.lasso.LassoLoopEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class RopeContactTest {
    @Test
    void theRopeWrapsAroundABlockBetweenThrowerAndCaptiveAndUnwrapsWhenThePathClears() {
        TestGame game = TestGame.start();
        ServerPlayer player = game.join("Thrower", new Vec3(0.5, 0, 0.5));
        Pig pig = game.spawn(EntityType.PIG, new Vec3(0.5, 0, 6.5));
        game.give(player, new ItemStack(HogtiedRegistry.LASSO.get()));
        game.catchWithLasso(pig);
        // Takes the single loop within a 40-block box; get(0) throws if the catch made no loop.
        LassoLoopEntity loop = game.level().getEntitiesOfClass(LassoLoopEntity.class, new AABB(-20, -5, -20, 20, 20, 20), e -> true).get(0);

        // A three-high pillar at z=3, between the thrower at z=0.5 and the pig at z=6.5.
        for (int y = 0; y < 3; y++) game.place(new BlockPos(0, y, 3), Blocks.STONE);
        // Swinging the pig from x=-1.5 to x=1.5 sweeps the rope across the pillar.
        pig.setPos(new Vec3(-1.5, 0, 6.5));
        game.tick(3);
        pig.setPos(new Vec3(1.5, 0, 6.5));
        game.tick(3);
        assertTrue(!loop.pivots().isEmpty(), "the rope bends around the pillar");

        for (int y = 0; y < 3; y++) game.level().removeBlock(new BlockPos(0, y, 3), false);
        game.tick(5);
        assertTrue(loop.pivots().isEmpty(), "the rope straightens once the pillar is gone");
    }

    @Test
    void segmentQueriesTreatBoxesAsOpen() {
        AABB box = new AABB(0, 0, 0, 1, 1, 1);
        // The segment runs from x=-1 to x=2, three units, and enters at x=0, one unit along, so
        // the result is 1/3.
        assertEquals(1.0 / 3, RopeCollisionQuery.entry(box, new Vec3(-1, 0.5, 0.5), new Vec3(2, 0.5, 0.5)), 1e-9);
        // A start inside the box enters at once.
        assertEquals(0.0, RopeCollisionQuery.entry(box, new Vec3(0.5, 0.5, 0.5), new Vec3(3, 0.5, 0.5)));
        // This segment runs along the top face at y=1.
        assertEquals(Double.POSITIVE_INFINITY, RopeCollisionQuery.entry(box, new Vec3(-1, 1, 0.5), new Vec3(2, 1, 0.5)),
                "running along a face only touches it");
        assertEquals(Double.POSITIVE_INFINITY, RopeCollisionQuery.entry(box, new Vec3(-1, 0.5, 0.5), new Vec3(0, 0.5, 0.5)),
                "ending on a face only touches it");
        // A zero-length segment inside the box still counts as entering at 0.
        assertEquals(0.0, RopeCollisionQuery.entry(box, new Vec3(0.5, 0.5, 0.5), new Vec3(0.5, 0.5, 0.5)));
        // A point at x=1 lies on the face, which counts as outside.
        assertEquals(Double.POSITIVE_INFINITY, RopeCollisionQuery.entry(box, new Vec3(1, 0.5, 0.5), new Vec3(1, 0.5, 0.5)),
                "a point on the surface is outside");
    }
}
