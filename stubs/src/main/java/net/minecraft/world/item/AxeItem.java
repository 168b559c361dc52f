// Stand-in for Minecraft (not Minecraft's code): an axe.
package net.minecraft.world.item;

public class AxeItem extends TieredItem {
    public AxeItem(float attackDamage, Properties properties) {
        super(attackDamage, properties);
    }
}
