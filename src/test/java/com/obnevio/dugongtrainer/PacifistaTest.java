/*
 * Drives the Pacifista conversion of a tamed Boxing Dugong through TestWorld: right-clicking with
 * the core, the cases where conversion is refused, refuelling with cola and ultra cola, and the
 * per-tick drain that warns the owner and finally blows the partner up. Each test checks both the
 * server-side DugongTrainingData and the synced DugongTrainerClientData, so a failure can be
 * traced to either storage or sync. Config values set here are reset to defaults by the next
 * test's TestWorld.
 */
package com.obnevio.dugongtrainer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obnevio.dugongtrainer.client.DugongTrainerClientData;
import com.obnevio.dugongtrainer.config.DugongTrainerConfig;
import com.obnevio.dugongtrainer.data.DugongTrainingData;
import com.obnevio.dugongtrainer.init.DugongTrainerItems;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.abilities.cyborg.RadicalBeamAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.BoxingDugongEntity;
import xyz.pixelatedw.mineminenomi.init.ModItems;
import xyz.pixelatedw.mineminenomi.init.ModRaces;

class PacifistaTest {
    /**
     * Fields initialise in declaration order, so the world exists before the dugong is placed in
     * it; JUnit makes a new instance, and so a new world, for each test.
     */
    private final TestWorld world = new TestWorld();
    private final BoxingDugongEntity dugong = this.world.tamedDugong(3);

    private ItemStack core(int count) {
        return new ItemStack(DugongTrainerItems.PACIFISTA_CORE.get(), count);
    }

    /**
     * Setting level 5 first satisfies the Master requirement, so the single core is accepted and
     * the dugong starts with a full tank.
     */
    private void convert() {
        DugongTrainingData.setLevel(this.dugong, 5);
        this.world.interact(this.dugong, this.core(1), false);
    }

    /**
     * Writes the fuel tag directly, bypassing warning flags and client sync, so a test can jump to
     * an exact tick count before ticking.
     */
    private static void setFuel(BoxingDugongEntity partner, long ticks) {
        DugongTrainingData.getOrCreate(partner).m_128356_("PacifistaFuelTicks", ticks);
    }

    @Test
    void anOwnerConvertsAMasterPartnerWithAPacifistaCore() {
        DugongTrainingData.setLevel(this.dugong, 5);
        this.dugong.m_21153_(50.0F);
        ItemStack cores = this.core(2);

        // Only one of the two cores is used up, as the count check below shows.
        this.world.interact(this.dugong, cores, false);

        assertEquals(1, cores.m_41613_());
        assertTrue(DugongTrainingData.isPacifista(this.dugong));
        // 36000 ticks is 30 minutes at 20 ticks per second, the default tank.
        assertEquals(36000L, DugongTrainingData.getPacifistaFuelTicks(this.dugong));
        EntityStatsCapability.StatsData stats = EntityStatsCapability.get(this.dugong).get();
        assertSame(ModRaces.CYBORG.get(), stats.getRace());
        assertEquals(stats.getMaxCola(), stats.getCola());
        assertTrue(stats.getCola() >= 30);
        assertEquals(450.0F, HakiCapability.get(this.dugong).get().getBusoshokuHakiExp());
        IAbilityData abilities = AbilityCapability.get(this.dugong).get();
        assertTrue(abilities.hasUnlockedAbility(RadicalBeamAbility.INSTANCE.get()));
        assertTrue(abilities.hasEquippedAbility(RadicalBeamAbility.INSTANCE.get()));
        // base 30 + master 175 + Pacifista 250, at full health
        assertEquals(455.0F, this.dugong.m_21233_(), 0.01F);
        assertEquals(455.0F, this.dugong.m_21223_(), 0.01F);
        assertTrue(DugongTrainerClientData.isPacifista(this.dugong));
        assertEquals(36000L, DugongTrainerClientData.getFuelTicks(this.dugong));
        assertEquals("Boxing Dugong has been rebuilt as a Pacifista!", this.world.lastMessage());
    }

    @Test
    void conversionIsRefusedWhenDisabledBelowMasterOrAlreadyDone() {
        // Three cores: the two refusals keep the count at 3, the successful conversion takes one,
        // and the "already" refusal takes none, which leaves 2.
        ItemStack cores = this.core(3);
        this.world.interact(this.dugong, cores, false);
        assertEquals("Boxing Dugong must be a Master before it can take a Pacifista Core.", this.world.lastMessage());

        DugongTrainingData.setLevel(this.dugong, 5);
        // Switched back on below, because otherwise the value would stay false for the rest of
        // this test.
        DugongTrainerConfig.COMMON.enablePacifistaConversion.set(false);
        this.world.interact(this.dugong, cores, false);
        assertEquals("Pacifista conversion is disabled in the config.", this.world.lastMessage());
        assertFalse(DugongTrainingData.isPacifista(this.dugong));

        DugongTrainerConfig.COMMON.enablePacifistaConversion.set(true);
        this.world.interact(this.dugong, cores, false);
        this.world.interact(this.dugong, cores, false);
        assertEquals("Boxing Dugong is already a Pacifista.", this.world.lastMessage());
        assertEquals(2, cores.m_41613_());
    }

    @Test
    void colaRefuelsAPacifistaAndHandsBackTheEmptyBottle() {
        this.convert();
        // Starting at 100 ticks with both warning flags set shows that a refuel clears the flags
        // and not only the count.
        setFuel(this.dugong, 100L);
        DugongTrainingData.setLowFuelWarning(this.dugong, true);
        DugongTrainingData.setCriticalFuelWarning(this.dugong, true);
        ItemStack cola = new ItemStack(ModItems.COLA.get(), 2);

        this.world.interact(this.dugong, cola, false);

        // The tank is set back to full, 36000, rather than 100 + 36000.
        assertEquals(36000L, DugongTrainingData.getPacifistaFuelTicks(this.dugong));
        assertFalse(DugongTrainingData.hasLowFuelWarning(this.dugong));
        assertFalse(DugongTrainingData.hasCriticalFuelWarning(this.dugong));
        assertEquals(1, cola.m_41613_());
        assertEquals(1, this.world.player.m_150109_().m_18947_(ModItems.EMPTY_COLA.get()));
        // 36000 ticks / 20 = 1800 s, which is shown as 30m 0s.
        assertEquals("Boxing Dugong refueled: 30m 0s of fuel.", this.world.lastMessage());
        assertEquals(36000L, DugongTrainerClientData.getFuelTicks(this.dugong));
    }

    @Test
    void ultraColaMultipliesTheFuelAndItsBottleIsDroppedWhenTheInventoryIsFull() {
        this.convert();
        // 36 full stacks fill the player's main inventory, so the empty bottle has nowhere to go
        // and must be dropped.
        for (int slot = 0; slot < 36; slot++) {
            this.world.player.m_150109_().m_36054_(new ItemStack(Items.f_41910_, 64));
        }

        this.world.interact(this.dugong, new ItemStack(ModItems.ULTRA_COLA.get()), false);

        // Ultra cola gives double the default tank, 72000 ticks or 60 minutes, and also raises the
        // dugong's ultra cola count to 1.
        assertEquals(72000L, DugongTrainingData.getPacifistaFuelTicks(this.dugong));
        assertEquals(1, EntityStatsCapability.get(this.dugong).get().getUltraCola());
        assertSame(ModItems.EMPTY_ULTRA_COLA.get(), this.world.player.getDropped().get(0).m_41720_());
        assertEquals("Boxing Dugong refueled: 60m 0s of fuel.", this.world.lastMessage());

        // A Master that was never converted turns the cola away.
        BoxingDugongEntity plain = this.world.tamedDugong(5);
        this.world.interact(plain, new ItemStack(ModItems.COLA.get()), false);
        assertEquals("Boxing Dugong is not a Pacifista.", this.world.lastMessage());
    }

    @Test
    void fuelDrainsEachTickWarnsTheOwnerOnceEachAndSelfDestructsWhenEmpty() {
        // A one-minute tank is 1200 ticks; a sixth of it is 200 and a thirtieth is 40, and those
        // are the two levels the ticks below cross.
        DugongTrainerConfig.COMMON.pacifistaFuelMinutes.set(1);
        DugongTrainerConfig.COMMON.pacifistaExplosionPower.set(3.0D);
        this.convert();
        // 202 − 2 = 200 triggers the low warning (200 / 20 = 10s), 200 − 160 = 40 triggers the
        // critical one (2s), and 40 more ticks empty the tank.
        setFuel(this.dugong, 202L);
        // Only messages after the conversion are compared, so the conversion announcement is left
        // out.
        int before = this.world.player.getMessages().size();

        this.world.tick(2);
        assertEquals(200L, DugongTrainingData.getPacifistaFuelTicks(this.dugong));
        this.world.tick(160);
        assertEquals(40L, DugongTrainingData.getPacifistaFuelTicks(this.dugong));
        this.world.tick(40);

        List<String> seen = this.world.player.getMessages().subList(before, this.world.player.getMessages().size())
                .stream().map(Component::getString).toList();
        assertEquals(List.of("Boxing Dugong is low on fuel: 10s left.", "Boxing Dugong is almost out of fuel: 2s left!",
                "Boxing Dugong ran out of fuel and self-destructed!"), seen);
        // The blast's source is the partner and its power comes from config; block breaking is off
        // by default, so the interaction is NONE.
        ServerLevel.Explosion explosion = this.world.level.getExplosions().get(0);
        assertSame(this.dugong, explosion.source());
        assertEquals(3.0F, explosion.power());
        assertEquals(Level.ExplosionInteraction.NONE, explosion.interaction());
        assertFalse(DugongTrainingData.isPacifista(this.dugong));
        assertFalse(DugongTrainerClientData.isPacifista(this.dugong));
        assertTrue(this.dugong.m_213877_());
    }

    @Test
    void fuelWarningsComeAtASixthAndAThirtiethOfTheTankClampedAndBlastsBreakBlocksOnlyWhenConfigured() {
        // 1440 minutes is 1,728,000 ticks, so a sixth and a thirtieth would be 288,000 and 57,600;
        // the messages below show the thresholds held at 6000 ticks (5m) and 1200 ticks (1m).
        DugongTrainerConfig.COMMON.pacifistaFuelMinutes.set(1440);
        DugongTrainerConfig.COMMON.pacifistaExplosionBreakBlocks.set(true);
        this.convert();
        int before = this.world.player.getMessages().size();

        setFuel(this.dugong, 6002L);
        this.world.tick(1);
        // At 6001 ticks nothing is sent yet; the warning comes only when the count reaches 6000 on
        // the next tick.
        assertEquals(before, this.world.player.getMessages().size());
        this.world.tick(1);
        assertEquals("Boxing Dugong is low on fuel: 5m 0s left.", this.world.lastMessage());
        setFuel(this.dugong, 1201L);
        this.world.tick(1);
        assertEquals("Boxing Dugong is almost out of fuel: 1m 0s left!", this.world.lastMessage());

        // One tick left empties the tank on the next tick, and with block breaking enabled the
        // blast uses MOB instead of NONE.
        setFuel(this.dugong, 1L);
        this.world.tick(1);
        assertEquals(Level.ExplosionInteraction.MOB, this.world.level.getExplosions().get(0).interaction());
    }
}
