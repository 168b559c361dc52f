// Stand-in for the host mod (not its code): the Jishin Ho ability.
package xyz.pixelatedw.mineminenomi.abilities.brawler;

import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModRegistry;

public class JishinHoAbility extends Ability {
    public static final RegistryObject<AbilityCore<JishinHoAbility>> INSTANCE = ModRegistry.registerPlainAbility("jishin_ho", "Jishin Ho", AbilityCategory.STYLE, JishinHoAbility::new);

    public JishinHoAbility(AbilityCore<JishinHoAbility> core) {
        super(core);
    }
}
