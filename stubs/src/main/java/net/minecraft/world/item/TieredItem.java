// Stand-in for Minecraft (not Minecraft's code): a tool or weapon that adds attack damage in the main hand.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class TieredItem extends Item {
    private final float attackDamage;

    public TieredItem(float attackDamage, Properties properties) {
        super(properties);
        this.attackDamage = attackDamage;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        // Only attack damage is added; Minecraft's swords and axes also add an attack speed
        // modifier.
        return slot == EquipmentSlot.MAINHAND
                ? ImmutableMultimap.of(Attributes.f_22281_, new AttributeModifier("Tool modifier", this.attackDamage))
                : super.m_7167_(slot);
    }
}
