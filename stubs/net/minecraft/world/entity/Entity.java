// Stand-in for Minecraft's Entity: position, view and the pick along it.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public abstract class Entity {
    private static final double EYE_HEIGHT = 1.62;
    private final Level level;
    private double x, y, z;
    private double lookX, lookY, lookZ = 1;

    protected Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Turns the view from the eyes towards the given point. */
    public void lookAt(double targetX, double targetY, double targetZ) {
        double dx = targetX - x, dy = targetY - (y + EYE_HEIGHT), dz = targetZ - z;
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        lookX = dx / length;
        lookY = dy / length;
        lookZ = dz / length;
    }

    /** Walks the view ray in small steps and answers the first block it enters. */
    public HitResult pick(double distance, float partialTick, boolean hitFluids) {
        // The partial tick is ignored here, unlike the game, which uses it to interpolate the eye
        // position and view; any block that is not air counts as a full cube.
        BlockPos pos = blockPosition();
        for (double travelled = 0; travelled <= distance; travelled += 1.0 / 32) {
            pos = new BlockPos((int) Math.floor(x + lookX * travelled),
                    (int) Math.floor(y + EYE_HEIGHT + lookY * travelled), (int) Math.floor(z + lookZ * travelled));
            BlockState state = level.getBlockState(pos);
            if (!state.isAir() && (hitFluids || !(state.getBlock() instanceof LiquidBlock))) {
                return new BlockHitResult(pos);
            }
        }
        return BlockHitResult.miss(pos);
    }
}
