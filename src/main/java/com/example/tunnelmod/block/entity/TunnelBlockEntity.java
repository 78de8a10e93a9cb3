package com.example.tunnelmod.block.entity;

import com.example.tunnelmod.TunnelMod;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The tunnel block's block entity. It keeps nothing, because the tunnel data is shared per level in
 * TunnelSavedData.
 */
public class TunnelBlockEntity extends BlockEntity {
    public TunnelBlockEntity(BlockPos pos, BlockState state) {
        super(TunnelMod.TUNNEL_BLOCK_ENTITY.get(), pos, state);
    }
}
