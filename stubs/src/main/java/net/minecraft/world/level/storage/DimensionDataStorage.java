// Stand-in for Minecraft 1.21.1's DimensionDataStorage: one instance per name while the server runs;
// save() writes the dirty ones into the world's store, which the next start loads through the factory.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {};
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> store;

    public DimensionDataStorage(Map<String, CompoundTag> store) { this.store = store; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> store.containsKey(n)
                ? factory.deserializer().apply(store.get(n), REGISTRIES) : factory.constructor().get());
    }

    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                store.put(name, data.save(new CompoundTag(), REGISTRIES));
                data.setDirty(false);
            }
        });
    }
}
