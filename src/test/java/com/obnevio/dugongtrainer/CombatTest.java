/*
 * Checks the server-side combat rules: friendly hits are blocked even through projectiles,
 * training level and rank techniques add damage, combat XP waits behind a cooldown, and owned
 * partners join their owner's fights. hit() posts a LivingHurtEvent straight to the Forge bus and
 * reads back the amount the listeners leave, without any entity taking damage. seed() finds a
 * Random seed that fixes which technique a dugong picks.
 */
package com.obnevio.dugongtrainer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obnevio.dugongtrainer.config.DugongTrainerConfig;
import com.obnevio.dugongtrainer.data.DugongTrainingData;

import java.util.Random;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.BoxingDugongEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.HumandrillEntity;

class CombatTest {
    @Test
    void friendlyHitsAreBlockedPartnerHitsHitHarderAndGuardiansTurnOnTheOwnersAttacker() {
        TestWorld world = new TestWorld();
        DugongTrainerConfig.COMMON.verboseMoveMessages.set(true);
        BoxingDugongEntity dugong = world.tamedDugong(3);
        DugongTrainingData.setLevel(dugong, 3);
        Mob foe = foe(world, 6);

        // A hit from the owner is refused: the call returns false and the value read by m_21223_
        // stays 30.
        assertFalse(dugong.m_6469_(new DamageSource(world.player, world.player), 5));
        assertEquals(30, dugong.m_21223_());

        foe.m_6469_(new DamageSource(dugong, dugong), 4);
        // 4 base plus 5.6 Guardian bonus plus 9 for Punch Rush is 18.6, leaving 81.4 of the 100.
        assertEquals(100 - (4 + 5.6F + 9), foe.m_21223_(), 1e-3); // base + Guardian bonus + Punch Rush
        assertTrue(foe.m_21023_(MobEffects.f_19597_));
        assertEquals("Boxing Dugong used Punch Rush.", world.lastMessage());
        // Level 3 starts at 360 XP (the level command in CommandTest reports the same figure), and
        // the hit adds 2.
        assertEquals(360 + 2, DugongTrainingData.getXp(dugong));

        world.player.m_6469_(new DamageSource(foe, foe), 1);
        assertSame(foe, dugong.m_5448_());
        assertSame(foe, dugong.getEnragedAt());

        float haki = hakiXp(dugong);
        foe.m_21153_(1);
        foe.m_6469_(new DamageSource(dugong, dugong), 1);
        assertFalse(foe.m_6084_());
        // Only the 10 for the kill is added. No ticks have passed since the earlier hit earned 2,
        // so this hit's XP is still on the cooldown that
        // combatXpForHittingAndBeingHitWaitsForItsCooldown measures.
        assertEquals(362 + 10, DugongTrainingData.getXp(dugong));
        assertEquals(haki + 8, hakiXp(dugong), 1e-3);
    }

    @Test
    void friendlyFireIsBlockedThroughProjectilesAndABondedHumandrillRefusesFriendlyTargets() {
        TestWorld world = new TestWorld();
        BoxingDugongEntity dugong = world.tamedDugong(3);
        HumandrillEntity humandrill = world.bondedHumandrill(5);
        ServerPlayer stranger = world.otherPlayer();

        // The dugong's projectile is refused both with the dugong named as the second source
        // argument and with null there. In the null case, the only link to the dugong is the owner
        // that shot() passed to m_5602_.
        assertFalse(humandrill.m_6469_(new DamageSource(shot(world, dugong), dugong), 4));
        assertFalse(humandrill.m_6469_(new DamageSource(shot(world, dugong), null), 4));
        assertFalse(dugong.m_6469_(new DamageSource(shot(world, world.player), null), 4));
        assertFalse(world.player.m_6469_(new DamageSource(shot(world, humandrill), null), 4));
        // Posted directly, the hurt event comes back canceled (post returns true) for a hit on the
        // dugong from the humandrill's projectile.
        assertTrue(MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(dugong, new DamageSource(shot(world, humandrill), null), 4)));
        assertEquals(40, humandrill.m_21223_());
        assertEquals(30, dugong.m_21223_());
        assertEquals(20, world.player.m_21223_());

        assertTrue(dugong.m_6469_(new DamageSource(shot(world, stranger), stranger), 4));
        assertEquals(26, dugong.m_21223_());

        humandrill.m_6710_(world.player);
        assertNull(humandrill.m_5448_());
        humandrill.m_6710_(dugong);
        assertNull(humandrill.m_5448_());
        humandrill.m_6710_(stranger);
        assertSame(stranger, humandrill.m_5448_());
    }

    @Test
    void eachRankFiresItsTechniqueAtMostOncePer45Ticks() {
        TestWorld world = new TestWorld();
        DugongTrainerConfig.COMMON.verboseMoveMessages.set(true);
        Mob foe = foe(world, 6);
        // Rows of level, move name and the damage the move adds. Level 4 appears twice because a
        // coin flip picks between Iron Guard Counter and Punch Rush; level 5 also needs haki
        // learned, which the next lines set.
        Object[][] ranks = {{1, "Tackle", 2F}, {2, "Charged Punch", 5F}, {3, "Punch Rush", 9F}, {4, "Iron Guard Counter", 13F},
                {4, "Punch Rush", 9F}, {5, "Busoshoku Crash", 22F}};
        for (Object[] rank : ranks) {
            int level = (Integer) rank[0];
            // A new dugong per row means no technique cooldown carries over between rows; one foe
            // serves every row because hit() never lowers its health.
            BoxingDugongEntity dugong = world.tamedDugong(3);
            DugongTrainingData.setLevel(dugong, level);
            dugong.setHakiLearned(level == 5);
            boolean ironGuard = rank[1].equals("Iron Guard Counter");
            // the training animation draws nextInt(3), then rank 4 flips a coin for Iron Guard Counter
            dugong.m_217043_().m_188584_(seed(random -> random.nextInt(3) >= 0 && random.nextBoolean() == ironGuard));
            float bonus = DugongTrainingData.getDamageBonus(dugong);
            // Expected damage is the 4 base plus the level's bonus plus the move's extra; for
            // example, level 1 Tackle gives 4 + bonus + 2.
            assertEquals(4 + bonus + (Float) rank[2], hit(dugong, foe, 4), 1e-3, rank[1].toString());
            assertEquals("Boxing Dugong used " + rank[1] + ".", world.lastMessage());
        }

        BoxingDugongEntity dugong = world.tamedDugong(3);
        DugongTrainingData.setLevel(dugong, 1);
        float bonus = DugongTrainingData.getDamageBonus(dugong);
        assertEquals(4 + bonus + 2, hit(dugong, foe, 4), 1e-3);
        int messages = world.player.getMessages().size();
        // 44 ticks after Tackle fired it is still cooling down: only base plus bonus lands, and no
        // message is sent.
        world.tick(44);
        assertEquals(4 + bonus, hit(dugong, foe, 4), 1e-3);
        assertEquals(messages, world.player.getMessages().size());
        // At 45 ticks Tackle fires again; with verbose move messages now off, it still adds its 2
        // but sends nothing.
        world.tick(1);
        DugongTrainerConfig.COMMON.verboseMoveMessages.set(false);
        assertEquals(4 + bonus + 2, hit(dugong, foe, 4), 1e-3);
        assertEquals(messages, world.player.getMessages().size());
    }

    @Test
    void combatXpForHittingAndBeingHitWaitsForItsCooldown() {
        TestWorld world = new TestWorld();
        BoxingDugongEntity dugong = world.tamedDugong(3);
        DugongTrainingData.setLevel(dugong, 1);
        Mob foe = foe(world, 6);

        // Level 1 starts at 80. Hitting gives 2 and being hit gives 1, but the being-hit XP on the
        // same tick is not added, so the totals fit one cooldown shared by both kinds.
        foe.m_6469_(new DamageSource(dugong, dugong), 1);
        dugong.m_6469_(new DamageSource(foe, foe), 1);
        assertEquals(80 + 2, DugongTrainingData.getXp(dugong));
        // 119 ticks after the first hit, a hit still earns nothing; at 120, being hit earns its 1.
        world.tick(119);
        foe.m_6469_(new DamageSource(dugong, dugong), 1);
        assertEquals(82, DugongTrainingData.getXp(dugong));
        world.tick(1);
        dugong.m_6469_(new DamageSource(foe, foe), 1);
        assertEquals(82 + 1, DugongTrainingData.getXp(dugong));
        world.tick(120);
        // Hits exchanged with the owner earn no XP and start no cooldown, because the foe hit
        // right after still earns 2.
        world.player.m_6469_(new DamageSource(dugong, dugong), 1);
        dugong.m_6469_(new DamageSource(world.player, world.player), 1);
        assertEquals(83, DugongTrainingData.getXp(dugong));
        foe.m_6469_(new DamageSource(dugong, dugong), 1);
        assertEquals(83 + 2, DugongTrainingData.getXp(dugong));
    }

    @Test
    void onlyOwnedLevel3DugongsAndFollowingHumandrillsWithin18BlocksJoinTheOwnersFights() {
        TestWorld world = new TestWorld();
        // The guardian (level 3) and the following humandrill join the fight. The partner is only
        // level 2, the distant dugong is given 20 against the guardian's 18, strangers belongs to
        // another player, and staying was ordered to stay.
        BoxingDugongEntity guardian = level(world.tamedDugong(18), 3);
        BoxingDugongEntity partner = level(world.tamedDugong(4), 2);
        BoxingDugongEntity distant = level(world.tamedDugong(20), 3);
        BoxingDugongEntity strangers = level(world.add(new BoxingDugongEntity(world.level), 5), 3);
        strangers.m_21828_(world.otherPlayer());
        HumandrillEntity following = world.bondedHumandrill(6);
        HumandrillEntity staying = world.bondedHumandrill(7);
        DugongTrainingData.setOrderedToStay(staying, true);
        Mob attacker = foe(world, 9);
        Mob prey = foe(world, 10);

        world.player.m_6469_(new DamageSource(attacker, attacker), 1);
        for (Mob mob : new Mob[] {guardian, following}) {
            assertSame(attacker, mob.m_5448_());
        }
        for (Mob mob : new Mob[] {partner, distant, strangers, staying}) {
            assertNull(mob.m_5448_());
        }

        prey.m_6469_(new DamageSource(world.player, world.player), 1);
        assertSame(prey, guardian.m_5448_());
        assertSame(prey, guardian.getEnragedAt());
        assertSame(prey, following.m_5448_());
        assertNull(partner.m_5448_());
    }

    private static Mob foe(TestWorld world, double x) {
        Mob foe = world.add(new Mob(world.level) { }, x);
        foe.m_21051_(Attributes.f_22276_).m_22100_(100);
        foe.m_21153_(100);
        return foe;
    }

    private static BoxingDugongEntity level(BoxingDugongEntity dugong, int level) {
        DugongTrainingData.setLevel(dugong, level);
        return dugong;
    }

    private static Projectile shot(TestWorld world, Entity owner) {
        Projectile projectile = world.add(new Projectile(world.level) { }, owner.m_20185_());
        projectile.m_5602_(owner);
        return projectile;
    }

    /** The amount the target takes after the mod's hurt listener. */
    private static float hit(LivingEntity attacker, LivingEntity target, float amount) {
        LivingHurtEvent event = new LivingHurtEvent(target, new DamageSource(attacker, attacker), amount);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getAmount();
    }

    private static float hakiXp(LivingEntity entity) {
        return HakiCapability.get(entity).orElseThrow().getBusoshokuHakiExp();
    }

    /**
     * Tries seeds 0, 1, 2 and so on in order and returns the first whose fresh Random satisfies
     * the predicate; it never returns if none does. The predicate has to make the same draws, in
     * the same order, as the code the seed is fed to.
     */
    static long seed(Predicate<Random> roll) {
        for (long seed = 0; ; seed++) {
            if (roll.test(new Random(seed))) {
                return seed;
            }
        }
    }
}
