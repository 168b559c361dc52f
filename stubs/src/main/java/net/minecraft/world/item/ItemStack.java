// Stand-in for Minecraft (not Minecraft's code): a count of one item.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(Items.f_41852_, 0);
    private final Item item;
    private int count;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item.m_5456_();
        this.count = count;
    }

    public boolean m_41619_() {
        return this.item == Items.f_41852_ || this.count <= 0;
    }

    public Item m_41720_() {
        return this.m_41619_() ? Items.f_41852_ : this.item;
    }

    public boolean m_150930_(Item item) {
        return this.m_41720_() == item;
    }

    public int m_41613_() {
        return this.m_41619_() ? 0 : this.count;
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    public void m_41774_(int amount) {
        this.count -= amount;
    }

    public ItemStack m_41777_() {
        return this.m_41619_() ? f_41583_ : new ItemStack(this.item, this.count);
    }

    /**
     * Always the item's translated name; Minecraft's stack prefers a custom name stored on it.
     */
    public Component m_41786_() {
        return Component.m_237115_(this.m_41720_().m_5524_());
    }

    public boolean m_41614_() {
        return this.m_41720_().m_41473_() != null;
    }

    /**
     * Item defaults only; Minecraft prefers modifiers stored on the stack.
     */
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
        return this.m_41720_().m_7167_(slot);
    }
}
