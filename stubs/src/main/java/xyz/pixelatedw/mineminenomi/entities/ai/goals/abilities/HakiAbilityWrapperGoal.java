// Stand-in for the host mod (not its code): a goal that lets a mob use a Haki ability it holds.
package xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities;

import net.minecraft.world.entity.Mob;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

public class HakiAbilityWrapperGoal<A extends IAbility> extends AbilityWrapperGoal<Mob, A> {
    public HakiAbilityWrapperGoal(Mob mob, AbilityCore<A> core) {
        super(mob, core);
    }
}
