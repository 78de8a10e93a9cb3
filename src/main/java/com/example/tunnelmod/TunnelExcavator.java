/*
 * Carves a straight tunnel with a rectangular cross section between the start and end points held
 * in TunnelSavedData, then lines it with the chosen wall block. dig first validates the points and
 * sizes and scans an axis-aligned box around the segment to collect cavity cells. It clears those
 * cells to air, then visits the 26 neighbours of each cell to place wall blocks. It returns null
 * on success, or a player-facing message explaining why nothing was dug.
 */
package com.example.tunnelmod;

import com.example.tunnelmod.data.TunnelSavedData;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class TunnelExcavator {
    /**
     * Maximum straight-line distance in blocks between start and end, checked before any scanning.
     */
    public static final int MAX_LENGTH = 512;
    /**
     * Upper bound on the number of positions the scan box may contain, margin included.
     */
    private static final long MAX_SCAN_VOLUME = 4_000_000L;

    private TunnelExcavator() {
    }

    public static String dig(ServerLevel level, TunnelSavedData data) {
        BlockPos start = data.getStart();
        BlockPos end = data.getEnd();

        if (start == null || end == null) {
            return "尚未设置起点或终点";
        }

        if (start.equals(end)) {
            return "起点与终点相同，无法开掘";
        }

        // Stored sizes are clamped into 1..32, so a zero or oversized value still yields a usable
        // cross section and keeps the margin small.
        int width = Math.max(1, Math.min(32, data.getWidth()));
        int height = Math.max(1, Math.min(32, data.getHeight()));
        BlockState wall = data.getWallBlockState();

        double dx = end.getX() - start.getX();
        double dy = end.getY() - start.getY();
        double dz = end.getZ() - start.getZ();
        // length is nonzero because start and end differ, so the divisions below are defined;
        // start (0,64,0) and end (3,64,4) give length 5.
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (length > MAX_LENGTH) {
            return "隧道长度不能超过 " + MAX_LENGTH + " 格";
        }

        double dirX = dx / length;
        double dirY = dy / length;
        double dirZ = dz / length;

        // Horizontal heading; a purely vertical tunnel falls back to the +X axis
        double horizontalLength = Math.sqrt(dx * dx + dz * dz);
        double sideX;
        double sideZ;
        if (horizontalLength < 1.0E-4) {
            sideX = 1.0;
            sideZ = 0.0;
        } else {
            sideX = dx / horizontalLength;
            sideZ = dz / horizontalLength;
        }

        // right is the horizontal heading turned a quarter turn in the XZ plane; dx 3, dz 4 give
        // side (0.6, 0.8) and right (-0.8, 0.6).
        double rightX = -sideZ;
        double rightZ = sideX;

        int minX = Math.min(start.getX(), end.getX());
        int maxX = Math.max(start.getX(), end.getX());
        int minY = Math.min(start.getY(), end.getY());
        int maxY = Math.max(start.getY(), end.getY());
        int minZ = Math.min(start.getZ(), end.getZ());
        int maxZ = Math.max(start.getZ(), end.getZ());

        // Pads the bounding box by half the larger cross dimension plus 2, so off-axis blocks near
        // the ends are scanned; width 5 and height 3 give margin 4.
        int margin = Math.max(width, height) / 2 + 2;
        // The first factor is cast to long so the product is computed in long arithmetic; a
        // 100×1×100 span with margin 4 gives 108×9×108 = 104,976 positions.
        long scanVolume = (long) (maxX - minX + 1 + margin * 2)
                * (maxY - minY + 1 + margin * 2)
                * (maxZ - minZ + 1 + margin * 2);
        if (scanVolume > MAX_SCAN_VOLUME) {
            return "隧道扫描区域过大，请缩短距离或减小截面尺寸";
        }

        Set<BlockPos> cavity = new HashSet<>();

        // Collect every block whose centre lies inside the tunnel's cross section along its axis
        for (int x = minX - margin; x <= maxX + margin; x++) {
            for (int y = minY - margin; y <= maxY + margin; y++) {
                for (int z = minZ - margin; z <= maxZ + margin; z++) {
                    // Offset from the start block's centre to this block's centre, which is an
                    // integer on each axis.
                    double vx = x + 0.5 - (start.getX() + 0.5);
                    double vy = y + 0.5 - (start.getY() + 0.5);
                    double vz = z + 0.5 - (start.getZ() + 0.5);

                    double axial = vx * dirX + vy * dirY + vz * dirZ;
                    // The 0.75 slack past each end lets blocks just beyond the start and end
                    // centres count, so the endpoint blocks are dug too.
                    if (axial < -0.75 || axial > length + 0.75) {
                        continue;
                    }

                    double lateral = Math.abs(vx * rightX + vz * rightZ);
                    // Height is measured across the axis in its upright plane, so a vertical shaft
                    // keeps the chosen size and a sloped tunnel at least its full vertical clearance.
                    double vertical = Math.abs(vy * horizontalLength / length - dirY * (vx * sideX + vz * sideZ));
                    // Width 3 allows a lateral distance up to 1.5, so offsets -1, 0 and 1 across a
                    // straight axis-aligned tunnel qualify.
                    if (lateral <= width / 2.0 && vertical <= height / 2.0) {
                        cavity.add(new BlockPos(x, y, z));
                    }
                }
            }
        }

        for (BlockPos pos : cavity) {
            // Positions in unloaded chunks are skipped and left as they are.
            if (!level.hasChunkAt(pos)) {
                continue;
            }

            BlockState state = level.getBlockState(pos);
            // Air needs no change; bedrock and tunnel blocks are preserved even when they sit
            // inside the cavity.
            if (state.isAir() || state.is(Blocks.BEDROCK) || state.is(TunnelMod.TUNNEL_BLOCK.get())) {
                continue;
            }

            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
        }

        // Line the cavity with wall blocks, leaving the end openings free unless they hold liquid
        for (BlockPos cavityPos : cavity) {
            for (int ox = -1; ox <= 1; ox++) {
                for (int oy = -1; oy <= 1; oy++) {
                    for (int oz = -1; oz <= 1; oz++) {
                        // The full 3×3×3 neighbourhood includes diagonals, so the edges and
                        // corners of the cavity are lined as well.
                        if (ox == 0 && oy == 0 && oz == 0) {
                            continue;
                        }

                        BlockPos neighbor = cavityPos.offset(ox, oy, oz);
                        // Cavity cells and tunnel blocks are never replaced by wall.
                        if (cavity.contains(neighbor) || level.getBlockState(neighbor).is(TunnelMod.TUNNEL_BLOCK.get())) {
                            continue;
                        }

                        double vx = neighbor.getX() + 0.5 - (start.getX() + 0.5);
                        double vy = neighbor.getY() + 0.5 - (start.getY() + 0.5);
                        double vz = neighbor.getZ() + 0.5 - (start.getZ() + 0.5);

                        double axial = vx * dirX + vy * dirY + vz * dirZ;
                        double lateral = Math.abs(vx * rightX + vz * rightZ);
                        double vertical = Math.abs(vy * horizontalLength / length - dirY * (vx * sideX + vz * sideZ));
                        boolean withinEndPlaneCrossSection = lateral <= width / 2.0
                                && vertical <= height / 2.0;
                        // A neighbour more than 0.25 past either end that still lies within the
                        // cross section belongs to the tunnel mouth and is left open, unless it
                        // holds a liquid block, which is walled over.
                        if ((axial < -0.25 || axial > length + 0.25)
                                && withinEndPlaneCrossSection
                                && !(level.getBlockState(neighbor).getBlock() instanceof LiquidBlock)) {
                            continue;
                        }

                        if (!level.hasChunkAt(neighbor)) {
                            continue;
                        }

                        BlockState neighborState = level.getBlockState(neighbor);
                        // Bedrock is kept, and blocks already of the wall's type are not set
                        // again.
                        if (neighborState.is(Blocks.BEDROCK) || neighborState.is(wall.getBlock())) {
                            continue;
                        }

                        level.setBlock(neighbor, wall, Block.UPDATE_CLIENTS);
                    }
                }
            }
        }

        // null tells the caller the dig succeeded.
        return null;
    }
}
