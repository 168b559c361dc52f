// Stand-in for the host mod (not its code): a goal that lets a mob use an ability it holds against its target.
package xyz.pixelatedw.mineminenomi.api.entities.ai;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;

public class AbilityWrapperGoal<E extends Mob, A extends IAbility> extends Goal {
    protected final E mob;
    private final AbilityCore<A> core;

    public AbilityWrapperGoal(E mob, AbilityCore<A> core) {
        this.mob = mob;
        this.core = core;
    }

    public AbilityCore<A> getCore() {
        return this.core;
    }

    /** The equipped ability of this core the mob holds; null when it holds none. */
    @SuppressWarnings("unchecked")
    public A getAbility() {
        return (A) AbilityCapability.get(this.mob)
                .flatMap(data -> data.getEquippedAbilities().stream().filter(ability -> ability.getCore() == this.core).findFirst())
                .orElse(null);
    }

    public boolean canUseWrapper() {
        return this.getAbility() != null;
    }

    @Override
    public boolean m_8036_() {
        return this.canUseWrapper() && this.hasLiveTarget() && this.getAbility().canUse(this.mob).isSuccess();
    }

    @Override
    public boolean m_8045_() {
        return this.hasLiveTarget();
    }

    private boolean hasLiveTarget() {
        LivingEntity target = this.mob.m_5448_();
        return target != null && target.m_6084_();
    }
}
