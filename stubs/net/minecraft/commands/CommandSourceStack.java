// Stand-in for Minecraft's CommandSourceStack: a player running a command.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import java.util.function.Supplier;

/**
 * allowLogging is ignored here; when it is true, the game also tells operators and the server log.
 */
public class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    public boolean hasPermission(int level) {
        return player.permissionLevel >= level;
    }

    public MinecraftServer getServer() {
        return player.serverLevel().getServer();
    }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        player.sendSystemMessage(message.get());
    }
}
