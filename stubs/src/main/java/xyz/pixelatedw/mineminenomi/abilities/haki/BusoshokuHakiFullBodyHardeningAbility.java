// Stand-in for the host mod (not its code): the Busoshoku Haki Full Body Hardening ability.
package xyz.pixelatedw.mineminenomi.abilities.haki;

import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModRegistry;

public class BusoshokuHakiFullBodyHardeningAbility extends Ability {
    public static final RegistryObject<AbilityCore<BusoshokuHakiFullBodyHardeningAbility>> INSTANCE = ModRegistry.registerPlainAbility("busoshoku_haki_full_body_hardening", "Busoshoku Haki Full Body Hardening", AbilityCategory.HAKI, BusoshokuHakiFullBodyHardeningAbility::new);

    public BusoshokuHakiFullBodyHardeningAbility(AbilityCore<BusoshokuHakiFullBodyHardeningAbility> core) {
        super(core);
    }
}
