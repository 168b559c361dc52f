// Stand-in for the host mod (not its code): the Shi Shishi Sonson ability.
package xyz.pixelatedw.mineminenomi.abilities.ittoryu;

import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModRegistry;

public class ShiShishiSonsonAbility extends Ability {
    public static final RegistryObject<AbilityCore<ShiShishiSonsonAbility>> INSTANCE = ModRegistry.registerPlainAbility("shi_shishi_sonson", "Shi Shishi Sonson", AbilityCategory.STYLE, ShiShishiSonsonAbility::new);

    public ShiShishiSonsonAbility(AbilityCore<ShiShishiSonsonAbility> core) {
        super(core);
    }
}
