/*
 * Checks the goals a level tick gives to owned partners, and when those goals may start. Goals are
 * read from the mob's f_21345_ map of goal to priority. goals() names each goal by its ability id
 * or class name, hakiGoals() keeps only the busoshoku ones, and goal() and wrapper() fetch a
 * single goal to query. The expected goals depend on training level, busoshoku haki XP, natural
 * talent, pacifista state, the held item and two common config switches.
 */
package com.obnevio.dugongtrainer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obnevio.dugongtrainer.config.DugongTrainerConfig;
import com.obnevio.dugongtrainer.data.DugongTrainingData;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.abilities.brawler.DamageAbsorptionAbility;
import xyz.pixelatedw.mineminenomi.abilities.brawler.HakaiHoAbility;
import xyz.pixelatedw.mineminenomi.abilities.brawler.PunchRushAbility;
import xyz.pixelatedw.mineminenomi.abilities.brawler.TackleAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.effects.IBindHandsEffect;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.api.protection.ProtectedArea;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.data.world.ProtectedAreasData;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.HakiAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.pacifista.PacifistaRadicalBeamGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.BoxingDugongEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.HumandrillEntity;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

class GoalRefreshTest {
    private static final String HARDENING = "busoshoku_haki_hardening";
    private static final String EMISSION = "busoshoku_haki_emission";
    private static final String FULL_BODY = "busoshoku_haki_full_body_hardening";
    private static final String INTERNAL = "busoshoku_haki_internal_destruction";
    private static final String IMBUING = "busoshoku_haki_imbuing";

    @Test
    void theLevelTickGivesPartnersTheirStayFollowHakiSwordAndBeamGoalsAndTheirOriginalMoves() {
        TestWorld world = new TestWorld();
        HumandrillEntity humandrill = world.bondedHumandrill(3);
        humandrill.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        // A level-5 pacifista humandrill holding an iron sword, and a level-3 pacifista dugong
        // whose slot 0 holds Tackle, which the refresh must replace.
        pacifista(humandrill, 5);
        BoxingDugongEntity dugong = world.tamedDugong(4);
        pacifista(dugong, 3);
        IAbilityData moves = AbilityCapability.get(dugong).orElseThrow();
        moves.setEquippedAbility(0, TackleAbility.INSTANCE.get().createAbility());

        world.tick(2);
        // The maps must match exactly. The humandrill gets stay at 0, follow at 6, the full-body,
        // internal and emission haki goals, imbuing, shi_shishi_sonson and hiryu_kaen at 2, and
        // the beam at 0. The dugong gets nothing beyond those three haki goals and the beam at 1.
        assertEquals(Map.of("HumandrillStayGoal", 0, "HumandrillFollowOwnerGoal", 6, FULL_BODY, 0, INTERNAL, 1, EMISSION, 2,
                IMBUING, 1, "shi_shishi_sonson", 2, "hiryu_kaen", 2, "radical_beam", 0), goals(humandrill));
        assertEquals(Map.of(FULL_BODY, 0, INTERNAL, 1, EMISSION, 2, "radical_beam", 1), goals(dugong));
        assertFalse(moves.hasEquippedAbility(TackleAbility.INSTANCE.get()));
        for (AbilityCore<?> move : List.of(DamageAbsorptionAbility.INSTANCE.get(), HakaiHoAbility.INSTANCE.get(), PunchRushAbility.INSTANCE.get())) {
            assertTrue(moves.hasEquippedAbility(move));
        }

        PacifistaRadicalBeamGoal dugongBeam = goal(dugong, PacifistaRadicalBeamGoal.class);
        PacifistaRadicalBeamGoal humandrillBeam = goal(humandrill, PacifistaRadicalBeamGoal.class);
        assertEquals(List.of(10F, 40F, 0F, 56F), List.of(dugongBeam.getMinDistance(), dugongBeam.getMaxDistance(),
                humandrillBeam.getMinDistance(), humandrillBeam.getMaxDistance()));
        Goal haki = goal(humandrill, HakiAbilityWrapperGoal.class);
        // Neither the haki goal nor the beam can start while its mob has no target; once targets
        // are set on both mobs, both goals can start.
        assertFalse(haki.m_8036_() || dugongBeam.m_8036_());
        LivingEntity near = world.add(new Mob(world.level) { }, 9);
        LivingEntity far = world.add(new Mob(world.level) { }, 24);
        humandrill.m_6710_(near);
        dugong.m_6710_(far);
        assertTrue(haki.m_8036_() && dugongBeam.m_8036_());
    }

    @Test
    void hakiGoalsFollowLevelXpTalentAndPreferenceAndGoWhenNoLongerAllowed() {
        TestWorld world = new TestWorld();
        // trained() takes level, busoshoku haki XP and natural talent. A level-1 dugong with none
        // of these gets no haki goal, 30 XP gives hardening, level 3 with 70 XP gives emission
        // alone, and talent 3 at level 1 gives the full-body, internal and emission goals.
        BoxingDugongEntity novice = trained(world, 1, 0, 0);
        BoxingDugongEntity hardened = trained(world, 1, 30, 0);
        BoxingDugongEntity emitter = trained(world, 3, 70, 0);
        BoxingDugongEntity talented = trained(world, 1, 0, 3);
        HumandrillEntity swordsman = world.bondedHumandrill(3);
        swordsman.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        DugongTrainingData.setLevel(swordsman, 1);
        HakiCapability.get(swordsman).orElseThrow().setBusoshokuHakiExp(30);

        world.tick(1);
        assertEquals(Map.of(), hakiGoals(novice));
        assertEquals(Map.of(HARDENING, 3), hakiGoals(hardened));
        assertEquals(Map.of(EMISSION, 0), hakiGoals(emitter));
        assertEquals(Map.of(FULL_BODY, 0, INTERNAL, 1, EMISSION, 2), hakiGoals(talented));
        // The sword adds imbuing at priority 0 for a humandrill whose 30 XP also gives hardening.
        assertEquals(Map.of(HARDENING, 3, IMBUING, 0), hakiGoals(swordsman));

        // With advanced busoshoku no longer preferred, the emitter keeps emission and gains
        // hardening back; 100 ticks are allowed for the refresh to see the change.
        DugongTrainerConfig.COMMON.preferAdvancedBusoshoku.set(false);
        world.tick(100);
        assertEquals(Map.of(HARDENING, 3, EMISSION, 0), hakiGoals(emitter));
        // Switching emission off removes it from both dugongs that had it, leaving hardening or
        // the other two advanced goals.
        DugongTrainerConfig.COMMON.enableBusoshokuEmission.set(false);
        world.tick(100);
        assertEquals(Map.of(HARDENING, 3), hakiGoals(emitter));
        assertEquals(Map.of(FULL_BODY, 0, INTERNAL, 1), hakiGoals(talented));
    }

    @Test
    void addedGoalsStartOnlyAgainstALiveHostileTargetUnboundOutsideEventsAndWhereTheAbilityIsAllowed() {
        TestWorld world = new TestWorld();
        HumandrillEntity humandrill = world.bondedHumandrill(3);
        humandrill.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        DugongTrainingData.setLevel(humandrill, 5);
        BoxingDugongEntity dugong = world.tamedDugong(4);
        DugongTrainingData.setLevel(dugong, 5);
        world.tick(1);
        // Three goals to test start conditions on: two of the humandrill's and one of the
        // dugong's, with both partners at level 5.
        List<AbilityWrapperGoal<?, ?>> goals = List.of(wrapper(humandrill, FULL_BODY), wrapper(humandrill, "hiryu_kaen"),
                wrapper(dugong, FULL_BODY));
        List<Mob> partners = List.of(humandrill, dugong);
        Mob foe = world.add(new Mob(world.level) { }, 9);

        assertEquals(List.of(false, false, false), starts(goals));
        partners.forEach(partner -> partner.m_6710_(foe));
        assertEquals(List.of(true, true, true), starts(goals));
        // Targeting the owner makes only the dugong's goal refuse to start, since that target is
        // not hostile.
        dugong.m_6710_(world.player);
        assertEquals(List.of(true, true, false), starts(goals));
        dugong.m_6710_(foe);

        Bound bound = new Bound();
        // One Bound instance is applied to both partners. Flipping its blocking field below
        // changes the answer without reapplying the effect, so the goals read the field at every
        // start check.
        partners.forEach(partner -> partner.m_7292_(new MobEffectInstance(bound, 100, 0)));
        assertEquals(List.of(false, false, false), starts(goals));
        bound.blocking = false;
        assertEquals(List.of(true, true, true), starts(goals));

        // An area built from 3, 64, 0 and 2 bans all three cores; the goals refuse to start until
        // both partners are given 12, 64, 0 by m_6034_.
        ProtectedArea area = new ProtectedArea(3, 64, 0, 2);
        goals.forEach(goal -> area.banAbility(goal.getCore()));
        ProtectedAreasData.get(world.level).addArea(area);
        assertEquals(List.of(false, false, false), starts(goals));
        partners.forEach(partner -> partner.m_6034_(12, 64, 0));
        assertEquals(List.of(true, true, true), starts(goals));

        // The IN_EVENT effect alone blocks every goal, even outside the protected area.
        partners.forEach(partner -> partner.m_7292_(new MobEffectInstance(ModEffects.IN_EVENT.get(), 100, 0)));
        assertEquals(List.of(false, false, false), starts(goals));
    }

    /**
     * A hands-binding effect whose swing blocking can be turned off after it is applied.
     */
    private static final class Bound extends MobEffect implements IBindHandsEffect {
        private boolean blocking = true;

        @Override
        public boolean isBlockingSwings() {
            return this.blocking;
        }
    }

    private static void pacifista(LivingEntity partner, int level) {
        DugongTrainingData.setLevel(partner, level);
        DugongTrainingData.setPacifista(partner, true);
        DugongTrainingData.resetPacifistaFuel(partner, 1);
    }

    private static BoxingDugongEntity trained(TestWorld world, int level, float hakiXp, int talent) {
        BoxingDugongEntity dugong = world.tamedDugong(3);
        DugongTrainingData.setLevel(dugong, level);
        DugongTrainingData.setNaturalTalent(dugong, talent);
        HakiCapability.get(dugong).orElseThrow().setBusoshokuHakiExp(hakiXp);
        return dugong;
    }

    /** Each goal by its ability (or class) name, with its priority; a goal added twice fails the collect. */
    private static Map<String, Integer> goals(Mob mob) {
        // Two goals that are not ability wrappers but share a class also collide, since both get
        // the same simple class name.
        return mob.f_21345_.getAvailableGoals().entrySet().stream().collect(Collectors.toMap(
                entry -> entry.getKey() instanceof AbilityWrapperGoal<?, ?> wrapper ? wrapper.getCore().getId() : entry.getKey().getClass().getSimpleName(),
                Map.Entry::getValue));
    }

    private static Map<String, Integer> hakiGoals(Mob mob) {
        Map<String, Integer> goals = goals(mob);
        // Every haki constant above starts with busoshoku, so this keeps exactly those goals.
        goals.keySet().removeIf(name -> !name.startsWith("busoshoku"));
        return goals;
    }

    private static <G> G goal(Mob mob, Class<G> type) {
        // Throws NoSuchElementException when the mob has no goal of that type; when there are
        // several, which one is returned follows the map's iteration order.
        return mob.f_21345_.getAvailableGoals().keySet().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    private static AbilityWrapperGoal<?, ?> wrapper(Mob mob, String core) {
        return mob.f_21345_.getAvailableGoals().keySet().stream().filter(goal -> goal instanceof AbilityWrapperGoal<?, ?> wrapper
                && wrapper.getCore().getId().equals(core)).map(goal -> (AbilityWrapperGoal<?, ?>) goal).findFirst().orElseThrow();
    }

    private static List<Boolean> starts(List<AbilityWrapperGoal<?, ?>> goals) {
        // m_8036_ is called on each goal directly, in list order, with no tick in between.
        return goals.stream().map(Goal::m_8036_).toList();
    }
}
