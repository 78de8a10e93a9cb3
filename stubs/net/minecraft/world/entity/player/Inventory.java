// Stand-in for Minecraft's Inventory: a player's inventory (its slots are not kept).
package net.minecraft.world.entity.player;

public class Inventory {
    public Inventory(Player player) {
    }
}
