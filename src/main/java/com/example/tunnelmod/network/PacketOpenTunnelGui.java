/*
 * Client-to-server request with no payload fields. It reopens the tunnel parameter screen for the
 * sender, anchored at the block the player is standing in rather than at any tunnel block.
 */
package com.example.tunnelmod.network;

import com.example.tunnelmod.TunnelNetwork;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * 重新打开参数设置界面网络包（客户端 -> 服务端）。
 * 服务端以玩家当前位置重新打开参数界面。
 */
public record PacketOpenTunnelGui() implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<PacketOpenTunnelGui> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("tunnelmod", "open_gui"));

    /**
     * Encodes to no bytes and always decodes to this one shared instance.
     */
    public static final StreamCodec<ByteBuf, PacketOpenTunnelGui> STREAM_CODEC =
            StreamCodec.unit(new PacketOpenTunnelGui());

    @Override
    public Type<PacketOpenTunnelGui> type() {
        return TYPE;
    }

    public static void handle(PacketOpenTunnelGui pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!ctx.flow().isServerbound()) return;
            if (!(ctx.player() instanceof ServerPlayer player)) return;

            // The player's own block position becomes the source position of the new screen.
            TunnelNetwork.openTunnelGui(player, player.serverLevel(), player.blockPosition());
        });
    }
}
