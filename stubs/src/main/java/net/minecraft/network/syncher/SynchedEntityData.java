package net.minecraft.network.syncher;
// Stand-in for Minecraft (SynchedEntityData); not the real code.

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.world.entity.Entity;

/** Per-entity tracked values; setting a changed value calls {@link Entity#onSyncedDataUpdated}. */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_COUNTS = new HashMap<>();
    private final Entity entity;
    private final Object[] values;

    private SynchedEntityData(Entity entity, Object[] values) {
        this.entity = entity;
        this.values = values;
    }

    /** Ids are numbered per class hierarchy: a subclass continues after its superclasses' ids. */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        int id = 0;
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
            if (ID_COUNTS.containsKey(c)) {
                id = ID_COUNTS.get(c) + 1;
                break;
            }
        }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        ID_COUNTS.put(owner, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        if (key.id() >= values.length || values[key.id()] == null) {
            throw new IllegalStateException("Unknown data id " + key.id() + " for " + entity);
        }
        return (T) values[key.id()];
    }

    public <T> void set(EntityDataAccessor<T> key, T value) {
        if (!Objects.equals(get(key), value)) {
            // Stores the serializer's copy, whereas the game stores the value as passed and marks
            // it dirty for sending.
            values[key.id()] = key.serializer().copy(value);
            entity.onSyncedDataUpdated(key);
        }
    }

    public static class Builder {
        private final Entity entity;
        private final Object[] values = new Object[255];
        private int size;

        public Builder(Entity entity) { this.entity = entity; }

        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            if (values[key.id()] != null) throw new IllegalArgumentException("Duplicate id value for " + key.id() + "!");
            values[key.id()] = Objects.requireNonNull(value);
            size = Math.max(size, key.id() + 1);
            return this;
        }

        /**
         * Undefined ids below the highest stay null and fail only on get, whereas the game's build
         * throws for any gap.
         */
        public SynchedEntityData build() { return new SynchedEntityData(entity, Arrays.copyOf(values, size)); }
    }
}
