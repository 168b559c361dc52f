// Stand-in for the host mod (not its code): a goal that fires the Radical Beam at a target, keeping to its distances.
package xyz.pixelatedw.mineminenomi.entities.ai.goals.pacifista;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import xyz.pixelatedw.mineminenomi.abilities.cyborg.RadicalBeamAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

public class PacifistaRadicalBeamGoal extends AbilityWrapperGoal<Mob, RadicalBeamAbility> {
    private float minDistance;
    private float maxDistance = 40.0F;

    public PacifistaRadicalBeamGoal(Mob mob) {
        super(mob, RadicalBeamAbility.INSTANCE.get());
    }

    public void setMinDistance(float minDistance) {
        this.minDistance = minDistance;
    }

    public float getMinDistance() {
        return this.minDistance;
    }

    public void setMaxDistance(float maxDistance) {
        this.maxDistance = maxDistance;
    }

    public float getMaxDistance() {
        return this.maxDistance;
    }

    /** Continues while the target lives and stays within the max distance. */
    @Override
    public boolean m_8045_() {
        return super.m_8045_() && this.targetDistanceSqr() <= this.maxDistance * this.maxDistance;
    }

    private double targetDistanceSqr() {
        LivingEntity target = this.mob.m_5448_();
        return target == null ? Double.MAX_VALUE : this.mob.m_20280_(target);
    }
}
