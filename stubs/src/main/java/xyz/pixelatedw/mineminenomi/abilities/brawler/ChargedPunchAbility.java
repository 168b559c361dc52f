// Stand-in for the host mod (not its code): the Charged Punch ability.
package xyz.pixelatedw.mineminenomi.abilities.brawler;

import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModRegistry;

public class ChargedPunchAbility extends Ability {
    public static final RegistryObject<AbilityCore<ChargedPunchAbility>> INSTANCE = ModRegistry.registerPlainAbility("charged_punch", "Charged Punch", AbilityCategory.STYLE, ChargedPunchAbility::new);

    public ChargedPunchAbility(AbilityCore<ChargedPunchAbility> core) {
        super(core);
    }
}
