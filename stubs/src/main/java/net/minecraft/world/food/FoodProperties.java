// Stand-in for Minecraft (not Minecraft's code): what a food gives.
package net.minecraft.world.food;

public class FoodProperties {
    private final int nutrition;
    private final boolean meat;

    public FoodProperties(int nutrition, boolean meat) {
        this.nutrition = nutrition;
        this.meat = meat;
    }

    public int m_38744_() {
        return this.nutrition;
    }

    public boolean m_38746_() {
        return this.meat;
    }
}
