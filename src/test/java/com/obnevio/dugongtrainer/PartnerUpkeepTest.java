/*
 * Checks the background handling of partners: the upkeep that runs every 100 ticks for Masters,
 * what happens when a partner joins a level, announcements of the moves partners use, and syncing
 * Pacifista state when a player starts tracking one. Events are posted straight to the Forge bus
 * through small helpers, and time passes through TestWorld.tick, so the mod's listeners are driven
 * as the host would drive them.
 */
package com.obnevio.dugongtrainer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obnevio.dugongtrainer.client.DugongTrainerClientData;
import com.obnevio.dugongtrainer.data.DugongTrainingData;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.abilities.brawler.TackleAbility;
import xyz.pixelatedw.mineminenomi.abilities.cyborg.RadicalBeamAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiHardeningAbility;
import xyz.pixelatedw.mineminenomi.api.events.ability.AbilityUseEvent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.BoxingDugongEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.HumandrillEntity;
import xyz.pixelatedw.mineminenomi.init.ModRaces;

class PartnerUpkeepTest {
    @Test
    void every100TicksAMasterGetsItsBonusesAndHakiBackRegeneratesAndShieldsItsOwner() {
        TestWorld world = new TestWorld();
        BoxingDugongEntity dugong = world.tamedDugong(5);
        DugongTrainingData.setLevel(dugong, 5);
        // Starting from 30 and zero haki exp makes the results of the first upkeep tick exact.
        dugong.m_21051_(Attributes.f_22276_).m_22100_(30);
        HakiCapability.get(dugong).orElseThrow().setBusoshokuHakiExp(0);

        // The first tick is an upkeep tick: the maximum rises by the Master bonus to 205, current
        // health gains 2.25 to reach 32.25, haki exp is set to 275, hardening is unlocked and the
        // owner gets an effect.
        world.tick(1);
        assertEquals(30 + 175, dugong.m_21233_());
        assertEquals(30 + 2.25F, dugong.m_21223_());
        assertEquals(275, HakiCapability.get(dugong).orElseThrow().getBusoshokuHakiExp());
        assertTrue(AbilityCapability.hasUnlockedAbility(dugong, BusoshokuHakiHardeningAbility.INSTANCE.get()));
        assertTrue(world.player.m_21023_(MobEffects.f_19606_));

        // Ticks 2 to 100 bring no regeneration; tick 101 is the next upkeep and adds another 2.25,
        // giving 34.5.
        world.tick(99);
        assertEquals(32.25F, dugong.m_21223_());
        world.tick(1);
        assertEquals(34.5F, dugong.m_21223_());
    }

    @Test
    void joiningRollsTalentOnceAndGivesATrainedPacifistaItsStateBack() {
        TestWorld world = new TestWorld();
        BoxingDugongEntity dugong = world.tamedDugong(3);
        // CombatTest.seed is given the condition nextInt(100) < 3; the assertions then expect
        // talent 3, 320 XP and 180 haki exp from that roll.
        dugong.m_217043_().m_188584_(CombatTest.seed(random -> random.nextInt(100) < 3));
        // Joining twice must not roll again, so the values match a single roll.
        join(world, dugong);
        join(world, dugong);
        assertEquals(3, DugongTrainingData.getNaturalTalent(dugong));
        assertEquals(320, DugongTrainingData.getXp(dugong));
        assertEquals(180, HakiCapability.get(dugong).orElseThrow().getBusoshokuHakiExp());

        HumandrillEntity saved = world.bondedHumandrill(4);
        DugongTrainingData.setLevel(saved, 5);
        DugongTrainingData.setPacifista(saved, true);
        DugongTrainingData.resetPacifistaFuel(saved, 1);
        // The saved Humandrill is discarded and its "DugongTrainer" compound is copied onto a
        // fresh one, so joining acts like a partner loaded back from disk.
        saved.m_142687_(Entity.RemovalReason.DISCARDED);
        HumandrillEntity loaded = world.add(new HumandrillEntity(world.level), 4);
        loaded.getPersistentData().m_128365_("DugongTrainer", saved.getPersistentData().m_128469_("DugongTrainer"));
        join(world, loaded);
        // 40 base + 175 Master + 250 Pacifista = 465.
        assertEquals(40 + 175 + 250, loaded.m_21233_());
        assertSame(ModRaces.CYBORG.get(), EntityStatsCapability.get(loaded).orElseThrow().getRace());
        assertTrue(HakiCapability.get(loaded).orElseThrow().getBusoshokuHakiExp() >= 450);
        assertTrue(AbilityCapability.hasUnlockedAbility(loaded, RadicalBeamAbility.INSTANCE.get()));
        assertTrue(DugongTrainerClientData.isPacifista(loaded));
        // resetPacifistaFuel(saved, 1) gave one default tank, 30 × 60 × 20 = 36000 ticks, and the
        // join is what syncs it to the client.
        assertEquals(30 * 60 * 20, DugongTrainerClientData.getFuelTicks(loaded));
    }

    @Test
    void aTrainedPartnersMoveIsAnnouncedToItsOwner() {
        TestWorld world = new TestWorld();
        BoxingDugongEntity dugong = world.tamedDugong(3);
        // Level 1 is enough for the partner to be announced.
        DugongTrainingData.setLevel(dugong, 1);
        MinecraftForge.EVENT_BUS.post(new AbilityUseEvent.Post(dugong, TackleAbility.INSTANCE.get().createAbility()));
        assertEquals("Boxing Dugong used Tackle!", world.lastMessage());
    }

    @Test
    void moveAnnouncementsComeAtMostOncePer20TicksAndOnlyForTrainedPartners() {
        TestWorld world = new TestWorld();
        BoxingDugongEntity dugong = world.tamedDugong(3);
        DugongTrainingData.setLevel(dugong, 1);
        announce(dugong);
        // The second announcement, 19 ticks later, is suppressed; after one more tick, making 20,
        // the next one gets through.
        world.tick(19);
        announce(dugong);
        assertEquals(1, world.player.getMessages().size());
        world.tick(1);
        announce(dugong);
        assertEquals(2, world.player.getMessages().size());
        // A freshly tamed dugong that has never been trained is not announced.
        announce(world.tamedDugong(4));
        assertEquals(2, world.player.getMessages().size());
    }

    @Test
    void aPlayerStartingToTrackATrainedPartnerIsSentItsPacifistaState() {
        TestWorld world = new TestWorld();
        BoxingDugongEntity dugong = world.tamedDugong(3);
        DugongTrainingData.setLevel(dugong, 5);
        DugongTrainingData.setPacifista(dugong, true);
        DugongTrainingData.resetPacifistaFuel(dugong, 2);
        // Setting the data directly does not sync, so the client starts out false until
        // StartTracking sends the state.
        assertFalse(DugongTrainerClientData.isPacifista(dugong));

        MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(world.player, dugong));
        assertTrue(DugongTrainerClientData.isPacifista(dugong));
        // Two tanks: 2 × 36000 = 72000 ticks.
        assertEquals(2 * 30 * 60 * 20, DugongTrainerClientData.getFuelTicks(dugong));
    }

    private static void join(TestWorld world, Entity entity) {
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, world.level));
    }

    private static void announce(LivingEntity partner) {
        MinecraftForge.EVENT_BUS.post(new AbilityUseEvent.Post(partner, TackleAbility.INSTANCE.get().createAbility()));
    }
}
