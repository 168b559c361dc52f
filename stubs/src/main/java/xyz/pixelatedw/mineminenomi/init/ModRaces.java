// Stand-in for the host mod (not its code): the races, in a registry the host owns.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Race;

public final class ModRaces {
    private static final DeferredRegister<Race> RACES = DeferredRegister.create(new ForgeRegistry<>(), "mineminenomi");
    public static final RegistryObject<Race> CYBORG = RACES.register("cyborg", Race::new);

    static {
        RACES.register(FMLJavaModLoadingContext.get().getModEventBus());
    }

    private ModRaces() {
    }
}
