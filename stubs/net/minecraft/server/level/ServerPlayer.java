// Stand-in for Minecraft's ServerPlayer; opening a menu opens its screen too.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

import java.util.ArrayList;
import java.util.List;

public class ServerPlayer extends Player {
    /** Stand-in: the messages the player's chat has shown, for the host to print. */
    public final List<Component> chat = new ArrayList<>();
    /** Stand-in: the operator level, 0 until the host's op sets it. */
    public int permissionLevel;
    private int containerCounter;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public void sendSystemMessage(Component message) {
        chat.add(message);
    }

    public void openMenu(SimpleMenuProvider provider) {
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu containerMenu = provider.createMenu(containerCounter, getInventory(), this);
        // What the open-screen packet does on the client.
        MenuScreens.create(containerMenu.getType(), Minecraft.getInstance(), containerCounter, provider.getDisplayName());
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this);
    }
}
