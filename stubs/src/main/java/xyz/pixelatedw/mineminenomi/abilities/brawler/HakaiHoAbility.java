// Stand-in for the host mod (not its code): the Hakai Ho ability.
package xyz.pixelatedw.mineminenomi.abilities.brawler;

import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModRegistry;

public class HakaiHoAbility extends Ability {
    public static final RegistryObject<AbilityCore<HakaiHoAbility>> INSTANCE = ModRegistry.registerPlainAbility("hakai_ho", "Hakai Ho", AbilityCategory.STYLE, HakaiHoAbility::new);

    public HakaiHoAbility(AbilityCore<HakaiHoAbility> core) {
        super(core);
    }
}
