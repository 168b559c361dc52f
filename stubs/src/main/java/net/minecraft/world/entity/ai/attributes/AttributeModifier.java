// Stand-in for Minecraft (not Minecraft's code): an amount an item adds to an attribute.
package net.minecraft.world.entity.ai.attributes;

public record AttributeModifier(String name, double amount) {
}
