// Stand-in for Minecraft's BlockHitResult: a block hit, or a miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos blockPos;

    /**
     * Minecraft's constructor also takes a hit location, face and inside flag.
     */
    public BlockHitResult(BlockPos blockPos) {
        this(Type.BLOCK, blockPos);
    }

    private BlockHitResult(Type type, BlockPos blockPos) {
        super(type);
        this.blockPos = blockPos;
    }

    public static BlockHitResult miss(BlockPos blockPos) {
        return new BlockHitResult(Type.MISS, blockPos);
    }

    public BlockPos getBlockPos() {
        return blockPos;
    }
}
