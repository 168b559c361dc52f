// Stand-in for the host mod (not its code): the cola bottles, registered as items.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.world.item.Item;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "mineminenomi");
    public static final RegistryObject<Item> COLA = ITEMS.register("cola", () -> new Item(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> ULTRA_COLA = ITEMS.register("ultra_cola", () -> new Item(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> EMPTY_COLA = ITEMS.register("empty_cola", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> EMPTY_ULTRA_COLA = ITEMS.register("empty_ultra_cola", () -> new Item(new Item.Properties()));

    static {
        ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
    }

    private ModItems() {
    }
}
