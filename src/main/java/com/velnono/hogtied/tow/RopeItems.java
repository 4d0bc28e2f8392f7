package com.velnono.hogtied.tow;

import com.velnono.hogtied.Hogtied;
import com.velnono.hogtied.lasso.LassoServer;

import dev.simulated_team.simulated.index.SimItems;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Rope item helpers: which stacks count as tether rope, and what one drops as. */
public final class RopeItems {
    /** Any item tagged here counts as rope. */
    public static final TagKey<Item> TIE_ROPES = TagKey.create(Registries.ITEM, Hogtied.path("tie_ropes"));

    /** Items that remove a tether. */
    public static final TagKey<Item> REMOVES_ROPE = TagKey.create(Registries.ITEM, Hogtied.path("removes_rope"));

    private RopeItems() {
    }

    public static boolean isRope(ItemStack stack) {
        // Empty stacks never count. The rope coupling counts whether or not it is tagged.
        return !stack.isEmpty() && (stack.is(TIE_ROPES) || stack.is(SimItems.ROPE_COUPLING.get()));
    }

    /** Registry id of a rope stack's item. */
    public static ResourceLocation idOf(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem());
    }

    public static boolean removesRope(ItemStack stack) {
        return stack.is(REMOVES_ROPE) || LassoServer.isCuttingTool(stack);
    }

    /**
     * A single item of the given rope, or the rope coupling when the id is null or doesn't resolve
     * to an item.
     */
    public static ItemStack dropFor(ResourceLocation id) {
        // A null id and an id the registry doesn't know both end up as air, and so as the
        // coupling.
        Item item = id == null ? Items.AIR : BuiltInRegistries.ITEM.get(id);
        // Air, whether resolved or named directly, is never dropped; the coupling replaces it.
        return new ItemStack(item == Items.AIR ? SimItems.ROPE_COUPLING.get() : item);
    }

    /** Inventory slot of the first rope, selected slot first; -1 when there is none. */
    public static int findInInventory(Player player) {
        Inventory inv = player.getInventory();
        // The selected slot is checked first, so held rope wins over rope in earlier slots.
        if (isRope(inv.getSelected())) return inv.selected;
        // Scans the player's whole inventory container, armor and offhand slots included. The
        // result is an index in that container.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (isRope(inv.getItem(i))) return i;
        }
        return -1;
    }
}
