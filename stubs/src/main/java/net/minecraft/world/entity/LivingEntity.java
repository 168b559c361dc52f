// Stand-in for Minecraft (not Minecraft's code): a living entity with attributes, health, effects, equipment and Forge's damage hooks.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Every living entity gets the same five attributes here, where Minecraft gives each entity type
 * its own attribute set.
 */
public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;

    protected LivingEntity(Level level) {
        super(level);
        for (Attribute attribute : Attributes.ALL) {
            this.attributes.put(attribute, new AttributeInstance(attribute));
        }
        this.health = this.m_21233_();
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        return this.attributes.get(attribute);
    }

    public float m_21223_() {
        return this.health;
    }

    public float m_21233_() {
        // Reads the base value only, where Minecraft's maximum health also counts attribute
        // modifiers.
        return (float) this.m_21051_(Attributes.f_22276_).m_22115_();
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, this.m_21233_()));
    }

    public void m_5634_(float amount) {
        if (this.health > 0.0F) {
            // No Forge heal event is posted here, unlike Minecraft with Forge, where that event
            // may change or cancel the healing.
            this.m_21153_(this.health + amount);
        }
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && this.health > 0.0F;
    }

    /** Damage as the host deals it: attack event, hurt event (which may change the amount), then death. */
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) {
            return false;
        }
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) {
            return false;
        }
        this.m_21153_(this.health - hurt.getAmount());
        if (this.health <= 0.0F) {
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        }
        return true;
    }

    public boolean m_7292_(MobEffectInstance effect) {
        // A new effect simply replaces an existing one of the same kind and is always accepted,
        // where Minecraft merges the two and may refuse the effect.
        this.effects.put(effect.m_19544_(), effect);
        return true;
    }

    public boolean m_21023_(MobEffect effect) {
        return this.effects.containsKey(effect);
    }

    public Collection<MobEffectInstance> m_21220_() {
        return this.effects.values();
    }

    /** Movement is not simulated here. */
    public void m_147240_(double strength, double x, double z) {
    }

    public ItemStack m_6844_(EquipmentSlot slot) {
        return this.equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        this.equipment.put(slot, stack);
    }

    public ItemStack m_21205_() {
        return this.m_6844_(EquipmentSlot.MAINHAND);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return this.m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        this.m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public boolean m_6162_() {
        return false;
    }
}
