/*
 * Wires the mod's networking on the mod event bus. It registers seven payload types, one
 * server-to-client sync and six client-to-server requests, and each delegates to its packet
 * class's static handle method. openTunnelGui opens the tunnel menu over the level's saved data
 * and then sends a sync packet, so the client screen gets the current values. The remaining
 * methods are thin wrappers over PacketDistributor for sending to one player or to the server.
 */
package com.example.tunnelmod;

import com.example.tunnelmod.data.TunnelSavedData;
import com.example.tunnelmod.menu.TunnelMenu;
import com.example.tunnelmod.network.PacketClearTunnel;
import com.example.tunnelmod.network.PacketExecuteDig;
import com.example.tunnelmod.network.PacketOpenTunnelGui;
import com.example.tunnelmod.network.PacketPickWall;
import com.example.tunnelmod.network.PacketSetTunnelPoint;
import com.example.tunnelmod.network.PacketSyncTunnel;
import com.example.tunnelmod.network.PacketUpdateTunnelParams;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = TunnelMod.MODID, bus = EventBusSubscriber.Bus.MOD)
public final class TunnelNetwork {
    private TunnelNetwork() {
    }

    @SubscribeEvent
    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // The version string "1" is shared by every payload in this registrar, and both sides
        // compare it when negotiating the channel.
        PayloadRegistrar registrar = event.registrar("1");

        // The only client-bound payload; it carries tunnel state from the server to the client.
        registrar.playToClient(PacketSyncTunnel.TYPE, PacketSyncTunnel.STREAM_CODEC,
                (payload, context) -> PacketSyncTunnel.handle(payload, context));

        // Every payload from here on is server-bound and handled on the server side.
        registrar.playToServer(PacketSetTunnelPoint.TYPE, PacketSetTunnelPoint.STREAM_CODEC,
                (payload, context) -> PacketSetTunnelPoint.handle(payload, context));

        registrar.playToServer(PacketUpdateTunnelParams.TYPE, PacketUpdateTunnelParams.STREAM_CODEC,
                (payload, context) -> PacketUpdateTunnelParams.handle(payload, context));

        registrar.playToServer(PacketClearTunnel.TYPE, PacketClearTunnel.STREAM_CODEC,
                (payload, context) -> PacketClearTunnel.handle(payload, context));

        registrar.playToServer(PacketExecuteDig.TYPE, PacketExecuteDig.STREAM_CODEC,
                (payload, context) -> PacketExecuteDig.handle(payload, context));

        registrar.playToServer(PacketPickWall.TYPE, PacketPickWall.STREAM_CODEC,
                (payload, context) -> PacketPickWall.handle(payload, context));

        registrar.playToServer(PacketOpenTunnelGui.TYPE, PacketOpenTunnelGui.STREAM_CODEC,
                (payload, context) -> PacketOpenTunnelGui.handle(payload, context));
    }

    public static void openTunnelGui(ServerPlayer player, ServerLevel level, BlockPos sourcePos) {
        TunnelSavedData data = TunnelSavedData.get(level);
        // The menu is built on the server around this level's saved data and the position of the
        // block that opened it.
        player.openMenu(new SimpleMenuProvider((containerId, inventory, openingPlayer) ->
                new TunnelMenu(containerId, inventory, data, sourcePos),
                Component.translatable("tunnelmod.gui.title")));

        // The sync packet is sent after openMenu, so it reaches the client after the packet that
        // opens the screen.
        syncTunnelTo(player, sourcePos, data);
    }

    public static void syncTunnelTo(ServerPlayer player, BlockPos sourcePos, TunnelSavedData savedData) {
        sendToPlayer(player, new PacketSyncTunnel(sourcePos, savedData));
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }

    public static void sendToServer(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
    }
}
