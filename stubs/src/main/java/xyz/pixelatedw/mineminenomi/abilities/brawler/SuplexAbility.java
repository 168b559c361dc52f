// Stand-in for the host mod (not its code): the Suplex ability.
package xyz.pixelatedw.mineminenomi.abilities.brawler;

import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModRegistry;

public class SuplexAbility extends Ability {
    public static final RegistryObject<AbilityCore<SuplexAbility>> INSTANCE = ModRegistry.registerPlainAbility("suplex", "Suplex", AbilityCategory.STYLE, SuplexAbility::new);

    public SuplexAbility(AbilityCore<SuplexAbility> core) {
        super(core);
    }
}
