// Stand-in for Minecraft's CompoundTag, kept on disk as JSON instead of NBT.
package net.minecraft.nbt;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * getBoolean reads only stored booleans and getInt only numbers; the game stores booleans as
 * bytes, so each reads the other.
 */
public class CompoundTag {
    private static final Gson GSON = new Gson();
    private final Map<String, Object> tags;

    public CompoundTag() {
        this(new LinkedHashMap<>());
    }

    private CompoundTag(Map<String, Object> tags) {
        this.tags = tags;
    }

    public void putInt(String key, int value) { tags.put(key, value); }
    public void putBoolean(String key, boolean value) { tags.put(key, value); }
    public void putString(String key, String value) { tags.put(key, value); }

    public int getInt(String key) {
        return tags.get(key) instanceof Number number ? number.intValue() : 0;
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(tags.get(key));
    }

    public String getString(String key) {
        return tags.get(key) instanceof String text ? text : "";
    }

    @Override
    public String toString() {
        return GSON.toJson(tags);
    }

    @SuppressWarnings("unchecked")
    public static CompoundTag parse(String json) {
        return new CompoundTag(GSON.fromJson(json, LinkedHashMap.class));
    }
}
