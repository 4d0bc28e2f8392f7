package net.minecraft.world.entity.ai.attributes;
// Stand-in for Minecraft (RangedAttribute); not the real code.

public class RangedAttribute extends Attribute {
    private final double minValue;
    private final double maxValue;

    /**
     * No range checks here; Minecraft throws on inconsistent bounds.
     */
    public RangedAttribute(String descriptionId, double defaultValue, double min, double max) {
        super(descriptionId, defaultValue);
        this.minValue = min;
        this.maxValue = max;
    }

    @Override
    public double sanitizeValue(double v) {
        return Double.isNaN(v) ? minValue : Math.min(Math.max(v, minValue), maxValue);
    }
}
