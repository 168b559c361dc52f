// Stand-in for the host mod (not its code): the Punch Rush ability.
package xyz.pixelatedw.mineminenomi.abilities.brawler;

import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModRegistry;

public class PunchRushAbility extends Ability {
    public static final RegistryObject<AbilityCore<PunchRushAbility>> INSTANCE = ModRegistry.registerPlainAbility("punch_rush", "Punch Rush", AbilityCategory.STYLE, PunchRushAbility::new);

    public PunchRushAbility(AbilityCore<PunchRushAbility> core) {
        super(core);
    }
}
