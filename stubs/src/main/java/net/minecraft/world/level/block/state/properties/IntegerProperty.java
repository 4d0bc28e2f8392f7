package net.minecraft.world.level.block.state.properties;
// Stand-in for Minecraft (IntegerProperty); not the real code.

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class IntegerProperty extends Property<Integer> {
    private final List<Integer> values;
    public final int min;
    public final int max;

    private IntegerProperty(String name, int min, int max) {
        super(name, Integer.class);
        this.min = min;
        this.max = max;
        List<Integer> v = new ArrayList<>();
        for (int i = min; i <= max; i++) v.add(i);
        this.values = List.copyOf(v);
    }

    /**
     * No range check here, unlike Minecraft, which throws for a negative min or a max not above
     * min.
     */
    public static IntegerProperty create(String name, int min, int max) { return new IntegerProperty(name, min, max); }

    @Override
    public Collection<Integer> getPossibleValues() { return values; }

    @Override
    public String getName(Integer value) { return value.toString(); }
}
