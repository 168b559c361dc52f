/*
 * Checks in one test that constructing the mod, which TestWorld's static block does once, has
 * wired each of its parts into the host: the core item, the "dugongtrainer:main" channel whose
 * sync packet reaches DugongTrainerClientData, the COMMON config spec, the passive ability and its
 * place in four style lists, and the status command. A single tamed dugong at x = 3 is shared by
 * the packet, the unlock check and the status reply.
 */
package com.obnevio.dugongtrainer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.obnevio.dugongtrainer.abilities.DugongTrainerAbility;
import com.obnevio.dugongtrainer.client.DugongTrainerClientData;
import com.obnevio.dugongtrainer.config.DugongTrainerConfig;
import com.obnevio.dugongtrainer.init.DugongTrainerItems;
import com.obnevio.dugongtrainer.network.SyncPacifistaPacket;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.BoxingDugongEntity;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

class LoadTest {
    @Test
    void constructingTheModRegistersItsItemChannelConfigPassiveAndListeners() throws Exception {
        // Creating the first TestWorld triggers its static setup, which constructs the mod, so
        // every lookup below depends on this line coming first.
        TestWorld world = new TestWorld();

        Item core = DugongTrainerItems.PACIFISTA_CORE.get();
        // assertSame rather than assertEquals, so the registry must hold the very instance the
        // holder returns under "dugongtrainer:pacifista_core".
        assertSame(core, ForgeRegistries.ITEMS.getValue(new ResourceLocation("dugongtrainer", "pacifista_core")));
        assertEquals(16, core.m_41459_());

        BoxingDugongEntity dugong = world.tamedDugong(3);
        // The packet is addressed to the test player and carries the dugong's entity id, so
        // reading the client data back for the same dugong checks the whole trip from encoding
        // through delivery to storage.
        NetworkRegistry.getChannel(new ResourceLocation("dugongtrainer", "main"))
                .send(PacketDistributor.PLAYER.with(() -> world.player), new SyncPacifistaPacket(dugong.m_19879_(), true, 600L));
        assertTrue(DugongTrainerClientData.isPacifista(dugong));
        assertEquals(600L, DugongTrainerClientData.getFuelTicks(dugong));

        // A match needs both the COMMON type and this mod's own SPEC.
        assertTrue(ConfigTracker.INSTANCE.getConfigs().stream()
                .anyMatch(config -> config.getType() == ModConfig.Type.COMMON && config.getSpec() == DugongTrainerConfig.SPEC));

        AbilityCore<DugongTrainerAbility> passive = DugongTrainerAbility.INSTANCE.get();
        assertEquals("dugong_trainer", passive.getId());
        assertEquals(AbilityCategory.STYLE, passive.getCategory());
        assertEquals(AbilityType.PASSIVE, passive.getType());
        // The unlock rule is checked with the tamed dugong as the entity asking.
        assertTrue(passive.canUnlock(dugong));
        assertEquals("Your treats teach Dugongs and Humandrills one extra XP each.", passive.getDescription().get(0).getString());
        // The same holder must be present in all four lists, not just one of them.
        for (List<?> style : List.of(ModAbilities.BRAWLER_ABILITIES, ModAbilities.BLACK_LEG_ABILITIES,
                ModAbilities.HUMAN_ABILITIES, ModAbilities.FISHMAN_ABILITIES)) {
            assertTrue(style.contains(DugongTrainerAbility.INSTANCE));
        }

        // A new dispatcher instead of TestWorld.COMMANDS, so this shows that posting
        // RegisterCommandsEvent by itself adds "dugongtrainer status".
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        // The source runs at permission level 2, and the command's own result is expected to be 1.
        assertEquals(1, dispatcher.execute("dugongtrainer status", new CommandSourceStack(world.player, 2)));
        // The actual reply is passed as the failure message, so a mismatch shows what was sent; a
        // newly tamed dugong is expected to be untrained at 0 of 80 XP.
        assertTrue(world.lastMessage().startsWith("Boxing Dugong: Untrained, XP 0/80"), world.lastMessage());
    }
}
