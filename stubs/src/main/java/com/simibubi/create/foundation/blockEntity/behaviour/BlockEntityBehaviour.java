package com.simibubi.create.foundation.blockEntity.behaviour;
// Stand-in for Create (BlockEntityBehaviour: a piece of logic attached to a smart block entity); not the real code.

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public abstract class BlockEntityBehaviour {
    public final SmartBlockEntity blockEntity;

    protected BlockEntityBehaviour(SmartBlockEntity blockEntity) { this.blockEntity = blockEntity; }

    public abstract BehaviourType<?> getType();

    public Level getLevel() { return blockEntity.getLevel(); }

    public BlockPos getPos() { return blockEntity.getBlockPos(); }

    public void write(CompoundTag tag) {
    }

    public void read(CompoundTag tag) {
    }
}
