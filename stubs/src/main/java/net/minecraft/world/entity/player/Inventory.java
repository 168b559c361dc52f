// Stand-in for Minecraft (not Minecraft's code): a player's 36 inventory slots.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] items = new ItemStack[36];

    public Inventory() {
        Arrays.fill(this.items, ItemStack.f_41583_);
    }

    /** Fills matching stacks, then empty slots; false when the stack does not fit. */
    public boolean m_36054_(ItemStack stack) {
        // Slot order decides; Minecraft fills matching stacks before empty ones.
        for (int slot = 0; slot < this.items.length && !stack.m_41619_(); slot++) {
            ItemStack held = this.items[slot];
            if (held.m_41619_()) {
                this.items[slot] = stack.m_41777_();
                stack.m_41764_(0);
            } else if (held.m_41720_() == stack.m_41720_()) {
                int moved = Math.min(stack.m_41613_(), held.m_41720_().m_41459_() - held.m_41613_());
                held.m_41764_(held.m_41613_() + moved);
                stack.m_41774_(moved);
            }
        }
        return stack.m_41619_();
    }

    public int m_18947_(Item item) {
        return Arrays.stream(this.items).filter(stack -> stack.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
    }
}
