// Stand-in for the host mod (not its code): the Damage Absorption ability.
package xyz.pixelatedw.mineminenomi.abilities.brawler;

import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModRegistry;

public class DamageAbsorptionAbility extends Ability {
    public static final RegistryObject<AbilityCore<DamageAbsorptionAbility>> INSTANCE = ModRegistry.registerPlainAbility("damage_absorption", "Damage Absorption", AbilityCategory.STYLE, DamageAbsorptionAbility::new);

    public DamageAbsorptionAbility(AbilityCore<DamageAbsorptionAbility> core) {
        super(core);
    }
}
