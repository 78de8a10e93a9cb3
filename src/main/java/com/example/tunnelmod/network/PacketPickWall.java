/*
 * Lets a player choose the tunnel wall material by pointing at a block in the world. The server
 * checks that the block is within 512 blocks of the player, is not air, and is not the tunnel
 * block itself. It then stores the block's registry id in the shared saved data and reports the
 * block name in chat. No sync packet is sent back here.
 */
package com.example.tunnelmod.network;

import com.example.tunnelmod.TunnelMod;
import com.example.tunnelmod.data.TunnelSavedData;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PacketPickWall(BlockPos targetPos) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<PacketPickWall> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("tunnelmod", "pick_wall"));

    public static final StreamCodec<ByteBuf, PacketPickWall> STREAM_CODEC =
            StreamCodec.of(
                    (buf, pkt) -> BlockPos.STREAM_CODEC.encode(buf, pkt.targetPos),
                    buf -> new PacketPickWall(BlockPos.STREAM_CODEC.decode(buf))
            );

    @Override
    public Type<PacketPickWall> type() {
        return TYPE;
    }

    public static void handle(PacketPickWall pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!ctx.flow().isServerbound()) return;
            if (!(ctx.player() instanceof ServerPlayer player)) return;

            ServerLevel level = player.serverLevel();

            // 距离验证
            if (player.blockPosition().distSqr(pkt.targetPos) > 512.0 * 512.0) {
                player.sendSystemMessage(Component.literal("拾取失败：目标方块距离过远"));
                return;
            }

            Block target = level.getBlockState(pkt.targetPos).getBlock();
            if (target == Blocks.AIR) {
                player.sendSystemMessage(Component.literal("拾取失败：目标不是方块"));
                return;
            }

            // Comparing the default state against the tunnel block rejects that block whatever its
            // current state.
            if (target.defaultBlockState().is(TunnelMod.TUNNEL_BLOCK.get())) {
                player.sendSystemMessage(Component.literal("不能把隧道神器本身设为内壁"));
                return;
            }

            // The registry key, such as minecraft:stone, is what getWallBlockState later parses
            // back into a block.
            ResourceLocation key = BuiltInRegistries.BLOCK.getKey(target);
            String blockId = key.toString();

            TunnelSavedData data = TunnelSavedData.get(level);
            data.setWallBlockId(blockId);

            player.sendSystemMessage(Component.literal("内壁方块已同步：" + target.getName().getString()));
        });
    }
}
