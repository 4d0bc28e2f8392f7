package net.minecraft.world.entity.ai.attributes;
// Stand-in for Minecraft (AttributeMap); not the real code.

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import org.jetbrains.annotations.Nullable;

/** The attributes an entity has; only attributes given a base value exist. */
public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> instances = new LinkedHashMap<>();

    /** Adds (or resets) an attribute with the given base value. */
    public AttributeInstance add(Holder<Attribute> attribute, double base) {
        AttributeInstance i = instances.computeIfAbsent(attribute, AttributeInstance::new);
        i.setBaseValue(base);
        return i;
    }

    @Nullable
    public AttributeInstance getInstance(Holder<Attribute> attribute) { return instances.get(attribute); }

    public boolean hasAttribute(Holder<Attribute> attribute) { return instances.containsKey(attribute); }

    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance i = instances.get(attribute);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return i.getValue();
    }

    public double getBaseValue(Holder<Attribute> attribute) {
        AttributeInstance i = instances.get(attribute);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return i.getBaseValue();
    }
}
