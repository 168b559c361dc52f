// Stand-in for Minecraft (not Minecraft's code): the vanilla items the mod, the example and the tests use.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.food.FoodProperties;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item f_41910_ = register("kelp", new Item(new Item.Properties()));
    public static final Item f_42576_ = register("dried_kelp", new Item(new Item.Properties().m_41489_(new FoodProperties(1, false))));
    public static final Item f_42656_ = register("name_tag", new Item(new Item.Properties()));
    public static final Item BEEF = register("beef", new Item(new Item.Properties().m_41489_(new FoodProperties(3, true))));
    /**
     * The sword's main-hand damage modifier is 6 here; Minecraft's iron sword carries 5, its
     * tooltip's 6 including base damage.
     */
    public static final Item IRON_SWORD = register("iron_sword", new SwordItem(6.0F, new Item.Properties().m_41487_(1)));
    public static final Item IRON_HELMET = register("iron_helmet", new ArmorItem(EquipmentSlot.HEAD, new Item.Properties().m_41487_(1)));

    private Items() {
    }

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
