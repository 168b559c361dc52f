// Stand-in for the host mod (not its code): the Radical Beam ability.
package xyz.pixelatedw.mineminenomi.abilities.cyborg;

import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModRegistry;

public class RadicalBeamAbility extends Ability {
    public static final RegistryObject<AbilityCore<RadicalBeamAbility>> INSTANCE = ModRegistry.registerPlainAbility("radical_beam", "Radical Beam", AbilityCategory.RACIAL, RadicalBeamAbility::new);

    public RadicalBeamAbility(AbilityCore<RadicalBeamAbility> core) {
        super(core);
    }
}
