// Stand-in for the host mod (not its code): a tamable dugong with enraged and Haki-learned state.
package xyz.pixelatedw.mineminenomi.entities.mobs.animals;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class AbstractDugongEntity extends TamableAnimal {
    private boolean hakiLearned;
    private LivingEntity enragedAt;

    protected AbstractDugongEntity(Level level) {
        super(level);
        this.m_21051_(Attributes.f_22276_).m_22100_(30.0D);
        this.m_21051_(Attributes.f_22281_).m_22100_(4.0D);
        this.m_21051_(Attributes.f_22279_).m_22100_(0.25D);
        this.m_21153_(this.m_21233_());
    }

    /** The training pose and the happy look are the host's animations, which are not drawn here. */
    public void setTraining(int training) {
    }

    public void stopTraining() {
    }

    public void setHappy(boolean happy) {
    }

    public boolean hasHakiLearned() {
        return this.hakiLearned;
    }

    public void setHakiLearned(boolean hakiLearned) {
        this.hakiLearned = hakiLearned;
    }

    public void setEnraged(LivingEntity target) {
        this.enragedAt = target;
    }

    public LivingEntity getEnragedAt() {
        return this.enragedAt;
    }

    public enum TrainingMethod {
        PUNCHING, SPARRING, MEDITATING
    }
}
