// Stand-in for Minecraft 1.21.1's CompoundTag: named values; a missing key reads as 0 or "".
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();

    public void putString(String key, String v) { tags.put(key, v); }
    public void putLong(String key, long v) { tags.put(key, v); }
    public void putFloat(String key, float v) { tags.put(key, v); }
    public void putDouble(String key, double v) { tags.put(key, v); }
    public boolean contains(String key) { return tags.containsKey(key); }

    public String getString(String key) { return tags.get(key) instanceof String s ? s : ""; }
    public long getLong(String key) { return tags.get(key) instanceof Number n ? n.longValue() : 0L; }
    public float getFloat(String key) { return tags.get(key) instanceof Number n ? n.floatValue() : 0f; }
    public double getDouble(String key) { return tags.get(key) instanceof Number n ? n.doubleValue() : 0.0; }

    /**
     * Prints the Java map form, key=value, not Minecraft's SNBT text with typed suffixes.
     */
    @Override public String toString() { return tags.toString(); }
}
