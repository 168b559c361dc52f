/*
 * Keeps each entity's training state in one nested compound under its persistent data, and turns
 * stored XP into a level, a rank key and attribute bonuses. XP is the source of truth, and the
 * level is derived from it against thresholds read from config on every call. applyBonuses
 * rebuilds each attribute's base value from the first base it recorded, plus the level's share of
 * a configured master bonus, plus a flat bonus when the entity is a Pacifista. Cooldowns are
 * stored as absolute game ticks and compared against the current game time. Pacifista fuel is a
 * tick count that tickPacifistaFuel lowers and resetPacifistaFuel refills.
 */
package com.obnevio.dugongtrainer.data;

import com.obnevio.dugongtrainer.config.DugongTrainerConfig;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

import xyz.pixelatedw.mineminenomi.entities.mobs.animals.AbstractDugongEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.HumandrillEntity;

public final class DugongTrainingData {

    /**
     * Every key below is stored inside the compound named by ROOT, so all training state can be
     * tested for with a single key on the persistent data.
     */
    private static final String ROOT = "DugongTrainer";
	private static final String XP = "Xp";
	private static final String LEVEL = "Level";
	private static final String NEXT_TRAINING_TICK = "NextTrainingTick";
	private static final String NEXT_COMBAT_XP_TICK = "NextCombatXpTick";
	private static final String NEXT_SPECIAL_MOVE_TICK = "NextSpecialMoveTick";
	private static final String ANIMATION_TICKS = "AnimationTicks";
    private static final String TALENT_ROLLED = "TalentRolled";
    private static final String NATURAL_TALENT = "NaturalTalent";

	/**
	 * These keys hold each attribute's base value from before any bonus was applied, so that
	 * re-applying bonuses replaces them instead of stacking them.
	 */
	private static final String BASE_MAX_HEALTH = "BaseMaxHealth";
	private static final String BASE_ATTACK_DAMAGE = "BaseAttackDamage";
	private static final String BASE_MOVEMENT_SPEED = "BaseMovementSpeed";
	private static final String BASE_ARMOR = "BaseArmor";
	private static final String BASE_KNOCKBACK_RESISTANCE = "BaseKnockbackResistance";
    private static final String HUMANDRILL_OWNER = "HumandrillOwner";
    private static final String HUMANDRILL_OWNER_NAME = "HumandrillOwnerName";
    private static final String ORDERED_TO_STAY = "OrderedToStay";
    private static final String PACIFISTA = "Pacifista";
    private static final String PACIFISTA_FUEL_TICKS = "PacifistaFuelTicks";
    private static final String PACIFISTA_LOW_FUEL_WARNING = "PacifistaLowFuelWarning";
    private static final String PACIFISTA_CRITICAL_FUEL_WARNING = "PacifistaCriticalFuelWarning";

	/**
	 * Must equal the highest index of the threshold, ratio and rank arrays, which each have six
	 * entries for levels 0 to 5.
	 */
	private static final int MAX_LEVEL = 5;

	/**
	 * Each entry is the fraction of the configured master bonus granted at that level index. For
	 * example, level 2 armor gets 0.25 of masterArmorBonus, so 2.0 if that bonus is 8.
	 */
	private static final double[] HEALTH_RATIOS = {0.0D, 0.14285714285714285D, 0.3142857142857143D, 0.5142857142857142D, 0.7428571428571429D, 1.0D};
	private static final double[] ATTACK_RATIOS = {0.0D, 0.10526315789473684D, 0.23684210526315788D, 0.42105263157894735D, 0.6578947368421053D, 1.0D};
	private static final double[] SPEED_RATIOS = {0.0D, 0.16666666666666669D, 0.33333333333333337D, 0.5416666666666667D, 0.75D, 1.0D};
	private static final double[] ARMOR_RATIOS = {0.0D, 0.1D, 0.25D, 0.45D, 0.7D, 1.0D};
	private static final double[] KNOCKBACK_RESISTANCE_RATIOS = {0.0D, 0.11111111111111112D, 0.26666666666666666D, 0.4444444444444445D, 0.6666666666666666D, 1.0D};

	/**
	 * Indexed by level. getRankKey clamps the index, so a level past the end still maps to the
	 * last key.
	 */
	private static final String[] RANK_KEYS = {
		"dugongtrainer.rank.untrained",
		"dugongtrainer.rank.student",
		"dugongtrainer.rank.partner",
		"dugongtrainer.rank.guardian",
		"dugongtrainer.rank.sensei",
		"dugongtrainer.rank.master"
	};

	private DugongTrainingData() {
	}

	/**
	 * Creates the root compound the first time it is needed. Any getter that goes through here
	 * without checking hasData first therefore adds an empty compound to the entity.
	 */
	public static CompoundTag getOrCreate(LivingEntity entity) {
		CompoundTag data = entity.getPersistentData();
		// 10 is the compound tag type id
		if (!data.m_128425_(ROOT, 10))
			data.m_128365_(ROOT, new CompoundTag());

		return data.m_128469_(ROOT);
	}

	/**
	 * Read-only test for the root compound. Getters use it so that asking about an untouched
	 * entity stores nothing.
	 */
	public static boolean hasData(LivingEntity entity) {
		return entity.getPersistentData().m_128425_(ROOT, 10);
	}

    public static void setHumandrillOwner(LivingEntity entity, UUID owner, String ownerName) {
        CompoundTag data = getOrCreate(entity);
        data.m_128362_(HUMANDRILL_OWNER, owner);
        data.m_128359_(HUMANDRILL_OWNER_NAME, ownerName);
    }

    /**
     * Returns empty both when the entity has no training data at all and when no owner was ever
     * set.
     */
    public static Optional<UUID> getHumandrillOwner(LivingEntity entity) {
        if (!hasData(entity))
            return Optional.empty();

        CompoundTag data = getOrCreate(entity);
        if (!data.m_128403_(HUMANDRILL_OWNER))
            return Optional.empty();

        return Optional.of(data.m_128342_(HUMANDRILL_OWNER));
    }

    /**
     * Returns an empty string for an entity without training data instead of creating the root
     * compound.
     */
    public static String getHumandrillOwnerName(LivingEntity entity) {
        if (!hasData(entity))
            return "";

        return getOrCreate(entity).m_128461_(HUMANDRILL_OWNER_NAME);
    }

    public static boolean isOrderedToStay(LivingEntity entity) {
        return hasData(entity) && getOrCreate(entity).m_128471_(ORDERED_TO_STAY);
    }

    public static void setOrderedToStay(LivingEntity entity, boolean stay) {
        getOrCreate(entity).m_128379_(ORDERED_TO_STAY, stay);
    }

    public static boolean isPacifista(LivingEntity entity) {
        return hasData(entity) && getOrCreate(entity).m_128471_(PACIFISTA);
    }

    /**
     * Turning Pacifista off also removes the fuel count and both warning flags, so a later
     * re-enable starts from zero fuel with no warnings. Attributes are not refreshed here;
     * applyBonuses must be called to add or drop the Pacifista bonuses.
     */
    public static void setPacifista(LivingEntity entity, boolean pacifista) {
        CompoundTag data = getOrCreate(entity);
        data.m_128379_(PACIFISTA, pacifista);
        if (!pacifista) {
            data.m_128473_(PACIFISTA_FUEL_TICKS);
            data.m_128473_(PACIFISTA_LOW_FUEL_WARNING);
            data.m_128473_(PACIFISTA_CRITICAL_FUEL_WARNING);
        }
    }

    /**
     * Reports 0 for non-Pacifista entities even if a fuel value is still stored, and never reports
     * a negative count.
     */
    public static long getPacifistaFuelTicks(LivingEntity entity) {
        if (!isPacifista(entity))
            return 0;

        return Math.max(0L, getOrCreate(entity).m_128454_(PACIFISTA_FUEL_TICKS));
    }

    /**
     * Converts configured minutes to ticks at 20 ticks per second, with at least one minute. For
     * example, 30 minutes gives 36000 ticks, and 0 or a negative setting gives 1200.
     */
    public static long getPacifistaMaxFuelTicks() {
        return Math.max(1L, DugongTrainerConfig.COMMON.pacifistaFuelMinutes.get()) * 60L * 20L;
    }

    /**
     * A multiplier below 1 counts as 1, so with 30 configured minutes a multiplier of 3 stores
     * 108000 ticks and 0 stores 36000. Refuelling also clears both warning flags so they can fire
     * again.
     */
    public static long resetPacifistaFuel(LivingEntity entity, int multiplier) {
        long fuelTicks = Math.max(1, multiplier) * getPacifistaMaxFuelTicks();
        CompoundTag data = getOrCreate(entity);
        data.m_128356_(PACIFISTA_FUEL_TICKS, fuelTicks);
        data.m_128379_(PACIFISTA_LOW_FUEL_WARNING, false);
        data.m_128379_(PACIFISTA_CRITICAL_FUEL_WARNING, false);
        return fuelTicks;
    }

    /**
     * Uses one tick of fuel per call and stops at zero. It returns the remaining count so callers
     * can check thresholds without a second read.
     */
    public static long tickPacifistaFuel(LivingEntity entity) {
        if (!isPacifista(entity))
            return 0;

        CompoundTag data = getOrCreate(entity);
        long fuelTicks = Math.max(0L, data.m_128454_(PACIFISTA_FUEL_TICKS) - 1L);
        data.m_128356_(PACIFISTA_FUEL_TICKS, fuelTicks);
        return fuelTicks;
    }

    public static boolean hasLowFuelWarning(LivingEntity entity) {
        return hasData(entity) && getOrCreate(entity).m_128471_(PACIFISTA_LOW_FUEL_WARNING);
    }

    public static void setLowFuelWarning(LivingEntity entity, boolean warned) {
        getOrCreate(entity).m_128379_(PACIFISTA_LOW_FUEL_WARNING, warned);
    }

    public static boolean hasCriticalFuelWarning(LivingEntity entity) {
        return hasData(entity) && getOrCreate(entity).m_128471_(PACIFISTA_CRITICAL_FUEL_WARNING);
    }

    public static void setCriticalFuelWarning(LivingEntity entity, boolean warned) {
        getOrCreate(entity).m_128379_(PACIFISTA_CRITICAL_FUEL_WARNING, warned);
    }

	public static int getXp(LivingEntity entity) {
		return getOrCreate(entity).m_128451_(XP);
	}

    /**
     * Recomputes the level from XP on every call and writes it back only when the stored LEVEL
     * differs. A change to the config thresholds therefore moves existing entities to the matching
     * level the next time this runs.
     */
    public static int getLevel(LivingEntity entity) {
        CompoundTag data = getOrCreate(entity);
        int level = levelForXp(data.m_128451_(XP));
        if (level != data.m_128451_(LEVEL))
            data.m_128405_(LEVEL, level);

        return level;
    }

	/**
	 * Counts as trained once any XP exists, or if the derived level is above zero.
	 */
	public static boolean isTrained(LivingEntity entity) {
		return getXp(entity) > 0 || getLevel(entity) > 0;
	}

	/**
	 * The new XP is capped at the master threshold, so training at master changes nothing.
	 * oldLevel is taken before the write so that the result can report a level-up.
	 */
	public static TrainingResult addTrainingXp(LivingEntity entity, int amount) {
		CompoundTag data = getOrCreate(entity);
		int oldLevel = getLevel(entity);
		int oldXp = data.m_128451_(XP);
		int newXp = Math.min(oldXp + amount, getMasterXp());
		int newLevel = levelForXp(newXp);

        data.m_128405_(XP, newXp);
        data.m_128405_(LEVEL, newLevel);

        applyBonuses(entity);
		return new TrainingResult(oldLevel, newLevel, oldXp, newXp);
	}

    /**
     * Clamps the requested XP into 0..master XP. Like addTrainingXp, it refreshes attributes right
     * away.
     */
    public static TrainingResult setTrainingXp(LivingEntity entity, int xp) {
        CompoundTag data = getOrCreate(entity);
        int oldLevel = getLevel(entity);
        int oldXp = data.m_128451_(XP);
        int newXp = Math.max(0, Math.min(xp, getMasterXp()));
        int newLevel = levelForXp(newXp);

        data.m_128405_(XP, newXp);
        data.m_128405_(LEVEL, newLevel);

        applyBonuses(entity);
        return new TrainingResult(oldLevel, newLevel, oldXp, newXp);
    }

    /**
     * Clamps the level to 0..5 and sets XP to that level's threshold. For example, level 7 becomes
     * level 5 with master XP.
     */
    public static TrainingResult setLevel(LivingEntity entity, int level) {
        int clampedLevel = Math.max(0, Math.min(level, getMaxLevel()));
        return setTrainingXp(entity, getXpForLevel(clampedLevel));
    }

	/**
	 * An entity that has never trained has no stored tick, which compares as 0, so it can train at
	 * once.
	 */
	public static boolean canTrain(LivingEntity entity, long gameTime) {
		return gameTime >= getOrCreate(entity).m_128454_(NEXT_TRAINING_TICK);
	}

	public static boolean canGainCombatXp(LivingEntity entity, long gameTime) {
		return gameTime >= getOrCreate(entity).m_128454_(NEXT_COMBAT_XP_TICK);
	}

    /**
     * A negative configured cooldown is treated as 0, so the next combat XP is allowed on the same
     * tick.
     */
    public static void markCombatXpCooldown(LivingEntity entity, long gameTime) {
        getOrCreate(entity).m_128356_(
            NEXT_COMBAT_XP_TICK,
            gameTime + Math.max(0, DugongTrainerConfig.COMMON.combatXpCooldownTicks.get())
        );
    }

    public static boolean canUseSpecialMove(LivingEntity entity, long gameTime) {
        return gameTime >= getOrCreate(entity).m_128454_(NEXT_SPECIAL_MOVE_TICK);
    }

    /**
     * The special-move cooldown is fixed at 45 ticks and does not depend on config.
     */
    public static void markSpecialMoveCooldown(LivingEntity entity, long gameTime) {
        getOrCreate(entity).m_128356_(NEXT_SPECIAL_MOVE_TICK, gameTime + 45);
    }

	/**
	 * Rounds remaining ticks up to whole seconds and never returns less than 1. For example, 21
	 * ticks left gives (21 + 19) / 20 = 2, and 0 ticks left still gives 1.
	 */
	public static long getRestSeconds(LivingEntity entity, long gameTime) {
		long ticks = Math.max(0, getOrCreate(entity).m_128454_(NEXT_TRAINING_TICK) - gameTime);
		return Math.max(1, (ticks + 19) / 20);
	}

	/**
	 * Higher levels rest for less time, with 40 fewer ticks per level: level 0 waits 400 ticks,
	 * level 3 waits 280 and level 5 waits 200.
	 */
	public static void markTrainingCooldown(LivingEntity entity, long gameTime) {
		int level = getLevel(entity);
		long cooldownTicks = Math.max(100, 400 - level * 40);
		getOrCreate(entity).m_128356_(NEXT_TRAINING_TICK, gameTime + cooldownTicks);
	}

	/**
	 * The 120-tick countdown is stored for every entity, but only dugongs get a training pose and
	 * the happy state, which tickAnimation later undoes.
	 */
	public static void startTrainingAnimation(LivingEntity entity) {
		if (entity instanceof AbstractDugongEntity dugong) {
			int modes = Math.max(1, AbstractDugongEntity.TrainingMethod.values().length);
			// Picks a training mode from 1 to the number of TrainingMethod values. The max with 1
			// keeps the random bound positive.
			dugong.setTraining(1 + dugong.m_217043_().m_188503_(modes));
			dugong.setHappy(true);
		}

		getOrCreate(entity).m_128405_(ANIMATION_TICKS, 120);
	}

	/**
	 * Must be called once per tick for the animation to end. The hasData check keeps untrained
	 * entities from being given a compound on every tick.
	 */
	public static void tickAnimation(LivingEntity entity) {
		if (!hasData(entity))
			return;

		CompoundTag data = getOrCreate(entity);
		int ticks = data.m_128451_(ANIMATION_TICKS);
		if (ticks <= 0)
			return;

		ticks--;
		data.m_128405_(ANIMATION_TICKS, ticks);
		// The pose is cleared only on the tick the counter reaches zero, because later calls
		// return early once ticks is no longer positive.
		if (ticks <= 0 && entity instanceof AbstractDugongEntity dugong) {
			dugong.stopTraining();
			dugong.setHappy(false);
		}
	}

	/**
	 * Safe to call repeatedly, because each attribute is set to remembered base + level bonus +
	 * Pacifista bonus instead of being added to its current value. An attribute the entity lacks
	 * is skipped.
	 */
	public static void applyBonuses(LivingEntity entity) {
        int level = getLevel(entity);
        CompoundTag data = getOrCreate(entity);

		AttributeInstance maxHealth = entity.m_21051_(Attributes.f_22276_);
		if (maxHealth != null) {
			// The first call records the current base. Any later change to that attribute's base
			// from elsewhere is overwritten by the recorded value.
			double base = rememberBase(data, BASE_MAX_HEALTH, maxHealth.m_22115_());
			maxHealth.m_22100_(base + valueForLevel(DugongTrainerConfig.COMMON.masterHealthBonus.get(), HEALTH_RATIOS, level)
                    + pacifistaHealthBonus(entity));
			// Lowering max health, for example when Pacifista is turned off, would otherwise leave
			// current health above the new maximum.
			if (entity.m_21223_() > entity.m_21233_())
				entity.m_21153_(entity.m_21233_());
		}

		AttributeInstance attack = entity.m_21051_(Attributes.f_22281_);
		if (attack != null) {
			double base = rememberBase(data, BASE_ATTACK_DAMAGE, attack.m_22115_());
			attack.m_22100_(base + valueForLevel(DugongTrainerConfig.COMMON.masterAttackBonus.get(), ATTACK_RATIOS, level)
                    + pacifistaAttackBonus(entity));
		}

		AttributeInstance speed = entity.m_21051_(Attributes.f_22279_);
		if (speed != null) {
			double base = rememberMovementBase(entity, data, speed.m_22115_());
			speed.m_22100_(base + valueForLevel(DugongTrainerConfig.COMMON.masterSpeedBonus.get(), SPEED_RATIOS, level)
                    + pacifistaSpeedBonus(entity));
		}

		AttributeInstance armor = entity.m_21051_(Attributes.f_22284_);
		if (armor != null) {
			double base = rememberBase(data, BASE_ARMOR, armor.m_22115_());
			armor.m_22100_(base + valueForLevel(DugongTrainerConfig.COMMON.masterArmorBonus.get(), ARMOR_RATIOS, level)
                    + pacifistaArmorBonus(entity));
		}

		AttributeInstance knockbackResistance = entity.m_21051_(Attributes.f_22278_);
		if (knockbackResistance != null) {
			double base = rememberBase(data, BASE_KNOCKBACK_RESISTANCE, knockbackResistance.m_22115_());
			// Knockback resistance is capped at 1.0, which is full resistance, so large configured
			// bonuses cannot push it higher.
			knockbackResistance.m_22100_(Math.min(1.0D, base + valueForLevel(DugongTrainerConfig.COMMON.masterKnockbackResistanceBonus.get(), KNOCKBACK_RESISTANCE_RATIOS, level)
                    + pacifistaKnockbackResistanceBonus(entity)));
		}
	}

	/**
	 * Returns the XP needed for the next level. At level 5 it returns master XP, so progress
	 * displays stay in range.
	 */
	public static int getNextThreshold(LivingEntity entity) {
		int level = getLevel(entity);
        int[] thresholds = getLevelThresholds();
		if (level >= getMaxLevel())
            return thresholds[thresholds.length - 1];

        return thresholds[level + 1];
	}

	public static int getMaxLevel() {
		return MAX_LEVEL;
	}

	/**
	 * Out-of-range levels are clamped: a negative level gives 0 XP and a level above 5 gives
	 * master XP.
	 */
	public static int getXpForLevel(int level) {
        int[] thresholds = getLevelThresholds();
        return thresholds[Math.min(Math.max(level, 0), thresholds.length - 1)];
	}

    public static int getMasterXp() {
        int[] thresholds = getLevelThresholds();
        return thresholds[thresholds.length - 1];
    }

	/**
	 * Gives 35 percent of the level's attack bonus. For example, with masterAttackBonus 10 at
	 * level 2 it returns 10 × 0.2368 × 0.35 ≈ 0.83.
	 */
	public static float getDamageBonus(LivingEntity entity) {
        return (float) (valueForLevel(DugongTrainerConfig.COMMON.masterAttackBonus.get(), ATTACK_RATIOS, getLevel(entity)) * 0.35D);
	}

	public static String getRankKey(LivingEntity entity) {
		return RANK_KEYS[Math.min(getLevel(entity), RANK_KEYS.length - 1)];
	}

    public static boolean wasTalentRolled(LivingEntity entity) {
        return hasData(entity) && getOrCreate(entity).m_128471_(TALENT_ROLLED);
    }

    /**
     * Setting a talent also marks the roll as done, so wasTalentRolled becomes true even when the
     * talent value is 0.
     */
    public static void setNaturalTalent(LivingEntity entity, int talent) {
        CompoundTag data = getOrCreate(entity);
        data.m_128379_(TALENT_ROLLED, true);
        data.m_128405_(NATURAL_TALENT, talent);
    }

    public static int getNaturalTalent(LivingEntity entity) {
        return getOrCreate(entity).m_128451_(NATURAL_TALENT);
    }

	public static boolean isMaxed(LivingEntity entity) {
		return getLevel(entity) >= getMaxLevel();
	}

    /**
     * Returns the highest index whose threshold the XP reaches. With thresholds {0, 100, 250, …},
     * 260 XP gives level 2. If two thresholds are equal, the later index wins.
     */
    private static int levelForXp(int xp) {
        int level = 0;
        int[] thresholds = getLevelThresholds();
        for (int i = 1; i < thresholds.length; i++) {
            if (xp >= thresholds[i])
                level = i;
        }

        return level;
    }

    /**
     * Forces the thresholds to be non-decreasing and the first level to need at least 1 XP. For
     * example, a configured student 100 and partner 50 become 100 and 100. A new array is built on
     * each call, so config changes apply at once.
     */
    private static int[] getLevelThresholds() {
        int student = Math.max(1, DugongTrainerConfig.COMMON.studentXp.get());
        int partner = Math.max(student, DugongTrainerConfig.COMMON.partnerXp.get());
        int guardian = Math.max(partner, DugongTrainerConfig.COMMON.guardianXp.get());
        int sensei = Math.max(guardian, DugongTrainerConfig.COMMON.senseiXp.get());
        int master = Math.max(sensei, DugongTrainerConfig.COMMON.masterXp.get());
        return new int[] {0, student, partner, guardian, sensei, master};
    }

	/**
	 * Writes the key only when it is absent, so the first value seen becomes the permanent base.
	 */
	private static double rememberBase(CompoundTag data, String key, double currentBase) {
		if (!data.m_128441_(key))
			data.m_128347_(key, currentBase);

		return data.m_128459_(key);
	}

	/**
	 * Unlike other attributes, a stored movement base below the type's floor is replaced, using at
	 * least that floor. A Humandrill stored at 0.1 is raised to 0.2 (or to its current base, if
	 * that is higher).
	 */
	private static double rememberMovementBase(LivingEntity entity, CompoundTag data, double currentBase) {
		double minimumBase;
		if (entity instanceof HumandrillEntity)
			minimumBase = 0.2D;
		else if (entity instanceof AbstractDugongEntity)
			minimumBase = 0.28D;
		else
			minimumBase = 0.0D;

		if (!data.m_128441_(BASE_MOVEMENT_SPEED) || data.m_128459_(BASE_MOVEMENT_SPEED) < minimumBase)
			data.m_128347_(BASE_MOVEMENT_SPEED, Math.max(currentBase, minimumBase));

		return data.m_128459_(BASE_MOVEMENT_SPEED);
	}

    /**
     * Clamps the level into the ratio table, so level 0 always gives 0 and any level above 5 gives
     * the full master value.
     */
    private static double valueForLevel(double masterValue, double[] ratios, int level) {
        return masterValue * ratios[Math.min(Math.max(level, 0), ratios.length - 1)];
	}

    private static double pacifistaHealthBonus(LivingEntity entity) {
        return isPacifista(entity) ? DugongTrainerConfig.COMMON.pacifistaHealthBonus.get() : 0.0D;
    }

    private static double pacifistaAttackBonus(LivingEntity entity) {
        return isPacifista(entity) ? DugongTrainerConfig.COMMON.pacifistaAttackBonus.get() : 0.0D;
    }

    private static double pacifistaSpeedBonus(LivingEntity entity) {
        return isPacifista(entity) ? DugongTrainerConfig.COMMON.pacifistaSpeedBonus.get() : 0.0D;
    }

    private static double pacifistaArmorBonus(LivingEntity entity) {
        return isPacifista(entity) ? DugongTrainerConfig.COMMON.pacifistaArmorBonus.get() : 0.0D;
    }

    private static double pacifistaKnockbackResistanceBonus(LivingEntity entity) {
        return isPacifista(entity) ? DugongTrainerConfig.COMMON.pacifistaKnockbackResistanceBonus.get() : 0.0D;
    }

	/**
	 * Captures the values before and after one XP change. leveledUp is true only when the level
	 * rose, never when XP fell.
	 */
	public record TrainingResult(int oldLevel, int newLevel, int oldXp, int newXp) {
		public boolean leveledUp() {
			return this.newLevel > this.oldLevel;
		}
	}
}
