package net.minecraft.world.level.block.state;
// Stand-in for Minecraft (BlockState); not the real code.

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState extends BlockBehaviour.BlockStateBase {
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> siblings;

    BlockState(Block owner, Map<Property<?>, Comparable<?>> values, Map<Map<Property<?>, Comparable<?>>, BlockState> siblings) {
        super(owner, values);
        this.siblings = siblings;
    }

    @Override
    protected BlockState asState() { return this; }

    public boolean hasProperty(Property<?> p) { return getValues().containsKey(p); }

    public <T extends Comparable<T>> T getValue(Property<T> p) {
        Comparable<?> v = getValues().get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + owner);
        return p.getValueClass().cast(v);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
        if (!hasProperty(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + owner);
        if (!p.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + owner);
        }
        Map<Property<?>, Comparable<?>> next = new HashMap<>(getValues());
        next.put(p, value);
        return siblings.get(Map.copyOf(next));
    }

    /**
     * Prints the raw map with keys as Property{name=...}, unlike Minecraft, which prints
     * name=value pairs in square brackets.
     */
    @Override
    public String toString() { return owner + (getValues().isEmpty() ? "" : getValues().toString()); }
}
