package net.minecraft.world.level;
// Stand-in for Minecraft (Level); not the real code.

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

public abstract class Level implements BlockAndTintGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));

    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    /**
     * Levels given the same shareWith hold one set of maps for blocks, block entities and entities
     * and one game time between them, unlike Minecraft, where each level keeps its own chunks and
     * time.
     */
    protected final Storage storage;

    protected static final class Storage {
        final Map<BlockPos, BlockState> blocks = new HashMap<>();
        final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
        final Map<Integer, Entity> entitiesById = new LinkedHashMap<>();
        final Map<UUID, Entity> entitiesByUuid = new HashMap<>();
        long gameTime;
    }

    protected Level(boolean isClientSide, ResourceKey<Level> dimension, Level shareWith) {
        this.isClientSide = isClientSide;
        this.dimension = dimension;
        this.storage = shareWith != null ? shareWith.storage : new Storage();
    }

    public boolean isClientSide() { return isClientSide; }

    public ResourceKey<Level> dimension() { return dimension; }

    public long getGameTime() { return storage.gameTime; }

    protected void advanceGameTime() { storage.gameTime++; }

    public MinecraftServer getServer() { return null; }

    public abstract RegistryAccess registryAccess();

    public DamageSources damageSources() { return new DamageSources(registryAccess()); }

    /**
     * A fixed -64 here, while Minecraft reads the lowest build height from the level's dimension
     * type.
     */
    public int getMinBuildHeight() { return -64; }

    /**
     * This and hasChunkAt answer true for any position here, while Minecraft checks whether the
     * chunk is loaded.
     */
    public boolean isLoaded(BlockPos pos) { return true; }

    public boolean hasChunkAt(BlockPos pos) { return true; }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState s = storage.blocks.get(pos.immutable());
        return s != null ? s : Blocks.AIR.defaultBlockState();
    }

    @Override
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    /**
     * Here there is no build-height check, no neighbour or shape updates, no lighting and no
     * client sync, whatever the flags say, unlike Minecraft; only the piston bit is read.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) storage.blocks.remove(pos);
        else storage.blocks.put(pos, state);
        boolean moved = (flags & Block.UPDATE_MOVE_BY_PISTON) != 0;
        if (old.getBlock() != state.getBlock()) {
            old.onRemove(this, pos, state, moved);
            if (old.hasBlockEntity()) removeBlockEntity(pos);
            if (state.getBlock() instanceof EntityBlock eb) {
                BlockEntity be = eb.newBlockEntity(pos, state);
                if (be != null) setBlockEntity(be);
            }
            state.onPlace(this, pos, old, moved);
        } else {
            BlockEntity be = getBlockEntity(pos);
            if (be != null) be.setBlockState(state);
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL | (isMoving ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    /**
     * Drops one of the block's own item instead of running its loot table, and always leaves air
     * rather than the block's fluid, unlike Minecraft.
     */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock && !isClientSide && !state.getBlock().asItem().getDefaultInstance().isEmpty()) {
            ItemEntity item = new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    new ItemStack(state.getBlock().asItem()));
            item.setDefaultPickUpDelay();
            addFreshEntity(item);
        }
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return storage.blockEntities.get(pos.immutable()); }

    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.getBlockPos();
        if (!getBlockState(pos).hasBlockEntity()) return;
        be.setLevel(this);
        be.clearRemoved();
        BlockEntity old = storage.blockEntities.put(pos, be);
        if (old != null && old != be) old.setRemoved();
        be.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = storage.blockEntities.remove(pos.immutable());
        if (be != null) be.setRemoved();
    }

    protected List<BlockEntity> allBlockEntities() { return new ArrayList<>(storage.blockEntities.values()); }

    /**
     * The client level while the stand-in client ticks or draws a frame: lookups by id on the level it
     * mirrors then answer with the client's copies of players, as they would on the client's own thread.
     */
    public static Level clientView;

    /** Runs what the client asks of the server against the server's own entities, as a packet is handled there. */
    public static void onServer(Runnable action) { onServer(() -> { action.run(); return null; }); }

    public static <T> T onServer(Supplier<T> action) {
        Level view = clientView;
        clientView = null;
        try {
            return action.get();
        } finally {
            clientView = view;
        }
    }

    public Entity getEntity(int id) {
        if (clientView != null && clientView != this && clientView.storage == storage) return clientView.getEntity(id);
        return storage.entitiesById.get(id);
    }

    protected Entity getEntityByUuid(UUID id) { return storage.entitiesByUuid.get(id); }

    protected Iterable<Entity> allEntities() { return new ArrayList<>(storage.entitiesById.values()); }

    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : storage.entitiesById.values()) if (e instanceof Player p) out.add(p);
        return out;
    }

    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || storage.entitiesByUuid.containsKey(entity.getUUID())
                || storage.entitiesById.containsKey(entity.getId())) { return false; }
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        storage.entitiesById.put(entity.getId(), entity);
        storage.entitiesByUuid.put(entity.getUUID(), entity);
        entity.onAddedToLevel();
        return true;
    }

    public void removeEntity(Entity entity) {
        if (storage.entitiesById.get(entity.getId()) != entity) return;
        NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
        storage.entitiesById.remove(entity.getId());
        storage.entitiesByUuid.remove(entity.getUUID(), entity);
    }

    public void rekeyEntity(Entity entity, int oldId, UUID oldUuid) {
        if (storage.entitiesById.get(oldId) != entity) return;
        storage.entitiesById.remove(oldId);
        storage.entitiesByUuid.remove(oldUuid, entity);
        storage.entitiesById.put(entity.getId(), entity);
        storage.entitiesByUuid.put(entity.getUUID(), entity);
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : storage.entitiesById.values()) {
            if (e != except && e.getBoundingBox().intersects(box) && predicate.test(e)) out.add(e);
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity e : storage.entitiesById.values()) {
            if (type.isInstance(e) && e.getBoundingBox().intersects(box) && predicate.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> !e.isSpectator());
    }

    /**
     * Does nothing here, while Minecraft plays or sends the sound.
     */
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}

    @Override
    public String toString() { return getClass().getSimpleName() + "[" + dimension.location() + "]"; }
}
