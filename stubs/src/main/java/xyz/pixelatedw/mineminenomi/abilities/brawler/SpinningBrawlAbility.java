// Stand-in for the host mod (not its code): the Spinning Brawl ability.
package xyz.pixelatedw.mineminenomi.abilities.brawler;

import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModRegistry;

public class SpinningBrawlAbility extends Ability {
    public static final RegistryObject<AbilityCore<SpinningBrawlAbility>> INSTANCE = ModRegistry.registerPlainAbility("spinning_brawl", "Spinning Brawl", AbilityCategory.STYLE, SpinningBrawlAbility::new);

    public SpinningBrawlAbility(AbilityCore<SpinningBrawlAbility> core) {
        super(core);
    }
}
