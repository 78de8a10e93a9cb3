/*
 * Keeps one shared set of tunnel parameters in a level's saved-data storage so they survive
 * restarts: optional start and end positions, width, height and a wall block id. Callers obtain
 * the instance through get, which loads it through load on first access or creates it with
 * defaults. Every setter and reset marks the data dirty so the storage writes it back via save.
 * Width and height are clamped to 1..32 both when set and when loaded. The wall id is stored as
 * text and only turned into a block state on demand by getWallBlockState.
 */
package com.example.tunnelmod.data;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * 隧道全局共享参数 SavedData。
 * 所有隧道生成方块共享同一份数据。
 */
public class TunnelSavedData extends SavedData {

    /**
     * Key under which the level's data storage files this object; get must use the same key each
     * time to reach the same instance.
     */
    public static final String NAME = "tunnel_data";

    // NBT 标签
    private static final String TAG_HAS_START = "has_start";
    private static final String TAG_START_X = "start_x";
    private static final String TAG_START_Y = "start_y";
    private static final String TAG_START_Z = "start_z";
    private static final String TAG_HAS_END = "has_end";
    private static final String TAG_END_X = "end_x";
    private static final String TAG_END_Y = "end_y";
    private static final String TAG_END_Z = "end_z";
    private static final String TAG_WIDTH = "width";
    private static final String TAG_HEIGHT = "height";
    private static final String TAG_WALL_BLOCK_ID = "wall_block_id";

    /** 静态工厂，提供给 SavedData 系统用于创建和读取实例。 */
    public static final SavedData.Factory<TunnelSavedData> FACTORY =
            new SavedData.Factory<>(TunnelSavedData::new, TunnelSavedData::load);

    /**
     * Null means the point has not been set; save and load encode that with the has_start and
     * has_end flags.
     */
    private BlockPos start;
    private BlockPos end;
    private int width = 3;
    private int height = 3;
    private String wallBlockId = "minecraft:stone";

    private TunnelSavedData() {}

    public BlockPos getStart() { return start; }
    public BlockPos getEnd() { return end; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public String getWallBlockId() { return wallBlockId; }

    public void setStart(BlockPos start) {
        this.start = start;
        this.setDirty();
    }

    public void setEnd(BlockPos end) {
        this.end = end;
        this.setDirty();
    }

    public void setWidth(int width) {
        // Clamps to 1..32; for example 0 becomes 1 and 40 becomes 32.
        this.width = Math.max(1, Math.min(32, width));
        this.setDirty();
    }

    public void setHeight(int height) {
        this.height = Math.max(1, Math.min(32, height));
        this.setDirty();
    }

    public void setWallBlockId(String wallBlockId) {
        this.wallBlockId = wallBlockId;
        this.setDirty();
    }

    /**
     * 获取内壁方块的默认状态。
     */
    public BlockState getWallBlockState() {
        try {
            // The block registry returns air for an unknown id, which the check below treats like
            // an invalid id; a malformed id makes parse throw, and the catch turns that into the
            // stone fallback.
            Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(wallBlockId));
            if (block != Blocks.AIR) {
                return block.defaultBlockState();
            }
        } catch (Exception ignored) {}
        return Blocks.STONE.defaultBlockState();
    }

    /**
     * 恢复所有参数到初始默认值，清除起终点坐标。
     */
    public void resetParams() {
        this.start = null;
        this.end = null;
        this.width = 3;
        this.height = 3;
        this.wallBlockId = "minecraft:stone";
        this.setDirty();
    }

    /**
     * 清除起终点坐标。
     */
    public void clearPoints() {
        this.start = null;
        this.end = null;
        this.setDirty();
    }

    /**
     * 从 NBT 数据加载。
     */
    private static TunnelSavedData load(CompoundTag tag, HolderLookup.Provider provider) {
        TunnelSavedData data = new TunnelSavedData();
        data.start = tag.getBoolean(TAG_HAS_START)
                ? new BlockPos(tag.getInt(TAG_START_X), tag.getInt(TAG_START_Y), tag.getInt(TAG_START_Z))
                : null;
        data.end = tag.getBoolean(TAG_HAS_END)
                ? new BlockPos(tag.getInt(TAG_END_X), tag.getInt(TAG_END_Y), tag.getInt(TAG_END_Z))
                : null;
        // A tag without a width reads as 0 and clamps to 1, not to the default 3.
        data.width = Math.max(1, Math.min(32, tag.getInt(TAG_WIDTH)));
        data.height = Math.max(1, Math.min(32, tag.getInt(TAG_HEIGHT)));
        data.wallBlockId = tag.getString(TAG_WALL_BLOCK_ID);
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        tag.putBoolean(TAG_HAS_START, start != null);
        if (start != null) {
            tag.putInt(TAG_START_X, start.getX());
            tag.putInt(TAG_START_Y, start.getY());
            tag.putInt(TAG_START_Z, start.getZ());
        }
        tag.putBoolean(TAG_HAS_END, end != null);
        if (end != null) {
            tag.putInt(TAG_END_X, end.getX());
            tag.putInt(TAG_END_Y, end.getY());
            tag.putInt(TAG_END_Z, end.getZ());
        }
        tag.putInt(TAG_WIDTH, width);
        tag.putInt(TAG_HEIGHT, height);
        tag.putString(TAG_WALL_BLOCK_ID, wallBlockId);
        return tag;
    }

    /**
     * 获取全局共享数据实例（通过存档数据存储获取）。
     */
    public static TunnelSavedData get(ServerLevel level) {
        // Returns the stored instance for this level, creating a default one through the factory
        // the first time.
        return level.getDataStorage().computeIfAbsent(FACTORY, NAME);
    }
}
