/*
 * Registers the mod's items through a Forge deferred register keyed by the mod id. Its only entry,
 * pacifista_core, is a plain Item whose properties get m_41487_(16). The entries are added only
 * once register has been called with the mod event bus.
 */
package com.obnevio.dugongtrainer.init;

import com.obnevio.dugongtrainer.DugongTrainerMod;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class DugongTrainerItems {

    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, DugongTrainerMod.MOD_ID);

    public static final RegistryObject<Item> PACIFISTA_CORE = ITEMS.register("pacifista_core",
            () -> new Item(new Item.Properties().m_41487_(16)));

    private DugongTrainerItems() {
    }

    /**
     * Attaching the deferred register to the mod event bus lets Forge add the entries when the
     * item registry is built.
     */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
