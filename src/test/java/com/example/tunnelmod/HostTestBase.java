package com.example.tunnelmod;

import com.example.tunnelmod.client.TunnelScreen;
import com.example.tunnelmod.data.TunnelSavedData;

import host.Host;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the mod in the example host, as the README does, in a new world for each test. GUI points:
 * the panel's corner is at 118,24.
 */
abstract class HostTestBase {
    static final String START = "click 240 45", END = "click 240 62", WIDTH_BOX = "click 165 80",
            HEIGHT_BOX = "click 250 80", WALL = "click 240 95", DIG = "click 150 190", CLEAR = "click 250 190";

    @TempDir
    Path world;
    Host host;

    @BeforeEach
    void start() throws Exception {
        host = new Host(world);
    }

    /** Runs action lines and returns all that they printed, one string. */
    String run(String... lines) throws Exception {
        List<String> out = new ArrayList<>();
        for (String line : lines) {
            out.addAll(host.run(line));
        }
        return String.join("\n", out);
    }

    TunnelSavedData data() {
        return TunnelSavedData.get(host.player.serverLevel());
    }

    TunnelScreen screen() {
        return (TunnelScreen) Minecraft.getInstance().screen;
    }

    /** Sends a payload from the client as a modified client could, and returns the chat it caused. */
    String send(CustomPacketPayload payload) {
        TunnelNetwork.sendToServer(payload);
        String chat = String.join("\n", host.player.chat.stream().map(message -> message.getString()).toList());
        host.player.chat.clear();
        return chat;
    }

    /** Places a tunnel block at 2 64 0 and opens its screen. */
    void openScreen() throws Exception {
        run("setblock 2 64 0 tunnelmod:tunnel_block", "use 2 64 0");
    }
}
