// Stand-in for Minecraft (not Minecraft's code): an entity's base value for one attribute.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    /**
     * No modifiers are kept here, unlike Minecraft.
     */
    private double baseValue;

    public AttributeInstance(Attribute attribute) {
        this.baseValue = attribute.m_22082_();
    }

    public double m_22115_() {
        return this.baseValue;
    }

    public void m_22100_(double baseValue) {
        this.baseValue = baseValue;
    }
}
