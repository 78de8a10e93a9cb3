package com.example.tunnelmod.block;

import com.example.tunnelmod.TunnelNetwork;
import com.example.tunnelmod.block.entity.TunnelBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The tunnel block. Right-clicking it opens the tunnel screen with this block as its source.
 */
public class TunnelBlock extends Block implements EntityBlock {
    public TunnelBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TunnelBlockEntity(pos, state);
    }

    /**
     * The menu is opened on the server only; the client answers success without opening anything.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
            TunnelNetwork.openTunnelGui(serverPlayer, (ServerLevel) level, pos);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
