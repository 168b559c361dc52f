// Stand-in for Minecraft (not Minecraft's code): a player with profile, abilities, inventory, drops and the messages shown to it.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory();
    private final List<ItemStack> dropped = new ArrayList<>();
    private final List<Component> messages = new ArrayList<>();

    protected Player(Level level, GameProfile gameProfile) {
        super(level);
        this.gameProfile = gameProfile;
        this.m_20084_(gameProfile.getId());
    }

    public GameProfile m_36316_() {
        return this.gameProfile;
    }

    @Override
    public Component m_5446_() {
        return Component.m_237113_(this.gameProfile.getName());
    }

    public Abilities m_150110_() {
        return this.abilities;
    }

    public Inventory m_150109_() {
        return this.inventory;
    }

    public void m_36176_(ItemStack stack, boolean includeThrowerName) {
        // Only recorded, never spawned; Minecraft drops an item entity.
        this.dropped.add(stack);
    }

    public List<ItemStack> getDropped() {
        return this.dropped;
    }

    /** Chat and action-bar text alike are recorded in the order they were shown. */
    public void m_5661_(Component message, boolean actionBar) {
        this.messages.add(message);
    }

    public List<Component> getMessages() {
        return this.messages;
    }
}
