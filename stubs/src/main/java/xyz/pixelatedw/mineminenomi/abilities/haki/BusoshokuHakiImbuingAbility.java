// Stand-in for the host mod (not its code): the Busoshoku Haki Imbuing ability.
package xyz.pixelatedw.mineminenomi.abilities.haki;

import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModRegistry;

public class BusoshokuHakiImbuingAbility extends Ability {
    public static final RegistryObject<AbilityCore<BusoshokuHakiImbuingAbility>> INSTANCE = ModRegistry.registerPlainAbility("busoshoku_haki_imbuing", "Busoshoku Haki Imbuing", AbilityCategory.HAKI, BusoshokuHakiImbuingAbility::new);

    public BusoshokuHakiImbuingAbility(AbilityCore<BusoshokuHakiImbuingAbility> core) {
        super(core);
    }
}
