/*
 * Checks the rules the jobs rest on by calling the excavator and the server handlers directly,
 * without the GUI. These cover dig refusals, the shape of sloped and vertical tunnels, open ends,
 * unloaded chunks, the server's clamping and id checks, distance limits, the sync codec's unset
 * points and the wall list. Blocks are read back one at a time or as a column string from
 * column(), and server replies are read from chat through send().
 */
package com.example.tunnelmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.tunnelmod.network.PacketPickWall;
import com.example.tunnelmod.network.PacketSetTunnelPoint;
import com.example.tunnelmod.network.PacketSyncTunnel;
import com.example.tunnelmod.network.PacketUpdateTunnelParams;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** The rules that the jobs rest on: the excavator's refusals and geometry, the server's checks, the codec, the list. */
class TunnelRulesTest extends HostTestBase {
    private ServerLevel level() {
        return host.player.serverLevel();
    }

    /**
     * Stores both points in the shared data and digs directly. It returns the excavator's refusal
     * text, or null when the dig went ahead.
     */
    private String dig(BlockPos start, BlockPos end) {
        data().setStart(start);
        data().setEnd(end);
        return TunnelExcavator.dig(level(), data());
    }

    /** The ids of the blocks from y 20 to y 40 at x, z, from the bottom up. */
    private String column(int x, int z) {
        StringBuilder ids = new StringBuilder();
        for (int y = 20; y <= 40; y++) {
            String path = BuiltInRegistries.BLOCK.getKey(level().getBlockState(new BlockPos(x, y, z)).getBlock()).path();
            // One character for each y from 20 to 40, 21 in all: '.' for air, otherwise the first
            // letter of the block's path, so stone is s, andesite a and bedrock b.
            ids.append(path.equals("air") ? '.' : path.charAt(0));
        }
        return ids.toString();
    }

    @Test
    void digRefusalsLeaveTheWorldUnchanged() {
        BlockPos start = new BlockPos(0, 30, 0);
        // Andesite marks 0 30 0 so the column shows whether anything moved.
        level().setBlock(start, Blocks.ANDESITE.defaultBlockState(), 3);
        // The refusals in turn: no end, end equal to start, a length of 513 over the 512 limit,
        // and a box from 0 30 0 to 200 230 200 that is too large to scan.
        assertEquals("尚未设置起点或终点", dig(start, null));
        assertEquals("起点与终点相同，无法开掘", dig(start, start));
        assertEquals("隧道长度不能超过 512 格", dig(start, new BlockPos(0, 30, 513)));
        assertEquals("隧道扫描区域过大，请缩短距离或减小截面尺寸", dig(start, new BlockPos(200, 230, 200)));
        // Index 10 is y 30, the andesite marker. Everything else is still stone, and the column
        // beside it is untouched.
        assertEquals("s".repeat(10) + "a" + "s".repeat(10), column(0, 0));
        assertEquals("s".repeat(21), column(0, 1));
    }

    @Test
    void slopedTunnelAndShaftKeepTheirSizeAndBedrockStays() {
        data().setWallBlockId("minecraft:andesite");
        level().setBlock(new BlockPos(0, 25, 10), Blocks.BEDROCK.defaultBlockState(), 3);
        level().setBlock(new BlockPos(0, 29, 10), Blocks.BEDROCK.defaultBlockState(), 3);
        // A rise of 20 over 20 blocks; null means the dig ran.
        assertNull(dig(new BlockPos(0, 20, 0), new BlockPos(0, 40, 20)));
        // At z 10, y 28 and y 30 to 32 are air while the bedrock at y 29 stays inside the carved
        // span. y 26–27 and 33–34 are lined, and y 25 keeps its bedrock.
        assertEquals("sssssbaa.b...aassssss", column(0, 10));
        // A vertical shaft 3 wide: x 9 to 11 carved, x 12 lined
        assertNull(dig(new BlockPos(10, 20, 0), new BlockPos(10, 40, 0)));
        // All 21 heights of column 12 are lined, both ends included.
        assertEquals("a".repeat(21), column(12, 0));
    }

    @Test
    void endOpeningsStayOpenUnlessTheyHoldWater() {
        data().setWallBlockId("minecraft:andesite");
        // Water sits just past the end opening, at 0 30 11.
        level().setBlock(new BlockPos(0, 30, 11), Blocks.WATER.defaultBlockState(), 3);
        assertNull(dig(new BlockPos(0, 30, 0), new BlockPos(0, 30, 10)));
        // The opening cell that held water is lined over. The cell past the start opening, 0 30
        // -1, keeps its stone, while 0 32 -1, one row above the section, is lined.
        assertEquals(Blocks.ANDESITE, level().getBlockState(new BlockPos(0, 30, 11)).getBlock());
        assertEquals(Blocks.STONE, level().getBlockState(new BlockPos(0, 30, -1)).getBlock());
        assertEquals(Blocks.ANDESITE, level().getBlockState(new BlockPos(0, 32, -1)).getBlock());
    }

    @Test
    void blocksInUnloadedChunksAreSkipped() {
        data().setWallBlockId("minecraft:andesite");
        assertNull(dig(new BlockPos(250, 30, 0), new BlockPos(262, 30, 0)));
        // The test expects x 256 to be carved and lined, and x 257, in an unloaded chunk, to be
        // left as stone with no error.
        assertEquals(Blocks.AIR, level().getBlockState(new BlockPos(256, 30, 0)).getBlock());
        assertEquals(Blocks.STONE, level().getBlockState(new BlockPos(257, 30, 0)).getBlock());
        assertEquals(Blocks.ANDESITE, level().getBlockState(new BlockPos(256, 32, 0)).getBlock());
        assertEquals(Blocks.STONE, level().getBlockState(new BlockPos(257, 32, 0)).getBlock());
    }

    @Test
    void serverClampsSizesAndRefusesBadWallIds() {
        // An empty string means no chat, so the update passed. Width 0 is raised to 1 and height
        // 99 is lowered to 32.
        assertEquals("", send(new PacketUpdateTunnelParams(BlockPos.ZERO, 0, 99, "minecraft:andesite")));
        assertEquals(1, data().getWidth());
        assertEquals(32, data().getHeight());
        // An unknown id, the mod's own block and a malformed id are each refused with a message,
        // and the andesite set earlier stays.
        assertEquals("内壁方块 minecraft:nothing 不合法，已忽略", send(new PacketUpdateTunnelParams(BlockPos.ZERO, 3, 3, "minecraft:nothing")));
        assertEquals("内壁方块 tunnelmod:tunnel_block 不合法，已忽略", send(new PacketUpdateTunnelParams(BlockPos.ZERO, 3, 3, "tunnelmod:tunnel_block")));
        assertEquals("内壁方块 ID 格式非法，已忽略", send(new PacketUpdateTunnelParams(BlockPos.ZERO, 3, 3, "Bad Id!")));
        assertEquals("minecraft:andesite", data().getWallBlockId());
    }

    @Test
    void distantTargetsAreRefused() throws Exception {
        // A target 600 blocks from the player's start is refused before anything is stored.
        assertEquals("设置失败：目标方块距离过远", send(new PacketSetTunnelPoint(BlockPos.ZERO, new BlockPos(0, 64, 600), true)));
        // Moving to 0 64 300 brings that target within the player's reach. A tunnel block at 0 70
        // 301 is the target for the last pick check.
        run("tp 0 64 300", "setblock 0 70 301 tunnelmod:tunnel_block");
        // The target is now near the player but 600 blocks from the given source 0 64 -300, beyond
        // the 512 limit.
        assertEquals("设置失败：目标方块距离隧道方块超过 512 格", send(new PacketSetTunnelPoint(new BlockPos(0, 64, -300), new BlockPos(0, 64, 300), false)));
        assertNull(data().getStart());
        assertNull(data().getEnd());
        // Three refused picks: 0 64 -300 is 600 blocks from the player, 0 70 300 is not a block,
        // and 0 70 301 is the tunnel block itself. The wall keeps its default stone.
        assertEquals("拾取失败：目标方块距离过远", send(new PacketPickWall(new BlockPos(0, 64, -300))));
        assertEquals("拾取失败：目标不是方块", send(new PacketPickWall(new BlockPos(0, 70, 300))));
        assertEquals("不能把隧道神器本身设为内壁", send(new PacketPickWall(new BlockPos(0, 70, 301))));
        assertEquals("minecraft:stone", data().getWallBlockId());
    }

    @Test
    void syncCodecKeepsUnsetPoints() {
        // One packet has an unset start and the other an unset end, and the first also has a
        // negative y. Each must decode equal to what was encoded.
        for (PacketSyncTunnel packet : new PacketSyncTunnel[] {
                new PacketSyncTunnel(BlockPos.ZERO, null, new BlockPos(1, -2, 3), 4, 5, "minecraft:stone"),
                new PacketSyncTunnel(new BlockPos(7, 8, 9), new BlockPos(1, 2, 3), null, 6, 7, "minecraft:andesite")}) {
            ByteBuf buf = Unpooled.buffer();
            PacketSyncTunnel.STREAM_CODEC.encode(buf, packet);
            assertEquals(packet, PacketSyncTunnel.STREAM_CODEC.decode(buf));
        }
    }

    @Test
    void wallListShowsTheCurrentIdAndClosesOnAClickBelowIt() throws Exception {
        data().setWallBlockId("minecraft:bedrock");
        openScreen();
        // The current id is drawn in the open list at 231,171.
        assertTrue(run(WALL, "screen").contains("231,171 #FFFFFF block.minecraft.bedrock"));
        // A click at 240,180, below the list, closes it and leaves the id unchanged.
        assertFalse(run("click 240 180", "screen").contains("block.minecraft.deepslate"));
        assertEquals("minecraft:bedrock", data().getWallBlockId());
    }
}
