// Stand-in for Minecraft (not Minecraft's code): a mob with goals, target, navigation, look control and drop chances.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

/**
 * Goals are only stored and never run, and navigation and look control only remember the entity
 * last given to them, unlike Minecraft.
 */
public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation();
    private final LookControl lookControl = new LookControl();
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private LivingEntity target;
    private boolean persistenceRequired;

    protected Mob(Level level) {
        super(level);
    }

    /** As with Forge, the change-target event may replace or refuse the new target. */
    public void m_6710_(LivingEntity target) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, target);
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            this.target = event.getNewTarget();
        }
    }

    public LivingEntity m_5448_() {
        return this.target;
    }

    public PathNavigation m_21573_() {
        return this.navigation;
    }

    public LookControl m_21563_() {
        return this.lookControl;
    }

    public int m_8132_() {
        return 40;
    }

    public void m_21409_(EquipmentSlot slot, float chance) {
        this.dropChances.put(slot, chance);
    }

    public float getDropChance(EquipmentSlot slot) {
        return this.dropChances.getOrDefault(slot, 0.085F);
    }

    public void m_21530_() {
        this.persistenceRequired = true;
    }

    public boolean isPersistenceRequired() {
        return this.persistenceRequired;
    }
}
