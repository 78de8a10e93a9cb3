/*
 * Tests each job the mod offers from end to end. Each test drives the host with action lines, such
 * as setblock, look, key presses and clicks on the GUI points from the base class, then checks the
 * level's shared TunnelSavedData and the text the screen draws. Every test gets a new Host in a
 * new temporary world, but the mod loads only once per JVM, so registries, payloads and key
 * mappings are shared by all tests.
 */
package com.example.tunnelmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.tunnelmod.block.TunnelBlock;
import com.example.tunnelmod.block.entity.TunnelBlockEntity;
import com.example.tunnelmod.client.TunnelScreen;
import com.example.tunnelmod.data.TunnelSavedData;

import host.Host;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;

/** One test for each job that the mod offers. */
class TunnelJobsTest extends HostTestBase {
    /**
     * Registration is checked on the shared registries. Because the mod is loaded once,
     * KeyMapping.ALL holds exactly the mod's two bindings no matter which test ran first.
     */
    @Test
    void loadRegistersEverything() {
        assertInstanceOf(TunnelBlock.class, TunnelMod.TUNNEL_BLOCK.get());
        assertEquals("tunnelmod:tunnel_block", BuiltInRegistries.ITEM.getKey(TunnelMod.TUNNEL_ITEM.get()).toString());
        assertEquals("tunnelmod:tunnel_block_entity", BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(TunnelMod.TUNNEL_BLOCK_ENTITY.get()).toString());
        assertEquals("隧道生成方块", TunnelMod.TUNNEL_TAB.get().getDisplayName().getString());
        assertEquals(TunnelMod.TUNNEL_ITEM.get(), TunnelMod.TUNNEL_TAB.get().getDisplayItems().get(0).getItem());
        // The seven payloads are counted over both directions together.
        assertEquals(7, PayloadRegistrar.TO_SERVER.size() + PayloadRegistrar.TO_CLIENT.size());
        assertTrue(MenuScreens.SCREENS.containsKey(TunnelMod.TUNNEL_MENU.get()));
        assertEquals(List.of("key.tunnelmod.open_gui", "key.tunnelmod.pick_wall"), KeyMapping.ALL.stream().map(KeyMapping::getName).toList());
    }

    @Test
    void placedBlockOpensScreenFilledFromSharedData() throws Exception {
        // Width is set in the shared data before the block exists, so the screen can only have
        // read it from there: the text drawn at 162,77 shows 7.
        data().setWidth(7);
        run("setblock 2 64 0 tunnelmod:tunnel_block");
        // setblock alone must create the block entity.
        assertInstanceOf(TunnelBlockEntity.class, host.player.serverLevel().getBlockEntity(new BlockPos(2, 64, 0)));
        run("use 2 64 0");
        assertEquals(new BlockPos(2, 64, 0), screen().getMenu().getSourcePos());
        String text = run("screen");
        assertTrue(text.contains("起点: 未设置") && text.contains("162,77 #E0E0E0 7") && text.contains("block.minecraft.stone"), text);
    }

    @Test
    void startAndEndButtonsStoreTheAimedBlock() throws Exception {
        openScreen();
        // With the player aimed at the sky above 0 200 0, START only shows a message on the screen
        // and stores nothing.
        assertTrue(run("look 0 200 0", START, "screen").contains("未瞄准任何方块"));
        assertNull(data().getStart());
        // Each point is the block aimed at when its button is clicked: 0 66 8 for START and 0 70 5
        // for END.
        run("setblock 0 66 8 minecraft:andesite", "look 0 66 8", START, "setblock 0 70 5 minecraft:andesite", "look 0 70 5", END);
        assertEquals(new BlockPos(0, 66, 8), data().getStart());
        assertEquals(new BlockPos(0, 70, 5), data().getEnd());
        assertTrue(run("screen").contains("起点: 0, 66, 8"));
    }

    @Test
    void sizeBoxesTakeTwoDigitsAndTheWheelStepsWithinRange() throws Exception {
        openScreen();
        // After clicking the width box, GLFW 259 (backspace) erases its value. Of 1x75 the x is
        // dropped and only two digits are kept, which gives 17.
        run(WIDTH_BOX, "key 259", "type 1x75");
        assertEquals(17, data().getWidth());
        // Wheel up over the height box raises 3 to 4, and wheel down over the width box lowers 17
        // to 16.
        run("scroll 250 80 1", "scroll 165 80 -1");
        assertEquals(4, data().getHeight());
        assertEquals(16, data().getWidth());
        // Height typed as 32 stays at 32 after a wheel step up, because 32 is the top of the
        // range.
        run(HEIGHT_BOX, "key 259", "type 32", "scroll 250 80 1");
        assertEquals(32, data().getHeight());
    }

    @Test
    void wallListPicksARowAndEscapeClosesOnlyTheList() throws Exception {
        openScreen();
        assertTrue(run(WALL, "screen").contains("block.minecraft.deepslate"));
        // GLFW 256 (escape) closes the list, but the screen itself stays open.
        assertFalse(run("key 256", "screen").contains("block.minecraft.deepslate"));
        assertInstanceOf(TunnelScreen.class, screen());
        // The row at 240,145 is stone bricks; picking it also closes the list.
        run(WALL, "click 240 145");
        assertEquals("minecraft:stone_bricks", data().getWallBlockId());
        assertFalse(run("screen").contains("block.minecraft.deepslate"));
    }

    @Test
    void digCarvesAndLinesTheTunnel() throws Exception {
        data().setWallBlockId("minecraft:andesite");
        openScreen();
        // Start 0 66 8 and end 0 66 20, with the default 3 by 3 section.
        run("setblock 0 66 8 minecraft:stone", "look 0 66 8", START, "setblock 0 66 20 minecraft:stone", "look 0 66 20", END);
        assertTrue(run(DIG).contains("隧道开挖完成！起点终点已清除。"));
        // The carved core is 3 wide, 3 high and 13 long (z 8 to 20): 3 × 3 × 13 = 117 air.
        assertEquals("minecraft:air 117", run("count -1 65 8 1 67 20"));
        // One block further out, the 5 × 5 × 13 box holds 325 blocks, and 325 − 117 = 208
        // andesite. The lining is therefore a one-block ring on all four sides, and the ends stay
        // open.
        assertEquals("minecraft:air 117\nminecraft:andesite 208", run("count -2 64 8 2 68 20"));
        // A successful dig clears the start point, and the screen that is still open shows it as
        // unset.
        assertNull(data().getStart());
        assertTrue(run("screen").contains("起点: 未设置"));
    }

    @Test
    void clearResetsSharedData() throws Exception {
        data().setWidth(9);
        data().setStart(new BlockPos(1, 2, 3));
        data().setWallBlockId("minecraft:andesite");
        openScreen();
        // Clear restores the defaults: start unset, width 3 and wall minecraft:stone.
        assertTrue(run(CLEAR).contains("已清除隧道生成方块的共享参数"));
        assertNull(data().getStart());
        assertEquals(3, data().getWidth());
        assertEquals("minecraft:stone", data().getWallBlockId());
        assertTrue(run("screen").contains("162,77 #E0E0E0 3"));
    }

    @Test
    void pickKeyMakesTheAimedBlockTheWall() throws Exception {
        run("setblock 0 66 8 minecraft:deepslate", "look 0 66 8");
        // No screen is open, so key 86 (V) goes to the key mapping. The tick then picks the aimed
        // deepslate, and the server's reply arrives as the only chat line.
        assertEquals("[chat] 内壁方块已同步：block.minecraft.deepslate", run("key 86"));
        assertEquals("minecraft:deepslate", data().getWallBlockId());
        data().setWallBlockId("minecraft:andesite");
        // Aimed at the sky, the pick misses and nothing is sent. No chat follows, and the wall set
        // directly stays.
        assertEquals("", run("look 0 200 0", "key 86"));
        assertEquals("minecraft:andesite", data().getWallBlockId());
    }

    @Test
    void reopenKeyOpensScreenAtThePlayer() throws Exception {
        // The open key sends no position, yet the menu's source is the player's block 5 64 -3; tp
        // stood the player at 5.5 64 -2.5.
        run("tp 5 64 -3", "key 71");
        assertEquals(new BlockPos(5, 64, -3), screen().getMenu().getSourcePos());
    }

    @Test
    void resetCommandNeedsPermissionAndResetsEveryLevel() throws Exception {
        for (ServerLevel level : host.server.getAllLevels()) {
            TunnelSavedData.get(level).setWidth(5);
        }
        // Without op the command fails in the dispatcher and its message reaches chat, while the
        // data stays unchanged.
        assertTrue(run("/tunnel_reset").contains("未知"));
        assertEquals(5, data().getWidth());
        // After op (level 4) the reply counts 3 levels, and width is back to 3 in every one.
        assertEquals("[chat] 已重置 3 个维度的隧道数据", run("op", "/tunnel_reset"));
        for (ServerLevel level : host.server.getAllLevels()) {
            assertEquals(3, TunnelSavedData.get(level).getWidth());
        }
    }

    @Test
    void sharedDataIsKeptWithTheWorld() throws Exception {
        data().setStart(new BlockPos(4, 5, 6));
        data().setWallBlockId("minecraft:deepslate");
        // stop() saves the world. The new Host on the same folder does not load the mod again, so
        // the values that come back are read from the saved world.
        host.stop();
        host = new Host(world);
        assertEquals(new BlockPos(4, 5, 6), data().getStart());
        // The end, never set, is still null after the round trip.
        assertNull(data().getEnd());
        assertEquals("minecraft:deepslate", data().getWallBlockId());
    }
}
