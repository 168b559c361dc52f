// Stand-in for the host mod (not its code): a goal that lets a mob dash at its target with an ability.
package xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities;

import net.minecraft.world.entity.Mob;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

public class DashAbilityWrapperGoal<A extends IAbility> extends AbilityWrapperGoal<Mob, A> {
    public DashAbilityWrapperGoal(Mob mob, AbilityCore<A> core) {
        super(mob, core);
    }
}
