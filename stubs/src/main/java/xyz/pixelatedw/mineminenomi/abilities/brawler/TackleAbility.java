// Stand-in for the host mod (not its code): the Tackle ability.
package xyz.pixelatedw.mineminenomi.abilities.brawler;

import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModRegistry;

public class TackleAbility extends Ability {
    public static final RegistryObject<AbilityCore<TackleAbility>> INSTANCE = ModRegistry.registerPlainAbility("tackle", "Tackle", AbilityCategory.STYLE, TackleAbility::new);

    public TackleAbility(AbilityCore<TackleAbility> core) {
        super(core);
    }
}
