// Stand-in for the host mod (not its code): registers ability cores into the host's abilities registry.
package xyz.pixelatedw.mineminenomi.init;

import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public final class ModRegistry {
    private static final DeferredRegister<AbilityCore<?>> ABILITIES = DeferredRegister.create(new ForgeRegistry<>(), "mineminenomi");

    static {
        // Attached at once, so each core is made as soon as it is registered.
        ABILITIES.register(FMLJavaModLoadingContext.get().getModEventBus());
    }

    private ModRegistry() {
    }

    public static <T extends IAbility> RegistryObject<AbilityCore<T>> registerAbility(String id, String name, BiFunction<String, String, AbilityCore<T>> factory) {
        return ABILITIES.register(id, () -> factory.apply(id, name));
    }

    /** The host's own abilities: a plain action core with no icon, unlock check or description. */
    public static <T extends IAbility> RegistryObject<AbilityCore<T>> registerPlainAbility(String id, String name, AbilityCategory category, Function<AbilityCore<T>, T> factory) {
        return registerAbility(id, name, (coreId, coreName) -> new AbilityCore.Builder<>(coreId, coreName, category, AbilityType.ACTION, factory).build("mineminenomi"));
    }
}
