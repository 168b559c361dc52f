// Stand-in for the host mod (not its code): the Busoshoku Haki Emission ability.
package xyz.pixelatedw.mineminenomi.abilities.haki;

import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModRegistry;

public class BusoshokuHakiEmissionAbility extends Ability {
    public static final RegistryObject<AbilityCore<BusoshokuHakiEmissionAbility>> INSTANCE = ModRegistry.registerPlainAbility("busoshoku_haki_emission", "Busoshoku Haki Emission", AbilityCategory.HAKI, BusoshokuHakiEmissionAbility::new);

    public BusoshokuHakiEmissionAbility(AbilityCore<BusoshokuHakiEmissionAbility> core) {
        super(core);
    }
}
