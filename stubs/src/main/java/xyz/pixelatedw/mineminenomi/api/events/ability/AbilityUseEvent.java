// Stand-in for the host mod (not its code): posted when a living entity uses an ability.
package xyz.pixelatedw.mineminenomi.api.events.ability;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class AbilityUseEvent extends LivingEvent {
    private final IAbility ability;

    public AbilityUseEvent(LivingEntity entity, IAbility ability) {
        super(entity);
        this.ability = ability;
    }

    public IAbility getAbility() {
        return this.ability;
    }

    public static class Post extends AbilityUseEvent {
        public Post(LivingEntity entity, IAbility ability) {
            super(entity, ability);
        }
    }
}
