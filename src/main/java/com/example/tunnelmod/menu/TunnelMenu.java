/*
 * Holds a snapshot of the tunnel parameters for an open tunnel screen. On the server, the
 * four-argument constructor copies values from the shared saved data once. The client-side
 * two-argument constructor starts from defaults and waits for applySyncData to fill the cache from
 * a sync packet. Nothing here writes the cached values back to the saved data, so changes made
 * through setWallBlockId only affect this menu.
 */
package com.example.tunnelmod.menu;

import com.example.tunnelmod.TunnelMod;
import com.example.tunnelmod.data.TunnelSavedData;
import com.example.tunnelmod.network.PacketSyncTunnel;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * 隧道生成方块的容器菜单（Menu）。
 * 用于在服务端持有 TunnelSavedData 引用，支持 UI 打开和交互。
 */
public class TunnelMenu extends AbstractContainerMenu {

    private final TunnelSavedData savedData;

    // 缓存的数据（从 savedData 同步而来，也支持客户端通过网络包接收后填充）
    private BlockPos sourcePos = BlockPos.ZERO;
    private BlockPos start;
    private BlockPos end;
    private int width = 3;
    private int height = 3;
    private String wallBlockId = "minecraft:stone";

    /**
     * Client-side constructor, with no saved data and a source position of BlockPos.ZERO until a
     * sync packet arrives.
     */
    public TunnelMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, null, BlockPos.ZERO);
    }

    public TunnelMenu(int containerId, Inventory playerInventory, TunnelSavedData savedData, BlockPos sourcePos) {
        super(TunnelMod.TUNNEL_MENU.get(), containerId);
        this.savedData = savedData;
        this.sourcePos = sourcePos;
        if (savedData != null) {
            this.start = savedData.getStart();
            this.end = savedData.getEnd();
            this.width = savedData.getWidth();
            this.height = savedData.getHeight();
            this.wallBlockId = savedData.getWallBlockId();
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The menu has no slots, so shift-clicking never moves an item.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    // === 数据同步 ===

    /**
     * 客户端：接收来自服务端的数据同步包，更新缓存。
     */
    public void applySyncData(PacketSyncTunnel packet) {
        // Overwrites every cached field, including sourcePos, so the screen shows exactly what the
        // packet carried.
        this.sourcePos = packet.sourcePos();
        this.start = packet.start();
        this.end = packet.end();
        this.width = packet.width();
        this.height = packet.height();
        this.wallBlockId = packet.wallBlockId();
    }

    // === Getter ===

    public BlockPos getSourcePos() { return sourcePos; }
    public BlockPos getStart() { return start; }
    public BlockPos getEnd() { return end; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public String getWallBlockId() { return wallBlockId; }

    // === Setter ===

    public void setWallBlockId(String wallBlockId) {
        this.wallBlockId = wallBlockId;
    }
}
