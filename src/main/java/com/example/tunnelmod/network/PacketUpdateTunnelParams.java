/*
 * Sends a player's tunnel width, height and wall block choice from client to server and applies
 * them to the level's TunnelSavedData. handle runs on the server thread and writes width and
 * height as received. It stores the wall block id only after validation, then always replies with
 * a sync packet so the client shows what the server actually stored.
 */
package com.example.tunnelmod.network;

import com.example.tunnelmod.TunnelNetwork;
import com.example.tunnelmod.data.TunnelSavedData;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PacketUpdateTunnelParams(BlockPos sourcePos, int width, int height,
                                       String wallBlockId) implements CustomPacketPayload {

    public static final Type<PacketUpdateTunnelParams> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("tunnelmod", "update_params"));

    public static final StreamCodec<ByteBuf, PacketUpdateTunnelParams> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> {
                BlockPos.STREAM_CODEC.encode(buf, pkt.sourcePos);
                ByteBufCodecs.VAR_INT.encode(buf, pkt.width);
                ByteBufCodecs.VAR_INT.encode(buf, pkt.height);
                ByteBufCodecs.STRING_UTF8.encode(buf, pkt.wallBlockId);
            },
            buf -> new PacketUpdateTunnelParams(
                    BlockPos.STREAM_CODEC.decode(buf),
                    ByteBufCodecs.VAR_INT.decode(buf),
                    ByteBufCodecs.VAR_INT.decode(buf),
                    ByteBufCodecs.STRING_UTF8.decode(buf)
            )
    );

    @Override
    public Type<PacketUpdateTunnelParams> type() { return TYPE; }

    public static void handle(PacketUpdateTunnelParams pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!ctx.flow().isServerbound()) return;
            // Packets in the other direction, or without a server player, do nothing.
            if (ctx.player() instanceof ServerPlayer sp) {
                ServerLevel level = sp.serverLevel();
                // The data is looked up by the player's level; sourcePos does not select it and is
                // only echoed back in the reply.
                TunnelSavedData td = TunnelSavedData.get(level);

                td.setWidth(pkt.width);
                td.setHeight(pkt.height);

                // ResourceLocation.parse throws on a malformed id, such as one containing spaces
                // or uppercase letters. The catch reports it in chat and keeps the stored id.
                try {
                    ResourceLocation rl = ResourceLocation.parse(pkt.wallBlockId);
                    // The id must name a registered block other than tunnelmod:tunnel_block. For
                    // example, minecraft:stone passes, while tunnelmod:tunnel_block or an
                    // unregistered id is rejected with a message.
                    boolean valid = BuiltInRegistries.BLOCK.getOptional(rl).isPresent()
                            && !rl.equals(ResourceLocation.fromNamespaceAndPath("tunnelmod", "tunnel_block"));
                    if (valid) {
                        td.setWallBlockId(pkt.wallBlockId);
                    } else {
                        sp.sendSystemMessage(Component.literal(
                                "内壁方块 " + pkt.wallBlockId + " 不合法，已忽略"));
                    }
                } catch (Exception e) {
                    sp.sendSystemMessage(Component.literal("内壁方块 ID 格式非法，已忽略"));
                }

                // This runs on every path, including rejections, so a client that proposed a bad
                // wall id gets the previously stored one back.
                TunnelNetwork.syncTunnelTo(sp, pkt.sourcePos, td);
            }
        });
    }
}
