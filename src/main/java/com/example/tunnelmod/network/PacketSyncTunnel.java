/*
 * Carries a tunnel's source position, optional start and end corners, width, height and wall block
 * id from server to client. The secondary constructor fills it from TunnelSavedData and
 * STREAM_CODEC serializes it. On receipt, handle passes the corners to ClientTunnelData and, if a
 * matching TunnelScreen is open, pushes the whole payload into its menu and redraws.
 */
package com.example.tunnelmod.network;

import com.example.tunnelmod.client.ClientTunnelData;
import com.example.tunnelmod.client.TunnelScreen;
import com.example.tunnelmod.data.TunnelSavedData;
import com.example.tunnelmod.menu.TunnelMenu;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PacketSyncTunnel(BlockPos sourcePos, BlockPos start, BlockPos end,
                               int width, int height, String wallBlockId) implements CustomPacketPayload {

    /**
     * Registered under tunnelmod:sync_tunnel; type() returns it so the network layer can pair this
     * payload with STREAM_CODEC.
     */
    public static final Type<PacketSyncTunnel> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("tunnelmod", "sync_tunnel"));

    public static final StreamCodec<ByteBuf, PacketSyncTunnel> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> {
                BlockPos.STREAM_CODEC.encode(buf, pkt.sourcePos);
                // start and end may be unset, so each is preceded by a presence flag
                ByteBufCodecs.BOOL.encode(buf, pkt.start != null);
                if (pkt.start != null) BlockPos.STREAM_CODEC.encode(buf, pkt.start);
                ByteBufCodecs.BOOL.encode(buf, pkt.end != null);
                if (pkt.end != null) BlockPos.STREAM_CODEC.encode(buf, pkt.end);
                ByteBufCodecs.VAR_INT.encode(buf, pkt.width);
                ByteBufCodecs.VAR_INT.encode(buf, pkt.height);
                ByteBufCodecs.STRING_UTF8.encode(buf, pkt.wallBlockId);
            },
            buf -> {
                // Fields must be read in exactly the order the encoder wrote them, since
                // reordering either side shifts every later field. A false flag yields a null
                // position and consumes no position bytes.
                BlockPos src = BlockPos.STREAM_CODEC.decode(buf);
                BlockPos start = ByteBufCodecs.BOOL.decode(buf) ? BlockPos.STREAM_CODEC.decode(buf) : null;
                BlockPos end = ByteBufCodecs.BOOL.decode(buf) ? BlockPos.STREAM_CODEC.decode(buf) : null;
                int w = ByteBufCodecs.VAR_INT.decode(buf);
                int h = ByteBufCodecs.VAR_INT.decode(buf);
                String wall = ByteBufCodecs.STRING_UTF8.decode(buf);
                return new PacketSyncTunnel(src, start, end, w, h, wall);
            }
    );

    public PacketSyncTunnel(BlockPos sourcePos, TunnelSavedData data) {
        this(sourcePos, data.getStart(), data.getEnd(), data.getWidth(),
                data.getHeight(), data.getWallBlockId());
    }

    @Override
    public Type<PacketSyncTunnel> type() { return TYPE; }

    public static void handle(PacketSyncTunnel pkt, IPayloadContext ctx) {
        // The work is deferred to the main thread, where client state and the open screen may be
        // touched.
        ctx.enqueueWork(() -> {
            if (ctx.flow().isClientbound()) {
                // The corners are stored even when no tunnel screen is open.
                ClientTunnelData.update(pkt.start, pkt.end);
                if (Minecraft.getInstance().screen instanceof TunnelScreen tunnelScreen) {
                    TunnelMenu menu = tunnelScreen.getMenu();
                    // A menu whose source is BlockPos.ZERO accepts any sync. Otherwise only a
                    // packet for the same source block updates it, so a sync for another block
                    // leaves the open screen unchanged.
                    if (menu.getSourcePos().equals(BlockPos.ZERO) || menu.getSourcePos().equals(pkt.sourcePos)) {
                        menu.applySyncData(pkt);
                        tunnelScreen.refreshFromMenu();
                    }
                }
            }
        });
    }
}
