package net.minecraft.world.level.storage;
// Stand-in for Minecraft (DimensionDataStorage); not the real code.

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    /**
     * Saved data lives only in this in-memory map, shared by every instance and keyed by prefix
     * plus id, unlike Minecraft, which writes each entry to an NBT file in the dimension's data
     * folder.
     */
    private static final Map<String, CompoundTag> DISK = new ConcurrentHashMap<>();
    private final String prefix;
    private final HolderLookup.Provider registries;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(String worldAndDimension, HolderLookup.Provider registries) {
        this.prefix = worldAndDimension + "/";
        this.registries = registries;
    }

    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String id) {
        T existing = get(factory, id);
        if (existing != null) return existing;
        T created = factory.constructor().get();
        set(id, created);
        return created;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedData.Factory<T> factory, String id) {
        SavedData cached = cache.get(id);
        if (cached != null) return (T) cached;
        CompoundTag stored = DISK.get(prefix + id);
        if (stored == null) return null;
        T loaded = factory.deserializer().apply(stored.getCompound("data").copy(), registries);
        cache.put(id, loaded);
        return loaded;
    }

    public void set(String id, SavedData data) { cache.put(id, data); }

    public void save() {
        for (Map.Entry<String, SavedData> e : new HashMap<>(cache).entrySet()) {
            if (!e.getValue().isDirty()) continue;
            CompoundTag file = new CompoundTag();
            file.put("data", e.getValue().save(new CompoundTag(), registries));
            DISK.put(prefix + e.getKey(), file);
            e.getValue().setDirty(false);
        }
    }
}
