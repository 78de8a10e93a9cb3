/*
 * Registers an operator-only tunnel_reset command on the game event bus. The command walks every
 * level the server holds, clears the tunnel parameters in each level's saved data, and reports how
 * many levels it reset.
 */
package com.example.tunnelmod;

import com.example.tunnelmod.data.TunnelSavedData;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = TunnelMod.MODID, bus = EventBusSubscriber.Bus.GAME)
public final class TunnelCommands {
    private TunnelCommands() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("tunnel_reset")
                .requires(source -> source.hasPermission(2))
                .executes(context -> resetAllTunnels(context.getSource())));
    }

    private static int resetAllTunnels(CommandSourceStack source) {
        int count = 0;
        for (ServerLevel level : source.getServer().getAllLevels()) {
            TunnelSavedData data = TunnelSavedData.get(level);
            data.resetParams();
            count++;
        }

        // count changes inside the loop, so the lambda cannot capture it; total is a final copy. A
        // server with three levels reports and returns 3 as the command result.
        int total = count;
        source.sendSuccess(() -> Component.literal("已重置 " + total + " 个维度的隧道数据"), true);
        return total;
    }
}
