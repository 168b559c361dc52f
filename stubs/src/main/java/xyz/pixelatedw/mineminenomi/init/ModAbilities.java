// Stand-in for the host mod (not its code): the abilities each fighting style and race offers.
package xyz.pixelatedw.mineminenomi.init;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public final class ModAbilities {
    public static final List<RegistryObject<? extends AbilityCore<?>>> BRAWLER_ABILITIES = new ArrayList<>();
    public static final List<RegistryObject<? extends AbilityCore<?>>> BLACK_LEG_ABILITIES = new ArrayList<>();
    public static final List<RegistryObject<? extends AbilityCore<?>>> HUMAN_ABILITIES = new ArrayList<>();
    public static final List<RegistryObject<? extends AbilityCore<?>>> FISHMAN_ABILITIES = new ArrayList<>();

    private ModAbilities() {
    }
}
