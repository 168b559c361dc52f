// Stand-in for the host mod (not its code): the Yakkodori ability.
package xyz.pixelatedw.mineminenomi.abilities.ittoryu;

import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModRegistry;

public class YakkodoriAbility extends Ability {
    public static final RegistryObject<AbilityCore<YakkodoriAbility>> INSTANCE = ModRegistry.registerPlainAbility("yakkodori", "Yakkodori", AbilityCategory.STYLE, YakkodoriAbility::new);

    public YakkodoriAbility(AbilityCore<YakkodoriAbility> core) {
        super(core);
    }
}
