package dev.jonas.remains;
// Stand-in for Remains (corpse block entity: who the body was); not the real code.

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class CorpseBlockEntity extends BlockEntity {
    private String name = "";
    private float mass = 1.0F;

    public CorpseBlockEntity(BlockPos pos, BlockState state) { super(RemainsBlocks.CORPSE_ENTITY, pos, state); }

    public float mass() { return mass; }

    public CompoundTag data() {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", name);
        tag.putFloat("Mass", mass);
        return tag;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.merge(data());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        name = tag.getString("Name");
        mass = tag.contains("Mass") ? tag.getFloat("Mass") : 1.0F;
    }
}
