/*
 * Mod entry point whose constructor runs when Forge loads the mod and wires everything up in
 * order. Item registration is handed the mod event bus, then the network and the common config
 * spec are registered. After that the ability is added to the ability lists and the event handler
 * class is put on the Forge game bus.
 */
package com.obnevio.dugongtrainer;

import com.obnevio.dugongtrainer.abilities.DugongTrainerAbilities;
import com.obnevio.dugongtrainer.config.DugongTrainerConfig;
import com.obnevio.dugongtrainer.events.DugongTrainerEvents;
import com.obnevio.dugongtrainer.init.DugongTrainerItems;
import com.obnevio.dugongtrainer.network.DugongTrainerNetwork;
import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(DugongTrainerMod.MOD_ID)
public class DugongTrainerMod {
    public static final String MOD_ID = "dugongtrainer";
    public static final Logger LOGGER = LogUtils.getLogger();

    public DugongTrainerMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        DugongTrainerItems.register(modBus);
        DugongTrainerNetwork.register();
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, DugongTrainerConfig.SPEC);
        DugongTrainerAbilities.register();
        // Registering the class rather than an instance subscribes its static handler methods.
        MinecraftForge.EVENT_BUS.register(DugongTrainerEvents.class);
    }
}
