// Stand-in of Bukkit's PlayerInventory: only the chestplate slot, which the plug-in reads.
package org.bukkit.inventory;

public class PlayerInventory {
    private ItemStack chestplate;

    public ItemStack getChestplate() {
        return chestplate;
    }

    public void setChestplate(ItemStack item) {
        chestplate = item;
    }
}
