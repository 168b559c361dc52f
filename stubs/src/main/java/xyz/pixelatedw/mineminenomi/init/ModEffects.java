// Stand-in for the host mod (not its code): the host's effects, in a registry the host owns.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegistryObject;

public final class ModEffects {
    private static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(new ForgeRegistry<>(), "mineminenomi");
    public static final RegistryObject<MobEffect> IN_EVENT = EFFECTS.register("in_event", MobEffect::new);

    static {
        EFFECTS.register(FMLJavaModLoadingContext.get().getModEventBus());
    }

    private ModEffects() {
    }
}
