/*
 * Sets either the start or the end point of the shared tunnel from a position the player picked.
 * Both the player and the tunnel block named by sourcePos must be within 512 blocks of the target,
 * checked with squared distances, before the saved data is changed. After a change, the updated
 * parameters are synced back to the player for sourcePos; a rejected request only sends a chat
 * message.
 */
package com.example.tunnelmod.network;

import com.example.tunnelmod.TunnelNetwork;
import com.example.tunnelmod.data.TunnelSavedData;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * 设置隧道起点/终点网络包（客户端 -> 服务端）。
 */
public record PacketSetTunnelPoint(BlockPos sourcePos, BlockPos targetPos, boolean isStart) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<PacketSetTunnelPoint> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("tunnelmod", "set_point"));

    public static final StreamCodec<ByteBuf, PacketSetTunnelPoint> STREAM_CODEC =
            StreamCodec.of(
                    (buf, pkt) -> {
                        // Field order here must match the decode order below: source, target, then
                        // the start flag.
                        BlockPos.STREAM_CODEC.encode(buf, pkt.sourcePos);
                        BlockPos.STREAM_CODEC.encode(buf, pkt.targetPos);
                        ByteBufCodecs.BOOL.encode(buf, pkt.isStart);
                    },
                    buf -> new PacketSetTunnelPoint(
                            BlockPos.STREAM_CODEC.decode(buf),
                            BlockPos.STREAM_CODEC.decode(buf),
                            ByteBufCodecs.BOOL.decode(buf)
                    )
            );

    @Override
    public Type<PacketSetTunnelPoint> type() {
        return TYPE;
    }

    public static void handle(PacketSetTunnelPoint pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!ctx.flow().isServerbound()) return;
            if (!(ctx.player() instanceof ServerPlayer player)) return;

            ServerLevel level = player.serverLevel();
            // The saved data is fetched before the checks but only modified after both pass.
            TunnelSavedData data = TunnelSavedData.get(level);

            // 距离验证：目标方块距离玩家不超过 512 格
            if (player.blockPosition().distSqr(pkt.targetPos) > 512.0 * 512.0) {
                player.sendSystemMessage(Component.literal("设置失败：目标方块距离过远"));
                return;
            }

            // 距离验证：目标方块距离隧道方块不超过 512 格
            if (pkt.sourcePos.distSqr(pkt.targetPos) > 512.0 * 512.0) {
                player.sendSystemMessage(Component.literal("设置失败：目标方块距离隧道方块超过 512 格"));
                return;
            }

            // True sets the start point and false sets the end point; the other point is left
            // unchanged.
            if (pkt.isStart) {
                data.setStart(pkt.targetPos);
            } else {
                data.setEnd(pkt.targetPos);
            }

            // 将更新后的参数同步给玩家
            TunnelNetwork.syncTunnelTo(player, pkt.sourcePos, data);
        });
    }
}
