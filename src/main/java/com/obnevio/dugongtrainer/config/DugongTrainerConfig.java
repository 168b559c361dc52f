/*
 * Declares the mod's common settings as a Forge config spec and keeps the matching value holders
 * for other code to read. A static initializer hands a fresh spec builder to the private
 * constructor of the nested holder class, which defines every key in named sections. Forge's
 * configure call then returns the populated holder paired with the built spec. Those two objects
 * are created together once, when the class loads, and are stored in public constants.
 */
package com.obnevio.dugongtrainer.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeConfigSpec.BooleanValue;
import net.minecraftforge.common.ForgeConfigSpec.DoubleValue;
import net.minecraftforge.common.ForgeConfigSpec.IntValue;

import org.apache.commons.lang3.tuple.Pair;

public final class DugongTrainerConfig {
    public static final Common COMMON;
    public static final ForgeConfigSpec SPEC;

    static {
        // configure runs the Common constructor against the builder and then builds the spec, so
        // each value holder in COMMON belongs to SPEC.
        Pair<Common, ForgeConfigSpec> pair = new ForgeConfigSpec.Builder().configure(Common::new);
        COMMON = pair.getLeft();
        SPEC = pair.getRight();
    }

    /**
     * The private constructor and the static fields make this a holder with no instances.
     */
    private DugongTrainerConfig() {}

    /**
     * Groups every setting so that one constructor call can define them all against a single
     * builder.
     */
    public static final class Common {
        /**
         * Rank thresholds are totals, not increments. With the defaults, a partner reaches Student
         * at 80 XP, then needs 120 more for Partner at 200. Each threshold is checked only against
         * its own bounds of 1 to 1,000,000.
         */
        public final IntValue studentXp;
        public final IntValue partnerXp;
        public final IntValue guardianXp;
        public final IntValue senseiXp;
        public final IntValue masterXp;

        /**
         * These are the full bonuses at the top rank. Lower ranks receive a scaled share.
         */
        public final DoubleValue masterHealthBonus;
        public final DoubleValue masterAttackBonus;
        public final DoubleValue masterSpeedBonus;
        public final DoubleValue masterArmorBonus;
        public final DoubleValue masterKnockbackResistanceBonus;

        /**
         * Bond XP gains are whole numbers and Haki XP gains are fractional, so one feeding or
         * combat event can feed both tracks at different rates.
         */
        public final IntValue kelpXp;
        public final IntValue meatXp;
        public final IntValue combatHitXp;
        public final IntValue combatHurtXp;
        public final IntValue combatKillXp;
        public final DoubleValue foodKelpHakiXp;
        public final DoubleValue foodMeatHakiXp;
        public final DoubleValue combatHitHakiXp;
        public final DoubleValue combatHurtHakiXp;
        public final DoubleValue combatKillHakiXp;
        public final IntValue combatXpCooldownTicks;

        public final BooleanValue enableFoodHealing;

        public final DoubleValue kelpHealAmount;
        public final DoubleValue driedKelpHealAmount;
        public final DoubleValue meatHealBase;
        public final DoubleValue meatHealPerNutrition;

        public final BooleanValue enableSpecialMoves;
        public final BooleanValue verboseMoveMessages;

        public final BooleanValue enableHakiAbilityToggles;
        public final BooleanValue enableBusoshokuHardening;
        public final BooleanValue enableBusoshokuImbuing;
        public final BooleanValue enableBusoshokuEmission;
        public final BooleanValue enableFullBodyBusoshoku;
        public final BooleanValue enableBusoshokuInternalDestruction;
        public final BooleanValue preferAdvancedBusoshoku;
        public final IntValue busoshokuHardeningMinLevel;
        public final IntValue busoshokuEmissionMinLevel;
        public final IntValue fullBodyBusoshokuMinLevel;
        public final IntValue busoshokuInternalDestructionMinLevel;
        public final DoubleValue busoshokuHardeningMinXp;
        public final DoubleValue busoshokuEmissionMinXp;
        public final DoubleValue fullBodyBusoshokuMinXp;
        public final DoubleValue busoshokuInternalDestructionMinXp;
        public final DoubleValue masterHakiFloor;
        public final DoubleValue masterDorikiFloor;

        public final BooleanValue enablePacifistaConversion;
        public final BooleanValue enablePacifistaRadicalBeam;
        public final IntValue pacifistaFuelMinutes;
        public final IntValue ultraColaFuelMultiplier;
        public final DoubleValue pacifistaExplosionPower;
        public final BooleanValue pacifistaExplosionBreakBlocks;
        public final DoubleValue pacifistaHealthBonus;
        public final DoubleValue pacifistaAttackBonus;
        public final DoubleValue pacifistaSpeedBonus;
        public final DoubleValue pacifistaArmorBonus;
        public final DoubleValue pacifistaKnockbackResistanceBonus;
        public final DoubleValue pacifistaHakiFloor;

        /**
         * Each comment call attaches to the next push or define, and each push opens a named
         * section that must be closed by the following pop. If one pop were dropped, every later
         * key would nest inside the previous section and keep its defaults.
         */
        private Common(ForgeConfigSpec.Builder b) {
            b.comment("Partner Trainer progression for Dugongs and Humandrills. XP values are total XP needed for each rank.")
                    .push("progression");
            // On load, Forge resets a value outside its defineInRange bounds to the default. A
            // studentXp of 0 in the file would read back as 80.
            studentXp = b.defineInRange("studentXp", 80, 1, 1_000_000);
            partnerXp = b.defineInRange("partnerXp", 200, 1, 1_000_000);
            guardianXp = b.defineInRange("guardianXp", 360, 1, 1_000_000);
            senseiXp = b.defineInRange("senseiXp", 600, 1, 1_000_000);
            masterXp = b.defineInRange("masterXp", 900, 1, 1_000_000);
            b.pop();

            b.comment("Bonuses are scaled by rank and fully applied at Master. Health is added on top of the partner's remembered beginner/base health.")
                    .push("stats");
            // Health, attack and armor share a 0 to 10,000 range, while speed has a smaller
            // ceiling of 10 because it is a small per-tick value.
            masterHealthBonus = b.defineInRange("masterHealthBonus", 175.0D, 0.0D, 10000.0D);
            masterAttackBonus = b.defineInRange("masterAttackBonus", 38.0D, 0.0D, 10000.0D);
            masterSpeedBonus = b.defineInRange("masterSpeedBonus", 0.12D, 0.0D, 10.0D);
            masterArmorBonus = b.defineInRange("masterArmorBonus", 20.0D, 0.0D, 10000.0D);
            // Capped at 1.0 because knockback resistance is a fraction, where 1.0 already means
            // full resistance.
            masterKnockbackResistanceBonus = b.defineInRange("masterKnockbackResistanceBonus", 0.45D, 0.0D, 1.0D);
            b.pop();

            b.comment("XP from feeding and fighting. Combat XP has a cooldown so partners cannot farm hundreds of XP per second from one target.")
                    .push("xp");
            // A minimum of 0 lets a server turn off any single XP source without touching the
            // others.
            kelpXp = b.defineInRange("kelpXp", 1, 0, 1000);
            meatXp = b.defineInRange("meatXp", 2, 0, 1000);
            combatHitXp = b.defineInRange("combatHitXp", 2, 0, 1000);
            combatHurtXp = b.defineInRange("combatHurtXp", 1, 0, 1000);
            combatKillXp = b.defineInRange("combatKillXp", 10, 0, 10000);
            foodKelpHakiXp = b.defineInRange("foodKelpHakiXp", 0.75D, 0.0D, 10000.0D);
            foodMeatHakiXp = b.defineInRange("foodMeatHakiXp", 2.0D, 0.0D, 10000.0D);
            combatHitHakiXp = b.defineInRange("combatHitHakiXp", 1.0D, 0.0D, 10000.0D);
            combatHurtHakiXp = b.defineInRange("combatHurtHakiXp", 0.6D, 0.0D, 10000.0D);
            combatKillHakiXp = b.defineInRange("combatKillHakiXp", 8.0D, 0.0D, 10000.0D);
            // Measured in game ticks at 20 per second, so the default of 120 is a 6 second gap.
            // The ceiling of 72,000 is one hour, and 0 removes the cooldown.
            combatXpCooldownTicks = b.defineInRange("combatXpCooldownTicks", 120, 0, 72_000);
            b.pop();

            b.comment("Crouch-right-click an owned partner with kelp, dried kelp, or meat to heal it. This does not give bond XP and ignores the training cooldown.")
                    .push("healing");
            // This switch gates the whole healing section, and the amounts below are in health
            // points.
            enableFoodHealing = b.define("enableFoodHealing", true);
            kelpHealAmount = b.defineInRange("kelpHealAmount", 6.0D, 0.0D, 10000.0D);
            driedKelpHealAmount = b.defineInRange("driedKelpHealAmount", 8.0D, 0.0D, 10000.0D);
            meatHealBase = b.defineInRange("meatHealBase", 6.0D, 0.0D, 10000.0D);
            // Meat healing is the base plus a per-nutrition share. With the defaults, a food worth
            // 4 nutrition would heal 6 + 4 × 1.5 = 12.
            meatHealPerNutrition = b.defineInRange("meatHealPerNutrition", 1.5D, 0.0D, 10000.0D);
            b.pop();

            b.comment("Adds Dugong trainer techniques on successful hits. These restore the stable 1.2.x training combat effects without overriding Mine Mine no Mi's own Dugong AI.")
                    .push("specialMoves");
            // Only the inner define carries a comment, so verboseMoveMessages is documented
            // separately from this switch.
            enableSpecialMoves = b.define("enableSpecialMoves", true);
            verboseMoveMessages = b.comment("Shows an actionbar message when a Dugong trainer technique triggers. Disabled by default to avoid combat spam.")
                    .define("verboseMoveMessages", false);
            b.pop();

            b.comment("Automatic Haki ability use. Trained partners receive Mine Mine no Mi's own Haki AI wrapper goals when they qualify.")
                    .push("hakiAbilities");
            // Serves as the overall switch for automatic Haki use, while each define below governs
            // one ability.
            enableHakiAbilityToggles = b.define("enableHakiAbilityToggles", true);
            enableBusoshokuHardening = b.define("enableBusoshokuHardening", true);
            enableBusoshokuImbuing = b.comment("Lets armed Humandrills auto-use Mine Mine no Mi's real weapon imbuing ability when they qualify.")
                    .define("enableBusoshokuImbuing", true);
            enableBusoshokuEmission = b.define("enableBusoshokuEmission", true);
            enableFullBodyBusoshoku = b.define("enableFullBodyBusoshoku", true);
            enableBusoshokuInternalDestruction = b.define("enableBusoshokuInternalDestruction", true);
            preferAdvancedBusoshoku = b.comment("When true, partners that qualify for Internal Destruction or Emission stop auto-activating lower basic Buso forms. Full Body is kept on because it can stack with advanced Buso and helps visibly confirm Haki is active.")
                    .define("preferAdvancedBusoshoku", true);
            // Levels run from 0 to 5, and a minimum of 5 means the ability waits for the top rank.
            // Hardening defaults to 4, one rank earlier than the other forms.
            busoshokuHardeningMinLevel = b.defineInRange("busoshokuHardeningMinLevel", 4, 0, 5);
            busoshokuEmissionMinLevel = b.defineInRange("busoshokuEmissionMinLevel", 5, 0, 5);
            fullBodyBusoshokuMinLevel = b.defineInRange("fullBodyBusoshokuMinLevel", 5, 0, 5);
            busoshokuInternalDestructionMinLevel = b.defineInRange("busoshokuInternalDestructionMinLevel", 5, 0, 5);
            // These Haki XP minimums are separate from the level minimums above. With the
            // defaults, 25 < 65 < 100 < 160 orders the forms from Hardening to Internal
            // Destruction.
            busoshokuHardeningMinXp = b.defineInRange("busoshokuHardeningMinXp", 25.0D, 0.0D, 1_000_000.0D);
            busoshokuEmissionMinXp = b.defineInRange("busoshokuEmissionMinXp", 65.0D, 0.0D, 1_000_000.0D);
            fullBodyBusoshokuMinXp = b.defineInRange("fullBodyBusoshokuMinXp", 100.0D, 0.0D, 1_000_000.0D);
            busoshokuInternalDestructionMinXp = b.defineInRange("busoshokuInternalDestructionMinXp", 160.0D, 0.0D, 1_000_000.0D);
            // Training raises Haki toward this value at Master. The Pacifista floor of 450 is set
            // higher.
            masterHakiFloor = b.defineInRange("masterHakiFloor", 275.0D, 0.0D, 1_000_000.0D);
            masterDorikiFloor = b.comment("MMNM's real Emission/Internal Destruction checks require high Doriki. Training raises partners toward this value so advanced Buso can actually activate.")
                    .defineInRange("masterDorikiFloor", 9000.0D, 0.0D, 1_000_000.0D);
            b.pop();

            b.comment("V3 Pacifista conversion. Master partners can be upgraded with a Pacifista Core, then must be refueled with MMNM Cola. Stat bonuses are added on top of normal training bonuses.")
                    .push("pacifista");
            // Switches off conversion itself, and the beam, fuel and bonus keys below apply to
            // converted partners.
            enablePacifistaConversion = b.define("enablePacifistaConversion", true);
            enablePacifistaRadicalBeam = b.comment("Adds Mine Mine no Mi's real Pacifista Radical Beam AI goal to converted partners.")
                    .define("enablePacifistaRadicalBeam", true);
            pacifistaFuelMinutes = b.comment("How long normal Cola keeps a Pacifista partner stable. Ultra Cola multiplies this value.")
                    .defineInRange("pacifistaFuelMinutes", 30, 1, 1440);
            // This multiplies pacifistaFuelMinutes, so the defaults give Ultra Cola 30 × 2 = 60
            // minutes. At the extremes, 1440 × 24 allows up to 34,560 minutes.
            ultraColaFuelMultiplier = b.defineInRange("ultraColaFuelMultiplier", 2, 1, 24);
            // Explosion strength is capped at 64, and a value of 0 gives an explosion with no
            // force.
            pacifistaExplosionPower = b.defineInRange("pacifistaExplosionPower", 6.0D, 0.0D, 64.0D);
            // Defaults to false so that the explosion does not alter terrain unless a server opts
            // in.
            pacifistaExplosionBreakBlocks = b.define("pacifistaExplosionBreakBlocks", false);
            // The Pacifista health ceiling is 50,000, wider than the 10,000 allowed for the
            // trainer health bonus.
            pacifistaHealthBonus = b.defineInRange("pacifistaHealthBonus", 250.0D, 0.0D, 50000.0D);
            pacifistaAttackBonus = b.defineInRange("pacifistaAttackBonus", 18.0D, 0.0D, 10000.0D);
            pacifistaSpeedBonus = b.defineInRange("pacifistaSpeedBonus", 0.04D, 0.0D, 10.0D);
            pacifistaArmorBonus = b.defineInRange("pacifistaArmorBonus", 25.0D, 0.0D, 10000.0D);
            // Bounded to 1.0 like the trainer bonus, since knockback resistance is a fraction.
            pacifistaKnockbackResistanceBonus = b.defineInRange("pacifistaKnockbackResistanceBonus", 0.35D, 0.0D, 1.0D);
            pacifistaHakiFloor = b.defineInRange("pacifistaHakiFloor", 450.0D, 0.0D, 1_000_000.0D);
            // This last pop closes the pacifista section, which leaves the builder at the root so
            // configure can build the spec.
            b.pop();
        }
    }
}
