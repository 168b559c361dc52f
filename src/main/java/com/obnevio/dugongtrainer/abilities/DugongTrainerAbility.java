/*
 * Declares a passive style ability with the registry id "dugong_trainer". The static registry
 * object hands createCore to the library's registerAbility, and createCore builds the core with a
 * perk icon, a translated description line and an unlock check that always passes. No behaviour
 * beyond the PassiveAbility base is added here.
 */
package com.obnevio.dugongtrainer.abilities;

import com.obnevio.dugongtrainer.DugongTrainerMod;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility;
import xyz.pixelatedw.mineminenomi.init.ModRegistry;
import xyz.pixelatedw.mineminenomi.init.ModResources;

public class DugongTrainerAbility extends PassiveAbility {
    public static final RegistryObject<AbilityCore<DugongTrainerAbility>> INSTANCE = ModRegistry.registerAbility(
            "dugong_trainer",
            "Dugong Trainer",
            DugongTrainerAbility::createCore
    );

    /**
     * Passed to the builder as the factory for new instances through DugongTrainerAbility::new.
     */
    public DugongTrainerAbility(AbilityCore<? extends PassiveAbility> core) {
        super(core);
    }

    private static AbilityCore<DugongTrainerAbility> createCore(String id, String name) {
        return new AbilityCore.Builder<DugongTrainerAbility>(id, name, AbilityCategory.STYLE, AbilityType.PASSIVE, DugongTrainerAbility::new)
                .setIcon(ModResources.PERK_ICON)
                .setUnlockCheck(DugongTrainerAbility::canUnlock)
                .addDescriptionLine(Component.m_237115_("ability.dugongtrainer.dugong_trainer.desc"))
                .build(DugongTrainerMod.MOD_ID);
    }

    /**
     * Returns true for every entity, so the unlock check never blocks the ability.
     */
    private static boolean canUnlock(LivingEntity entity) {
        return true;
    }
}
