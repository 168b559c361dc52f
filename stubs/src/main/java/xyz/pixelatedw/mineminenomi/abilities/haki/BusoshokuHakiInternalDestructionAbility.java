// Stand-in for the host mod (not its code): the Busoshoku Haki Internal Destruction ability.
package xyz.pixelatedw.mineminenomi.abilities.haki;

import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModRegistry;

public class BusoshokuHakiInternalDestructionAbility extends Ability {
    public static final RegistryObject<AbilityCore<BusoshokuHakiInternalDestructionAbility>> INSTANCE = ModRegistry.registerPlainAbility("busoshoku_haki_internal_destruction", "Busoshoku Haki Internal Destruction", AbilityCategory.HAKI, BusoshokuHakiInternalDestructionAbility::new);

    public BusoshokuHakiInternalDestructionAbility(AbilityCore<BusoshokuHakiInternalDestructionAbility> core) {
        super(core);
    }
}
