package com.example.tunnelmod.client;

import com.example.tunnelmod.TunnelMod;
import com.example.tunnelmod.TunnelNetwork;
import com.example.tunnelmod.network.PacketOpenTunnelGui;
import com.example.tunnelmod.network.PacketPickWall;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Client registration on the mod bus: the screen for the tunnel menu and the two key bindings.
 */
@EventBusSubscriber(modid = TunnelMod.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class TunnelClient {
    // Key codes are GLFW codes: 71 is G, 86 is V.
    public static final KeyMapping OPEN_GUI_KEY = new KeyMapping("key.tunnelmod.open_gui", 71, "key.categories.tunnelmod");
    public static final KeyMapping PICK_WALL_KEY = new KeyMapping("key.tunnelmod.pick_wall", 86, "key.categories.tunnelmod");

    private TunnelClient() {
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(TunnelMod.TUNNEL_MENU.get(), TunnelScreen::new);
    }

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(OPEN_GUI_KEY);
        event.register(PICK_WALL_KEY);
    }

    /**
     * Key presses are read on the game bus. A key only counts while no screen is open, since an open
     * screen takes the keyboard.
     */
    @EventBusSubscriber(modid = TunnelMod.MODID, bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
    public static final class KeyHandler {
        private KeyHandler() {
        }

        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            Minecraft minecraft = Minecraft.getInstance();
            if (minecraft.player == null) return;
            while (OPEN_GUI_KEY.consumeClick()) {
                TunnelNetwork.sendToServer(new PacketOpenTunnelGui());
            }
            while (PICK_WALL_KEY.consumeClick()) {
                // The same 128-block pick as the screen's point buttons. A miss sends nothing.
                HitResult hit = minecraft.player.pick(128.0D, 1.0F, false);
                if (hit instanceof BlockHitResult blockHit && hit.getType() == HitResult.Type.BLOCK) {
                    TunnelNetwork.sendToServer(new PacketPickWall(blockHit.getBlockPos()));
                }
            }
        }
    }
}
