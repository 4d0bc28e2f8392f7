package com.simibubi.create.foundation.blockEntity;
// Stand-in for Create (SmartBlockEntity: a block entity made of behaviours); not the real code.

import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** A block entity whose logic lives in {@link BlockEntityBehaviour}s, added once by {@link #addBehaviours}. */
public abstract class SmartBlockEntity extends BlockEntity {
    private @Nullable Map<BehaviourType<?>, BlockEntityBehaviour> behaviours;

    protected SmartBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Fills the list with this block entity's behaviours. */
    public abstract void addBehaviours(List<BlockEntityBehaviour> behaviours);

    private Map<BehaviourType<?>, BlockEntityBehaviour> behaviours() {
        if (behaviours == null) {
            List<BlockEntityBehaviour> list = new ArrayList<>();
            addBehaviours(list);
            behaviours = new LinkedHashMap<>();
            for (BlockEntityBehaviour behaviour : list) {
                behaviours.put(behaviour.getType(), behaviour);
            }
            list.forEach(BlockEntityBehaviour::initialize);
        }
        return behaviours;
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntityBehaviour> @Nullable T getBehaviour(BehaviourType<T> type) {
        return (T) behaviours().get(type);
    }

    public Collection<BlockEntityBehaviour> getAllBehaviours() {
        return behaviours().values();
    }

    public void tick() {
        getAllBehaviours().forEach(BlockEntityBehaviour::tick);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        getAllBehaviours().forEach(b -> b.write(tag));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        getAllBehaviours().forEach(b -> b.read(tag));
    }
}
