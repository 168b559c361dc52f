// Stand-in for Minecraft (not Minecraft's code): an attribute kind with its default value.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final double defaultValue;

    public Attribute(double defaultValue) {
        this.defaultValue = defaultValue;
    }

    public double m_22082_() {
        return this.defaultValue;
    }
}
