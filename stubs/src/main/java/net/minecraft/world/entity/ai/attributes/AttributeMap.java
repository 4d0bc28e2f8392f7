package net.minecraft.world.entity.ai.attributes;
// Stand-in for Minecraft (AttributeMap); not the real code.

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;

/**
 * Only attributes passed to add exist here; Minecraft instead builds instances from an attribute
 * supplier.
 */
public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeInstance add(Holder<Attribute> attribute, double base) {
        AttributeInstance i = instances.computeIfAbsent(attribute, AttributeInstance::new);
        i.setBaseValue(base);
        return i;
    }

    public AttributeInstance getInstance(Holder<Attribute> attribute) { return instances.get(attribute); }

    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance i = instances.get(attribute);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return i.getValue();
    }
}
