package net.minecraft.world.entity.player;
// Stand-in for Minecraft (Inventory); not the real code.

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/**
 * Implements no container interface and keeps no change counter, unlike Minecraft's inventory.
 */
public class Inventory {
    public static final int INVENTORY_SIZE = 36;
    public static final int SELECTION_SIZE = 9;
    public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    public final Player player;
    public int selected;

    public Inventory(Player player) { this.player = player; }

    public static boolean isHotbarSlot(int slot) { return slot >= 0 && slot < SELECTION_SIZE; }

    public ItemStack getSelected() { return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY; }

    public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }

    public ItemStack getItem(int slot) {
        if (slot < 0) return ItemStack.EMPTY;
        if (slot < items.size()) return items.get(slot);
        slot -= items.size();
        if (slot < armor.size()) return armor.get(slot);
        slot -= armor.size();
        return slot < offhand.size() ? offhand.get(slot) : ItemStack.EMPTY;
    }

    public void setItem(int slot, ItemStack stack) {
        if (slot < 0) return;
        if (slot < items.size()) {
            items.set(slot, stack);
            return;
        }
        slot -= items.size();
        if (slot < armor.size()) {
            armor.set(slot, stack);
            return;
        }
        slot -= armor.size();
        if (slot < offhand.size()) offhand.set(slot, stack);
    }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }

    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        if (stack.isStackable()) {
            mergeInto(getSelected(), stack);
            mergeInto(offhand.get(0), stack);
            for (int i = 0; i < items.size() && !stack.isEmpty(); i++) mergeInto(items.get(i), stack);
        }
        while (!stack.isEmpty()) {
            int free = getFreeSlot();
            if (free < 0) break;
            items.set(free, stack.split(Math.min(stack.getCount(), stack.getMaxStackSize())));
        }
        if (player.hasInfiniteMaterials() && !stack.isEmpty()) stack.setCount(0);
        return stack.getCount() < before || stack.isEmpty();
    }

    private static void mergeInto(ItemStack target, ItemStack stack) {
        if (stack.isEmpty() || target.isEmpty() || !ItemStack.isSameItemSameComponents(target, stack)) return;
        int room = target.getMaxStackSize() - target.getCount();
        if (room <= 0) return;
        int moved = Math.min(room, stack.getCount());
        target.grow(moved);
        stack.shrink(moved);
    }

    public boolean contains(ItemStack stack) {
        for (int i = 0; i < getContainerSize(); i++) {
            if (!getItem(i).isEmpty() && ItemStack.isSameItemSameComponents(getItem(i), stack)) return true;
        }
        return false;
    }

    public boolean isEmpty() {
        for (int i = 0; i < getContainerSize(); i++) if (!getItem(i).isEmpty()) return false;
        return true;
    }
}
