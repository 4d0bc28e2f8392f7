package net.minecraft.world.level.block.state.properties;
// Stand-in for Minecraft (BooleanProperty); not the real code.

import java.util.Collection;
import java.util.List;

public final class BooleanProperty extends Property<Boolean> {
    private BooleanProperty(String name) {
        super(name, Boolean.class);
    }

    public static BooleanProperty create(String name) {
        return new BooleanProperty(name);
    }

    @Override
    public Collection<Boolean> getPossibleValues() { return List.of(true, false); }

    @Override
    public String getName(Boolean value) { return value.toString(); }
}
