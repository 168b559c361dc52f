// Stand-in for the host mod (not its code): the Hiryu Kaen ability.
package xyz.pixelatedw.mineminenomi.abilities.ittoryu;

import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModRegistry;

public class HiryuKaenAbility extends Ability {
    public static final RegistryObject<AbilityCore<HiryuKaenAbility>> INSTANCE = ModRegistry.registerPlainAbility("hiryu_kaen", "Hiryu Kaen", AbilityCategory.STYLE, HiryuKaenAbility::new);

    public HiryuKaenAbility(AbilityCore<HiryuKaenAbility> core) {
        super(core);
    }
}
