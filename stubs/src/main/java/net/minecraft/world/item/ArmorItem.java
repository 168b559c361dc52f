// Stand-in for Minecraft (not Minecraft's code): an armor piece and the slot it is worn in.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

/**
 * No armor modifiers here, unlike Minecraft.
 */
public class ArmorItem extends Item {
    private final EquipmentSlot slot;

    public ArmorItem(EquipmentSlot slot, Properties properties) {
        super(properties);
        this.slot = slot;
    }

    public EquipmentSlot m_40402_() {
        return this.slot;
    }
}
