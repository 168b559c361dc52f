/*
 * Drives the dugong training rules through TestWorld. Each test has the player interact with a
 * Boxing Dugong while holding a stack, then checks the XP and rank that DugongTrainingData keeps,
 * the stack count, the dugong's Haki XP and health, and the world's last message. A plain
 * interaction with a treat trains, a sneaking one with a treat heals, and a sneaking one with an
 * empty hand shows a status line. JUnit makes a new instance, and so a new world and dugong, for
 * each test method. Two tests change the rules through DugongTrainerConfig, one by loading a
 * common TOML file and one by turning food healing off.
 */
package com.obnevio.dugongtrainer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obnevio.dugongtrainer.abilities.DugongTrainerAbility;
import com.obnevio.dugongtrainer.config.DugongTrainerConfig;
import com.obnevio.dugongtrainer.data.DugongTrainingData;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.BoxingDugongEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.HumandrillEntity;

class TrainingTest {
    private final TestWorld world = new TestWorld();
    /**
     * The owned partner that most tests interact with; it is built again for every test along with
     * its world.
     */
    private final BoxingDugongEntity dugong = this.world.tamedDugong(3);

    private static ItemStack kelp(int count) {
        return new ItemStack(Items.f_41910_, count);
    }

    private static double attribute(LivingEntity entity, net.minecraft.world.entity.ai.attributes.Attribute attribute) {
        return entity.m_21051_(attribute).m_22115_();
    }

    @Test
    void theCommonConfigFileChangesTheRulesAndOutOfOrderThresholdsAreClamped(@TempDir Path configDir) throws Exception {
        // partnerXp 3 below studentXp 10 is the out-of-order case the test name refers to, and
        // kelpXp 4 replaces the kelp XP of 1 that the other tests expect.
        Files.writeString(configDir.resolve("dugongtrainer-common.toml"), "[progression]\nstudentXp = 10\npartnerXp = 3\n[xp]\nkelpXp = 4\n");
        // Reads the common config files in configDir, so the interaction below runs under these
        // values.
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, configDir);

        this.world.interact(this.dugong, kelp(1), false);

        // 4 + 1 XP; partner (3) is raised to student (10), so 5 XP is still below the first rank.
        assertEquals(0, DugongTrainingData.getLevel(this.dugong));
        assertEquals("Boxing Dugong trained: 5/10 XP", this.world.lastMessage());
    }

    @Test
    void ownerTrainsABondedPartnerWithKelp() {
        ItemStack stack = kelp(5);
        PlayerInteractEvent.EntityInteract event = this.world.interact(this.dugong, stack, false);

        // A cancelled event with SUCCESS as its result keeps the normal interaction from also
        // running on this click.
        assertTrue(event.isCanceled());
        assertEquals(InteractionResult.SUCCESS, event.getCancellationResult());
        assertEquals(4, stack.m_41613_());
        // kelpXp 1, plus 1 for the Dugong Trainer passive that this first treat unlocked.
        assertTrue(AbilityCapability.hasUnlockedAbility(this.world.player, DugongTrainerAbility.INSTANCE.get()));
        assertEquals(2, DugongTrainingData.getXp(this.dugong));
        // Kelp gives 0.75 Haki XP, against 2 for beef in the meat test.
        assertEquals(0.75F, HakiCapability.get(this.dugong).get().getBusoshokuHakiExp());
        // The dugong starts at its untrained full health of 30.0, so training alone changes no
        // health.
        assertEquals(30.0F, this.dugong.m_21223_());
        // 80 is the first-rank threshold, the one the next test crosses.
        assertEquals("Boxing Dugong trained: 2/80 XP", this.world.lastMessage());
    }

    @Test
    void reachingAThresholdLevelsUpHealsAQuarterOfTheNewMaximumAndStopsAtMaster() {
        // 78, plus 1 kelp XP, plus 1 from the passive that this first treat unlocks, makes exactly
        // 80, the Student threshold.
        DugongTrainingData.setTrainingXp(this.dugong, 78);
        this.dugong.m_21153_(10.0F);

        this.world.interact(this.dugong, kelp(1), false);

        assertEquals(1, DugongTrainingData.getLevel(this.dugong));
        assertEquals(55.0F, this.dugong.m_21233_(), 0.01F);
        // Student raises the maximum to 55.0, and the level-up heal adds a quarter of it, 13.75,
        // to the 10.0 set above, giving 23.75.
        assertEquals(10.0F + 55.0F * 0.25F, this.dugong.m_21223_(), 0.01F);
        assertEquals("Boxing Dugong reached the rank of Student!", this.world.lastMessage());

        DugongTrainingData.setLevel(this.dugong, 5);
        ItemStack stack = kelp(1);
        this.world.interact(this.dugong, stack, false);
        assertEquals("Boxing Dugong is already a Master.", this.world.lastMessage());
        // At Master the treat is refused, and the stack keeps its one kelp.
        assertEquals(1, stack.m_41613_());
    }

    @Test
    void aSecondTreatWithinTheCooldownRestsWithTheSecondsLeftRoundedUp() {
        this.world.interact(this.dugong, kelp(1), false);
        ItemStack stack = kelp(1);
        // The second treat comes in the same tick as the first, so the message reports the full
        // rest of 20 s.
        this.world.interact(this.dugong, stack, false);
        assertEquals("Boxing Dugong is resting. Try again in 20 s.", this.world.lastMessage());

        // Both messages together pin the rest at 400 ticks: at 20 ticks per second, 379 ticks in
        // leaves 21 ticks, which rounds up to 2 s.
        this.world.tick(379);
        this.world.interact(this.dugong, stack, false);
        assertEquals("Boxing Dugong is resting. Try again in 2 s.", this.world.lastMessage());
        assertEquals(1, stack.m_41613_());
        // A treat offered during the rest costs nothing: one kelp is still there and only the
        // first treat's 2 XP counts.
        assertEquals(2, DugongTrainingData.getXp(this.dugong));

        // 21 more ticks make 400 in all and end the rest, so this treat adds another 2 XP.
        this.world.tick(21);
        this.world.interact(this.dugong, stack, false);
        assertEquals(4, DugongTrainingData.getXp(this.dugong));
    }

    @Test
    void onlyTheOwnerOfABondedPartnerMayUseIt() {
        BoxingDugongEntity wild = this.world.add(new BoxingDugongEntity(this.world.level), 2);
        BoxingDugongEntity someoneElses = this.world.add(new BoxingDugongEntity(this.world.level), 4);
        someoneElses.m_21828_(this.world.otherPlayer());
        ItemStack stack = kelp(2);

        this.world.interact(wild, stack, false);
        assertEquals("Boxing Dugong does not trust you yet.", this.world.lastMessage());
        this.world.interact(someoneElses, stack, false);
        assertEquals("Boxing Dugong only trains with its owner.", this.world.lastMessage());
        // An empty hand while sneaking, which asks for the status, is refused in the same way for
        // a dugong the player does not own.
        this.world.interact(someoneElses, ItemStack.f_41583_, true);
        assertEquals("Boxing Dugong only trains with its owner.", this.world.lastMessage());

        assertEquals(2, stack.m_41613_());
        // Refusal writes no training data to the wild dugong, not even a zero entry.
        assertFalse(DugongTrainingData.hasData(wild));
        assertEquals(0, DugongTrainingData.getXp(someoneElses));
    }

    @Test
    void meatTeachesMoreAndHealsWhileCreativePlayersKeepTheirTreats() {
        this.world.player.m_150110_().f_35937_ = true;
        this.dugong.m_21153_(10.0F);
        ItemStack beef = new ItemStack(Items.BEEF, 3);

        this.world.interact(this.dugong, beef, false);

        // The stack keeps all 3 beef, which is the creative case the test name describes, while
        // the XP, heal and Haki XP below still apply.
        assertEquals(3, beef.m_41613_());
        // meatXp 2 + 1; beef's nutrition 3 heals max(2, 1.5); meat gives 2 Haki XP.
        assertEquals(3, DugongTrainingData.getXp(this.dugong));
        assertEquals(12.0F, this.dugong.m_21223_());
        assertEquals(2.0F, HakiCapability.get(this.dugong).get().getBusoshokuHakiExp());
    }

    @Test
    void sneakingWithATreatHealsItsConfiguredAmount() {
        this.dugong.m_21153_(10.0F);
        ItemStack stack = kelp(2);

        // Sneaking with kelp heals instead of training: one kelp is spent, 6.0 is added to 10.0,
        // and no XP is given.
        this.world.interact(this.dugong, stack, true);

        assertEquals(16.0F, this.dugong.m_21223_());
        assertEquals(1, stack.m_41613_());
        assertEquals(0, DugongTrainingData.getXp(this.dugong));
        assertEquals("Boxing Dugong healed 6.0. Health 16.0/30.0", this.world.lastMessage());

        this.dugong.m_21153_(30.0F);
        // At full 30.0 the heal is refused and the last kelp stays.
        this.world.interact(this.dugong, stack, true);
        assertEquals("Boxing Dugong is already at full health.", this.world.lastMessage());
        assertEquals(1, stack.m_41613_());
    }

    @Test
    void healingAmountsDependOnTheTreatAndHealingCanBeTurnedOff() {
        this.dugong.m_21153_(1.0F);
        // This item heals 8.0 on its own, taking 1.0 to 9.0.
        this.world.interact(this.dugong, new ItemStack(Items.f_42576_), true);
        assertEquals(9.0F, this.dugong.m_21223_());
        // 9.0 plus the beef heal of 10.5 worked out below gives 19.5.
        this.world.interact(this.dugong, new ItemStack(Items.BEEF), true);
        // meatHealBase 6 + nutrition 3 * 1.5
        assertEquals(19.5F, this.dugong.m_21223_());

        DugongTrainerConfig.COMMON.enableFoodHealing.set(false);
        // With healing off, sneaking with kelp trains instead: 1 kelp XP plus 1 from the passive
        // gives 2, and health stays at 19.5.
        this.world.interact(this.dugong, kelp(1), true);
        assertEquals(19.5F, this.dugong.m_21223_());
        assertEquals(2, DugongTrainingData.getXp(this.dugong));
    }

    @Test
    void sneakingWithAnEmptyHandShowsAStatusOfAtMost72Characters() throws Exception {
        this.world.interact(this.dugong, ItemStack.f_41583_, true);
        assertEquals("Boxing Dugong: Untrained | XP 0/80 | Buso 0 | Moves 0 | following", this.world.lastMessage());

        this.world.command("dugongtrainer pacifista");
        // After the command the status shows Master at 900/900 XP and Buso 450, and its moves list
        // runs long enough that the line is cut.
        this.world.interact(this.dugong, ItemStack.f_41583_, true);
        String status = this.world.lastMessage();
        // The cut line is exactly 72 characters, with the trailing "..." counted in them.
        assertEquals(72, status.length());
        assertTrue(status.startsWith("Boxing Dugong: Master | XP 900/900 | Buso 450 | Moves"), status);
        assertTrue(status.endsWith("..."), status);
    }

    @Test
    void levelsFollowTheClampedThresholdsCapAtMasterAndRewriteAStaleStoredLevel() {
        // 5000 XP is cut to 900, the Master threshold, and the rank stops at 5; setLevel(9) is
        // clamped in the same way.
        assertEquals(900, DugongTrainingData.addTrainingXp(this.dugong, 5000).newXp());
        assertEquals(5, DugongTrainingData.getLevel(this.dugong));
        assertEquals(900, DugongTrainingData.getNextThreshold(this.dugong));
        assertEquals(900, DugongTrainingData.setLevel(this.dugong, 9).newXp());

        DugongTrainingData.setTrainingXp(this.dugong, 199);
        // 199 XP is past Student's 80 but below the next rank, so the level reads 1.
        assertEquals(1, DugongTrainingData.getLevel(this.dugong));
        // Forces a stale stored level of 5 while XP stays 199; the two asserts below expect the
        // level to be worked out again from XP and written back.
        DugongTrainingData.getOrCreate(this.dugong).m_128405_("Level", 5);
        assertEquals(1, DugongTrainingData.getLevel(this.dugong));
        assertEquals(1, DugongTrainingData.getOrCreate(this.dugong).m_128451_("Level"));
    }

    @Test
    void rankBonusesAddToRememberedBasesWithMovementSpeedFloors() {
        DugongTrainingData.setLevel(this.dugong, 1);
        // 55.0 is the same Student maximum that the level-up test expects.
        assertEquals(55.0D, attribute(this.dugong, Attributes.f_22276_), 1.0E-6);
        assertEquals(8.0D, attribute(this.dugong, Attributes.f_22281_), 1.0E-6);
        assertEquals(0.30D, attribute(this.dugong, Attributes.f_22279_), 1.0E-6);
        assertEquals(2.0D, attribute(this.dugong, Attributes.f_22284_), 1.0E-6);
        assertEquals(0.05D, attribute(this.dugong, Attributes.f_22278_), 1.0E-6);

        DugongTrainingData.setLevel(this.dugong, 5);
        // Setting Master twice gives the same values, so each bonus is added to a remembered base
        // and not to the already raised value.
        DugongTrainingData.setLevel(this.dugong, 5);
        this.dugong.m_21153_(205.0F);
        assertEquals(205.0D, attribute(this.dugong, Attributes.f_22276_), 1.0E-6);
        assertEquals(42.0D, attribute(this.dugong, Attributes.f_22281_), 1.0E-6);
        assertEquals(0.40D, attribute(this.dugong, Attributes.f_22279_), 1.0E-6);
        assertEquals(20.0D, attribute(this.dugong, Attributes.f_22284_), 1.0E-6);
        assertEquals(0.45D, attribute(this.dugong, Attributes.f_22278_), 1.0E-6);

        DugongTrainingData.setLevel(this.dugong, 0);
        // Dropping back to rank 0 cuts the 205.0 set above to the untrained 30.0.
        assertEquals(30.0F, this.dugong.m_21223_());

        HumandrillEntity humandrill = this.world.bondedHumandrill(5);
        humandrill.m_21051_(Attributes.f_22279_).m_22100_(0.1D);
        DugongTrainingData.applyBonuses(humandrill);
        // A base of 0.1 on a Master humandrill still reads 0.2, which is the floor the test name
        // refers to.
        assertEquals(0.2D, attribute(humandrill, Attributes.f_22279_), 1.0E-6);
    }
}
