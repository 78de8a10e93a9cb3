/*
 * Asks the server to reset the shared tunnel parameters to their defaults. The payload carries
 * only the position of the tunnel block whose screen sent it. The server resets the saved data,
 * tells the player, and sends the fresh values back for that position.
 */
package com.example.tunnelmod.network;

import com.example.tunnelmod.TunnelNetwork;
import com.example.tunnelmod.data.TunnelSavedData;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * 清除隧道共享参数网络包。
 * 清除所有隧道生成方块的坐标起点终点和内壁方块、宽度和高度参数。
 */
public record PacketClearTunnel(BlockPos sourcePos) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<PacketClearTunnel> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("tunnelmod", "clear_params"));

    /**
     * The wire format is just the one block position.
     */
    public static final StreamCodec<ByteBuf, PacketClearTunnel> STREAM_CODEC =
            StreamCodec.of(
                    (buf, pkt) -> BlockPos.STREAM_CODEC.encode(buf, pkt.sourcePos),
                    buf -> new PacketClearTunnel(BlockPos.STREAM_CODEC.decode(buf))
            );

    @Override
    public Type<PacketClearTunnel> type() {
        return TYPE;
    }

    public static void handle(PacketClearTunnel pkt, IPayloadContext ctx) {
        // Runs on the main thread; packets arriving client-bound or from a non-server player are
        // dropped.
        ctx.enqueueWork(() -> {
            if (!ctx.flow().isServerbound()) return;
            if (!(ctx.player() instanceof ServerPlayer player)) return;

            ServerLevel level = player.serverLevel();
            TunnelSavedData data = TunnelSavedData.get(level);
            data.resetParams();

            player.sendSystemMessage(Component.literal("已清除隧道生成方块的共享参数"));
            // Syncing afterwards lets the open screen show the cleared points and default size at
            // once.
            TunnelNetwork.syncTunnelTo(player, pkt.sourcePos, data);
        });
    }
}
