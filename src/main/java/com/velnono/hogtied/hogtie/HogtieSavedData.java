/*
 * Persists every hogtie in the overworld's saved-data storage, keyed by captive UUID, and rebuilds
 * it from NBT on load. Each entry keeps the captive, captor, game time of tying and an optional
 * rope item id. Grip and holder are mutable fields that save never writes, so after a reload they
 * are back to LOOSE and null. put and remove mark the data dirty so it gets written, and entries()
 * returns a copy, so callers may remove entries while they iterate.
 */
package com.velnono.hogtied.hogtie;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/** All active hogties and the rope each one was tied with; grip state is kept in memory only. */
public final class HogtieSavedData extends SavedData {
    public enum Grip { LOOSE, DRAGGED, CARRIED }

    public static final class Entry {
        public final UUID captive;
        public final UUID captor;
        public final long tiedAt;
        public final ResourceLocation rope;
        public Grip grip = Grip.LOOSE;
        public UUID holder;
        public Entry(UUID captive, UUID captor, long tiedAt, ResourceLocation rope) {
            this.captive = captive; this.captor = captor; this.tiedAt = tiedAt; this.rope = rope;
        }
    }

    public static final String ID = "hogtied_hogties";
    /**
     * Insertion order decides both iteration and save order; putting a captive that is already
     * present replaces its entry but keeps its original position.
     */
    private final Map<UUID, Entry> entries = new LinkedHashMap<>();

    public HogtieSavedData() {
        // A freshly created instance is marked dirty so its first save writes the file.
        setDirty();
    }

    public static HogtieSavedData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(HogtieSavedData::new, HogtieSavedData::load, null), ID);
    }

    /**
     * The constructor marks the data dirty, so a freshly loaded instance is written again at the
     * next save.
     */
    static HogtieSavedData load(CompoundTag tag, HolderLookup.Provider lookup) {
        HogtieSavedData data = new HogtieSavedData();
        // Entries of any type other than compound are skipped.
        for (Tag value : tag.getList("ties", Tag.TAG_COMPOUND)) {
            CompoundTag entry = (CompoundTag) value;
            // An entry lacking either UUID is dropped; a missing tiedAt reads as 0.
            if (!entry.hasUUID("captive") || !entry.hasUUID("captor")) continue;
            UUID captive = entry.getUUID("captive");
            // A missing or empty rope string gives a null rope, and tryParse also yields null for
            // a malformed id, so callers must handle a null rope.
            data.entries.put(captive, new Entry(captive, entry.getUUID("captor"), entry.getLong("tiedAt"),
                    entry.contains("rope", Tag.TAG_STRING) && !entry.getString("rope").isEmpty()
                            ? ResourceLocation.tryParse(entry.getString("rope")) : null));
        }
        return data;
    }

    public Collection<Entry> entries() { return List.copyOf(entries.values()); }
    public Entry entry(UUID captive) { return entries.get(captive); }
    public void put(Entry entry) { entries.put(entry.captive, entry); setDirty(); }
    /**
     * Marks dirty only when a captive was actually removed.
     */
    public Entry remove(UUID captive) { Entry old = entries.remove(captive); if (old != null) setDirty(); return old; }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider lookup) {
        ListTag out = new ListTag();
        for (Entry entry : entries.values()) {
            CompoundTag value = new CompoundTag();
            value.putUUID("captive", entry.captive); value.putUUID("captor", entry.captor);
            value.putLong("tiedAt", entry.tiedAt);
            if (entry.rope != null) value.putString("rope", entry.rope.toString());
            out.add(value);
        }
        tag.put("ties", out);
        return tag;
    }
}
