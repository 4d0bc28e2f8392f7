package com.simibubi.create.foundation.blockEntity;
// Stand-in for Create (SmartBlockEntity: a block entity made of behaviours); not the real code.

import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Create's SmartBlockEntity ticks its behaviours on every game tick; this stub has no tick, so
 * behaviours are only looked up, written and read.
 */
public abstract class SmartBlockEntity extends BlockEntity {
    private List<BlockEntityBehaviour> behaviours;

    protected SmartBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    public abstract void addBehaviours(List<BlockEntityBehaviour> behaviours);

    private List<BlockEntityBehaviour> behaviours() {
        if (behaviours == null) {
            behaviours = new ArrayList<>();
            addBehaviours(behaviours);
        }
        return behaviours;
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntityBehaviour> T getBehaviour(BehaviourType<T> type) {
        return (T) behaviours().stream().filter(b -> b.getType() == type).findFirst().orElse(null);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        behaviours().forEach(b -> b.write(tag));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        behaviours().forEach(b -> b.read(tag));
    }
}
