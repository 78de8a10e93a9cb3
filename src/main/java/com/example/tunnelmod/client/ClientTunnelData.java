package com.example.tunnelmod.client;

import net.minecraft.core.BlockPos;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * The client's copy of the shared start and end points, replaced by every sync. Null means unset.
 */
@OnlyIn(Dist.CLIENT)
public final class ClientTunnelData {
    private static BlockPos start;
    private static BlockPos end;

    private ClientTunnelData() {
    }

    public static void update(BlockPos start, BlockPos end) {
        ClientTunnelData.start = start;
        ClientTunnelData.end = end;
    }
}
