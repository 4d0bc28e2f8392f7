package dev.simulated_team.simulated.index;
// Stand-in for Simulated (tag keys); not the real code.

import dev.simulated_team.simulated.Simulated;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class SimTags {
    public static final class Items {
        /** Items that cut ropes by themselves (data/simulated/tags/item/destroys_rope.json). */
        public static final TagKey<Item> DESTROYS_ROPE = TagKey.create(Registries.ITEM, Simulated.path("destroys_rope"));

        private Items() {
        }
    }
}
