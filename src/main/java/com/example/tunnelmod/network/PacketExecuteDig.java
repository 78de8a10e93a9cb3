/*
 * Triggers the tunnel dig on the server using whatever parameters are currently in the level's
 * shared saved data. The payload only names the tunnel block position used for the reply sync.
 * TunnelExcavator.dig signals success by returning null and failure by returning an error text.
 */
package com.example.tunnelmod.network;

import com.example.tunnelmod.TunnelExcavator;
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
 * 执行开挖网络包（客户端 -> 服务端）。
 * 从 SavedData 读取所有参数，调用 TunnelExcavator 执行挖掘。
 */
public record PacketExecuteDig(BlockPos sourcePos) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<PacketExecuteDig> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("tunnelmod", "execute_dig"));

    public static final StreamCodec<ByteBuf, PacketExecuteDig> STREAM_CODEC =
            StreamCodec.of(
                    (buf, pkt) -> BlockPos.STREAM_CODEC.encode(buf, pkt.sourcePos),
                    buf -> new PacketExecuteDig(BlockPos.STREAM_CODEC.decode(buf))
            );

    @Override
    public Type<PacketExecuteDig> type() {
        return TYPE;
    }

    public static void handle(PacketExecuteDig pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!ctx.flow().isServerbound()) return;
            if (!(ctx.player() instanceof ServerPlayer player)) return;

            ServerLevel level = player.serverLevel();
            TunnelSavedData data = TunnelSavedData.get(level);

            String error = TunnelExcavator.dig(level, data);
            // On success only the start and end points are cleared, so width, height and wall
            // block carry over to the next tunnel, and the screen is re-synced.
            if (error == null) {
                // 开挖成功后清空起终点坐标
                data.clearPoints();
                player.sendSystemMessage(Component.literal("隧道开挖完成！起点终点已清除。"));
                TunnelNetwork.syncTunnelTo(player, pkt.sourcePos, data);
            } else {
                // On failure nothing is changed or synced, so the player can change a point and
                // try again with the same data.
                player.sendSystemMessage(Component.literal("开挖失败：" + error));
            }
        });
    }
}
