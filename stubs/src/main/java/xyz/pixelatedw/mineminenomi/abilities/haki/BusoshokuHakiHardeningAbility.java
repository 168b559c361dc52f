// Stand-in for the host mod (not its code): the Busoshoku Haki Hardening ability.
package xyz.pixelatedw.mineminenomi.abilities.haki;

import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModRegistry;

public class BusoshokuHakiHardeningAbility extends Ability {
    public static final RegistryObject<AbilityCore<BusoshokuHakiHardeningAbility>> INSTANCE = ModRegistry.registerPlainAbility("busoshoku_haki_hardening", "Busoshoku Haki Hardening", AbilityCategory.HAKI, BusoshokuHakiHardeningAbility::new);

    public BusoshokuHakiHardeningAbility(AbilityCore<BusoshokuHakiHardeningAbility> core) {
        super(core);
    }
}
