/*
 * Lets players bond with Humandrills and train bonded Dugong and Humandrill partners, using Forge
 * event handlers and a dugongtrainer command tree. Maxed partners can be converted into
 * fuel-driven Pacifista cyborgs. Progress lives in DugongTrainingData, and each change is followed
 * by rank ability unlocks, raised Haki and Doriki floors, and a queued AI goal refresh. Goal edits
 * go into PENDING_GOAL_REFRESH and are applied only in onLevelTick, where masks in synchronized
 * weak maps keyed by entity stop a goal being added twice. Combat handlers add partner damage,
 * award experience, cancel hits within one owner's side and rally nearby partners.
 */
package com.obnevio.dugongtrainer.events;

import com.obnevio.dugongtrainer.DugongTrainerMod;
import com.obnevio.dugongtrainer.abilities.DugongTrainerAbility;
import com.obnevio.dugongtrainer.config.DugongTrainerConfig;
import com.obnevio.dugongtrainer.data.DugongTrainingData;
import com.obnevio.dugongtrainer.init.DugongTrainerItems;
import com.obnevio.dugongtrainer.network.DugongTrainerNetwork;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.abilities.brawler.ChargedPunchAbility;
import xyz.pixelatedw.mineminenomi.abilities.brawler.DamageAbsorptionAbility;
import xyz.pixelatedw.mineminenomi.abilities.brawler.HakaiHoAbility;
import xyz.pixelatedw.mineminenomi.abilities.brawler.JishinHoAbility;
import xyz.pixelatedw.mineminenomi.abilities.brawler.PunchRushAbility;
import xyz.pixelatedw.mineminenomi.abilities.brawler.SpinningBrawlAbility;
import xyz.pixelatedw.mineminenomi.abilities.brawler.SuplexAbility;
import xyz.pixelatedw.mineminenomi.abilities.brawler.TackleAbility;
import xyz.pixelatedw.mineminenomi.abilities.cyborg.RadicalBeamAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiEmissionAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiFullBodyHardeningAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiHardeningAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiImbuingAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiInternalDestructionAbility;
import xyz.pixelatedw.mineminenomi.abilities.ittoryu.HiryuKaenAbility;
import xyz.pixelatedw.mineminenomi.abilities.ittoryu.ShiShishiSonsonAbility;
import xyz.pixelatedw.mineminenomi.abilities.ittoryu.YakkodoriAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.effects.IBindHandsEffect;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.api.events.ability.AbilityUseEvent;
import xyz.pixelatedw.mineminenomi.api.protection.ProtectedArea;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.world.ProtectedAreasData;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.CloseMeleeAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.DashAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.GrabAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.HakiAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.JumpAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.ProjectileAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.ReactiveGuardAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.pacifista.PacifistaRadicalBeamGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.AbstractDugongEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.BoxingDugongEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.HumandrillEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.LegendaryMasterDugongEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.WanderingDugongEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.WrestlingDugongEntity;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModItems;
import xyz.pixelatedw.mineminenomi.init.ModRaces;

public final class DugongTrainerEvents {
   /**
    * Talent codes are compared with >=, so their order matters: a Buso-born partner (3) also
    * passes every martial-prodigy (2) and natural-fighter (1) check in the unlock, sword-goal and
    * loadout rules.
    */
   private static final int TALENT_NONE = 0;
   private static final int TALENT_NATURAL_FIGHTER = 1;
   private static final int TALENT_MARTIAL_PRODIGY = 2;
   private static final int TALENT_BUSO_BORN = 3;
   /**
    * Each Haki goal constant is a distinct power of two, so one int per mob in ADDED_HAKI_GOALS
    * can record which goals were injected; for example hardening plus full body is stored as 1 | 4
    * = 5.
    */
   private static final int HAKI_GOAL_HARDENING = 1;
   private static final int HAKI_GOAL_EMISSION = 2;
   private static final int HAKI_GOAL_FULL_BODY = 4;
   private static final int HAKI_GOAL_INTERNAL_DESTRUCTION = 8;
   private static final int HAKI_GOAL_IMBUING = 16;
   /**
    * Sword goal bits follow the same one-bit-per-goal scheme and are recorded per Humandrill in
    * ADDED_SWORD_GOALS.
    */
   private static final int SWORD_GOAL_YAKKODORI = 1;
   private static final int SWORD_GOAL_SHI_SHISHI = 2;
   private static final int SWORD_GOAL_HIRYU = 4;
   private static final int DUGONG_GOAL_TACKLE = 1;
   private static final int DUGONG_GOAL_CHARGED_PUNCH = 2;
   private static final int DUGONG_GOAL_PUNCH_RUSH = 4;
   private static final int DUGONG_GOAL_DAMAGE_ABSORPTION = 8;
   private static final int DUGONG_GOAL_SPINNING_BRAWL = 16;
   private static final int DUGONG_GOAL_SUPLEX = 32;
   private static final int DUGONG_GOAL_HAKAI_HO = 64;
   private static final int DUGONG_GOAL_JISHIN_HO = 128;
   /**
    * Wrapper codes pick the goal class in addAbilityGoal; WRAPPER_PROJECTILE has no case of its
    * own there and reaches the projectile wrapper through the default branch, as would any unknown
    * code.
    */
   private static final int WRAPPER_PROJECTILE = 1;
   /**
    * Longest action-bar status kept whole; trimActionbarStatus cuts anything longer down to
    * exactly this length.
    */
   private static final int ACTIONBAR_STATUS_LIMIT = 72;
   /**
    * Number of equipped-ability slots findPartnerAbilitySlot scans for a free one.
    */
   private static final int MAX_PARTNER_EQUIPPED_ABILITIES = 12;
   private static final int MAX_PACIFISTA_EQUIPPED_ABILITIES = 12;
   /**
    * Upper bound on how many goal bits addGoalBit collects into one list.
    */
   private static final int MAX_EXTRA_STYLE_GOALS = 8;
   private static final int WRAPPER_DASH = 2;
   private static final int WRAPPER_JUMP = 3;
   private static final int WRAPPER_CLOSE_MELEE = 4;
   private static final int WRAPPER_GRAB = 5;
   private static final int WRAPPER_REACTIVE_GUARD = 6;
   /**
    * A wild Humandrill bonds when a player's hit would leave it at or below this share of its max
    * health; tryBondHumandrill multiplies it by the max health to get that line.
    */
   private static final double HUMANDRILL_BOND_HEALTH_RATIO = 0.5D;
   // Fraction of the configured master Haki/Doriki floor per training level (index = level).
   private static final double[] HAKI_FLOOR_RATIOS = new double[]{0.0D, 0.02909090909090909D, 0.08727272727272728D, 0.2D, 0.43636363636363634D, 1.0D};
   /**
    * Per-mob bit mask of Haki goals currently injected. Weak keys let unloaded mobs drop out
    * without explicit cleanup, and the synchronized wrapper guards each single get or put.
    */
   private static final Map<Mob, Integer> ADDED_HAKI_GOALS = Collections.synchronizedMap(new WeakHashMap<>());
   /**
    * The goal object behind each Haki bit, kept so removeTrackedHakiGoal can stop and remove
    * exactly the instance it added. Compound read-modify-write steps lock this map explicitly,
    * because the synchronized wrapper alone covers only single calls.
    */
   private static final Map<Mob, Map<Integer, Goal>> ADDED_HAKI_GOAL_OBJECTS = Collections.synchronizedMap(new WeakHashMap<>());
   /**
    * Bit mask of sword ability goals added to each Humandrill. Bits are only ever ORed in, so a
    * goal added once stays tracked for the life of that entity instance.
    */
   private static final Map<HumandrillEntity, Integer> ADDED_SWORD_GOALS = Collections.synchronizedMap(new WeakHashMap<>());
   private static final Map<AbstractDugongEntity, Integer> ADDED_DUGONG_STYLE_GOALS = Collections.synchronizedMap(new WeakHashMap<>());
   /**
    * Marks Humandrills that already received the stay and follow goals, so
    * ensureHumandrillPartnerGoals adds them once per entity instance.
    */
   private static final Map<HumandrillEntity, Boolean> ADDED_HUMANDRILL_PARTNER_GOALS = Collections.synchronizedMap(new WeakHashMap<>());
   /**
    * Marks mobs holding the Radical Beam goal. An entry is written only after the goal was added
    * without an exception, so a failed attempt is retried on a later refresh.
    */
   private static final Map<Mob, Boolean> ADDED_PACIFISTA_GOALS = Collections.synchronizedMap(new WeakHashMap<>());
   /**
    * Used as a set, with Boolean.TRUE as every value. Event handlers fill it and onLevelTick
    * drains it level by level, so any number of requests before a tick collapse into one refresh.
    */
   private static final Map<Mob, Boolean> PENDING_GOAL_REFRESH = Collections.synchronizedMap(new WeakHashMap<>());
   /**
    * Game time of each partner's last move announcement, read and updated by announcePartnerMove
    * to rate-limit messages to the owner.
    */
   private static final Map<LivingEntity, Long> LAST_ANNOUNCED_MOVE_TICK = Collections.synchronizedMap(new WeakHashMap<>());

   /**
    * Holds only static handlers and helpers, so it is never instantiated.
    */
   private DugongTrainerEvents() {
   }

   @SubscribeEvent
   public static void onRegisterCommands(RegisterCommandsEvent event) {
      // Every subcommand acts on the partner nearest the executing player. The requires lambda
      // checks level 2 on the source before any subcommand is offered.
      event.getDispatcher().register(Commands.m_82127_("dugongtrainer").requires((source) -> {
         return source.m_6761_(2);
      }).then(Commands.m_82127_("status").executes((context) -> {
         return commandStatus(context.getSource());
      })).then(Commands.m_82127_("master").executes((context) -> {
         return commandSetLevel(context.getSource(), DugongTrainingData.getMaxLevel());
      })).then(Commands.m_82127_("level").then(Commands.m_82129_("level", IntegerArgumentType.integer(0, DugongTrainingData.getMaxLevel())).executes((context) -> {
         return commandSetLevel(context.getSource(), IntegerArgumentType.getInteger(context, "level"));
      }))).then(Commands.m_82127_("xp").then(Commands.m_82129_("amount", IntegerArgumentType.integer(0, DugongTrainingData.getMasterXp())).executes((context) -> {
         return commandSetXp(context.getSource(), IntegerArgumentType.getInteger(context, "amount"));
      }))).then(Commands.m_82127_("addxp").then(Commands.m_82129_("amount", IntegerArgumentType.integer(1, DugongTrainingData.getMasterXp())).executes((context) -> {
         return commandAddXp(context.getSource(), IntegerArgumentType.getInteger(context, "amount"));
      }))).then(Commands.m_82127_("heal").executes((context) -> {
         return commandHeal(context.getSource(), -1);
      }).then(Commands.m_82129_("amount", IntegerArgumentType.integer(1, 100000)).executes((context) -> {
         return commandHeal(context.getSource(), IntegerArgumentType.getInteger(context, "amount"));
      }))).then(Commands.m_82127_("pacifista").executes((context) -> {
         return commandPacifista(context.getSource());
      })));
   }

   @SubscribeEvent
   public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
      if (event.getTarget() instanceof LivingEntity partner) {
         if (isSupportedPartner(partner)) {
            Player player = event.getEntity();
            ItemStack stack = event.getItemStack();
            if (player.m_9236_().f_46443_) {
               // The client cancels the treats and cola the server takes, so it does not also eat or drink them.
               if (event.getHand() == InteractionHand.MAIN_HAND && (isTrainingTreat(stack) || !player.m_6144_() && isPacifistaCola(stack))) {
                  event.setCancellationResult(InteractionResult.SUCCESS);
                  event.setCanceled(true);
               }

               return;
            } else if (event.getHand() != InteractionHand.MAIN_HAND) {
               return;
            }

            // With an empty hand and m_6144_() false, clicking toggles staying. Humandrill stay is
            // stored in DugongTrainingData while Dugong stay uses the entity's own flag, which is
            // why there are two separate branches.
            if (partner instanceof HumandrillEntity humandrill && !player.m_6144_() && stack.m_41619_()) {
               event.setCancellationResult(InteractionResult.SUCCESS);
               event.setCanceled(true);
               toggleHumandrillStay(player, humandrill);
               return;
            }

            if (partner instanceof AbstractDugongEntity dugong && !player.m_6144_() && stack.m_41619_()) {
               event.setCancellationResult(InteractionResult.SUCCESS);
               event.setCanceled(true);
               toggleDugongStay(player, dugong);
               return;
            }

            // The core check precedes the cola and equipment branches; convertWithPacifistaCore
            // itself enforces the config switch, ownership, master rank and the already-converted
            // case.
            if (!player.m_6144_() && stack.m_150930_(DugongTrainerItems.PACIFISTA_CORE.get())) {
               event.setCancellationResult(InteractionResult.SUCCESS);
               event.setCanceled(true);
               convertWithPacifistaCore(player, partner, stack);
               return;
            }

            // Cola is routed here for any partner, converted or not, so refuelPacifista can tell
            // the player when the partner has never been converted instead of letting the click
            // fall through.
            if (!player.m_6144_() && isPacifistaCola(stack)) {
               event.setCancellationResult(InteractionResult.SUCCESS);
               event.setCanceled(true);
               refuelPacifista(player, partner, stack);
               return;
            }

            // The weapon test runs before the armor test, so an item that passes
            // isHumandrillWeapon goes to the main hand even if it is also an ArmorItem.
            if (partner instanceof HumandrillEntity humandrill && !player.m_6144_() && isHumandrillWeapon(stack)) {
               event.setCancellationResult(InteractionResult.SUCCESS);
               event.setCanceled(true);
               equipHumandrillWeapon(player, humandrill, stack);
               return;
            }

            if (partner instanceof HumandrillEntity humandrill && !player.m_6144_() && isHumandrillArmor(stack)) {
               event.setCancellationResult(InteractionResult.SUCCESS);
               event.setCanceled(true);
               equipHumandrillArmor(player, humandrill, stack);
               return;
            }

            // With m_6144_() true, an empty hand shows status and a treat heals when food healing
            // is enabled; with healing disabled, the same treat falls through to training below.
            if (player.m_6144_() && stack.m_41619_()) {
               showStatus(player, partner);
               event.setCancellationResult(InteractionResult.SUCCESS);
               event.setCanceled(true);
               return;
            }

            if (player.m_6144_() && DugongTrainerConfig.COMMON.enableFoodHealing.get() && isTrainingTreat(stack)) {
               event.setCancellationResult(InteractionResult.SUCCESS);
               event.setCanceled(true);
               healWithTreat(player, partner, stack);
               return;
            }

            // Any non-treat item returns without cancelling, so other handlers and vanilla
            // behaviour still apply to it.
            if (!isTrainingTreat(stack)) {
               return;
            }

            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
            trainWithTreat(player, partner, stack);
         }
      }
   }

   @SubscribeEvent
   public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
      if (!event.getLevel().f_46443_ && event.getEntity() instanceof LivingEntity partner) {
         if (isSupportedPartner(partner)) {
            // Every Dugong gets a talent roll whether bonded or not, but a Humandrill only once it
            // is bonded or already carries training data. rollNaturalTalent does nothing after the
            // first roll.
            if (partner instanceof AbstractDugongEntity || isBonded(partner) || DugongTrainingData.hasData(partner)) {
               rollNaturalTalent(partner);
            }

            if (partner instanceof HumandrillEntity humandrill && isBonded(humandrill)) {
               scheduleGoalRefresh(humandrill);
            }

            if (DugongTrainingData.hasData(partner)) {
               DugongTrainingData.applyBonuses(partner);
               unlockAbilitiesForRank(partner);
               ensureHakiFloorForRank(partner);
               // Race, cola and the Haki floor are reapplied on each join, and the Pacifista flag
               // is pushed to clients, so a reloaded Pacifista comes back complete.
               if (DugongTrainingData.isPacifista(partner)) {
                  applyPacifistaStats(partner);
                  DugongTrainerNetwork.syncPacifista(partner);
               }

               scheduleGoalRefresh(partner);
            }

            return;
         }
      }
   }

   @SubscribeEvent
   public static void onStartTracking(PlayerEvent.StartTracking event) {
      if (!event.getEntity().m_9236_().f_46443_ && event.getEntity() instanceof ServerPlayer player && event.getTarget() instanceof LivingEntity partner) {
         if (isSupportedPartner(partner) && DugongTrainingData.hasData(partner)) {
            DugongTrainerNetwork.syncPacifistaTo(player, partner);
         }

      }
   }

   /**
    * Goal changes are applied here at the end of the level tick, never inside entity or combat
    * callbacks. This level's pending partners are copied and removed under the lock, so refreshes
    * scheduled during this loop wait for the next tick instead of changing the set being iterated.
    */
   @SubscribeEvent
   public static void onLevelTick(TickEvent.LevelTickEvent event) {
      if (event.phase == TickEvent.Phase.END) {
         if (!event.level.m_5776_()) {
            List<Mob> pending;
            synchronized(PENDING_GOAL_REFRESH) {
               pending = new ArrayList<>(PENDING_GOAL_REFRESH.keySet());
               // Mobs belonging to other levels are filtered out of the copy and stay queued until
               // their own level's tick.
               pending.removeIf((mob) -> mob.m_9236_() != event.level);
               PENDING_GOAL_REFRESH.keySet().removeAll(pending);
            }

            // Mobs that fail m_6084_() by the time the queue is drained are dropped without being
            // re-queued.
            for(Mob mob : pending) {
               if (mob.m_6084_()) {
                  if (isSupportedPartner(mob)) {
                     // Follow and stay goals depend only on the bond, rank goals need a level
                     // above 0, and the beam goal needs the Pacifista flag, so these checks are
                     // independent rather than nested.
                     if (mob instanceof HumandrillEntity humandrill && isBonded(humandrill)) {
                        ensureHumandrillPartnerGoals(humandrill);
                     }

                     if (DugongTrainingData.hasData(mob)) {
                        if (DugongTrainingData.getLevel(mob) > 0) {
                           ensureHakiAbilityGoals(mob);
                           if (mob instanceof AbstractDugongEntity dugong) {
                              // The Dugong loadout repair runs on every refresh, so abilities
                              // equipped outside the species' original set are stripped again
                              // shortly after they appear.
                              restoreDugongOriginalAbilityLoadout(dugong);
                           }

                           if (mob instanceof HumandrillEntity humandrill) {
                              ensureHumandrillSwordGoals(humandrill);
                           }
                        }

                        if (DugongTrainingData.isPacifista(mob)) {
                           ensurePacifistaGoal(mob);
                        }
                     }
                  }
               }
            }
         }
      }
   }

   @SubscribeEvent
   public static void onLivingTick(LivingEvent.LivingTickEvent event) {
      LivingEntity partner = event.getEntity();
      if (isSupportedPartner(partner)) {
         if (!partner.m_9236_().f_46443_) {
            if (partner instanceof HumandrillEntity) {
               HumandrillEntity humandrill = (HumandrillEntity)partner;
               if (isBonded(humandrill)) {
                  // Queuing every tick is cheap: the pending map holds each mob once, and the goal
                  // adds are guarded by their own masks and markers.
                  scheduleGoalRefresh(humandrill);
                  // While ordered to stay, target and navigation are cleared every tick, so combat
                  // goals cannot pull the Humandrill away.
                  if (DugongTrainingData.isOrderedToStay(humandrill)) {
                     humandrill.m_6710_(null);
                     humandrill.m_21573_().m_26573_();
                  } else {
                     // When not staying, only a friendly target is dropped, and hostile targets
                     // are kept.
                     clearFriendlyTarget(humandrill);
                  }
               }
            }

            if (DugongTrainingData.hasData(partner)) {
               DugongTrainingData.tickAnimation(partner);
               // When tickPacifistaFuel returns true the partner has just self-destructed and been
               // removed, so the rest of the upkeep is skipped for it.
               if (!DugongTrainingData.isPacifista(partner) || !tickPacifistaFuel(partner)) {
                  int level = DugongTrainingData.getLevel(partner);
                  // The upkeep runs only when partner.f_19797_ is a multiple of 100, which spreads
                  // the work across partners whose counters differ.
                  if (level > 0 && partner.f_19797_ % 100 == 0) {
                     DugongTrainingData.applyBonuses(partner);
                     unlockAbilitiesForRank(partner);
                     ensureHakiFloorForRank(partner);
                     scheduleGoalRefresh(partner);
                     if (DugongTrainingData.isPacifista(partner)) {
                        applyPacifistaStats(partner);
                        DugongTrainerNetwork.syncPacifista(partner);
                     }

                     // Regeneration starts at level 4: level 4 heals 1 + 4 * 0.25 = 2.0 and level
                     // 5 heals 2.25 per upkeep, only while below max health.
                     if (level >= 4 && partner.m_21223_() < partner.m_21233_()) {
                        partner.m_5634_(1.0F + level * 0.25F);
                     }

                     LivingEntity owner = getOwner(partner);
                     // A level 5 partner gives its owner a 120-tick effect while
                     // owner.m_20280_(partner) is at most 144.0. The 120 ticks outlast the
                     // 100-tick upkeep interval, so the effect stays on without gaps.
                     if (level >= 5 && owner instanceof Player && owner.m_20280_(partner) <= 144.0D) {
                        owner.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 120, 0, false, false, true));
                     }

                  }
               }
            }
         }
      }
   }

   @SubscribeEvent
   public static void onPartnerAbilityUse(AbilityUseEvent.Post event) {
      LivingEntity partner = event.getEntity();
      if (!partner.m_9236_().f_46443_) {
         if (isSupportedPartner(partner)) {
            if (DugongTrainingData.hasData(partner)) {
               announcePartnerMove(partner, event.getAbility());
            }
         }
      }
   }

   @SubscribeEvent
   public static void onLivingHurt(LivingHurtEvent event) {
      Entity sourceEntity = event.getSource().m_7639_();
      Entity directEntity = event.getSource().m_7640_();
      LivingEntity hurtEntity = event.getEntity();
      // A wild Humandrill beaten down to half health by a player bonds with that player instead of taking the hit.
      if (hurtEntity instanceof HumandrillEntity) {
         HumandrillEntity humandrill = (HumandrillEntity)hurtEntity;
         if (sourceEntity instanceof Player) {
            Player player = (Player)sourceEntity;
            // A successful bond cancels the hit and ends handling, so the bonding blow grants no
            // experience and rallies nobody.
            if (tryBondHumandrill(player, humandrill, event)) {
               return;
            }
         }
      }

      // First case: the victim is a bonded partner, and the entity responsible (directly or
      // through a projectile) is its owner or a partner with the same owner.
      if (isSupportedPartner(hurtEntity) && shouldBlockFriendlyDamage(hurtEntity, sourceEntity, directEntity)) {
         event.setCanceled(true);
         if (hurtEntity instanceof HumandrillEntity) {
            HumandrillEntity humandrill = (HumandrillEntity)hurtEntity;
            clearFriendlyTarget(humandrill);
         }

      } else if (shouldBlockFriendlySourceAttack(hurtEntity, sourceEntity, directEntity)) {
         event.setCanceled(true);
         LivingEntity responsibleEntity = getResponsibleLivingEntity(sourceEntity, directEntity);
         if (responsibleEntity instanceof HumandrillEntity) {
            HumandrillEntity humandrill = (HumandrillEntity)responsibleEntity;
            clearFriendlyTarget(humandrill);
         }

      } else {
         if (sourceEntity instanceof LivingEntity) {
            LivingEntity partner = (LivingEntity)sourceEntity;
            if (isSupportedPartner(partner) && DugongTrainingData.hasData(partner)) {
               int level = DugongTrainingData.getLevel(partner);
               if (level > 0) {
                  // The flat damage bonus is added before the trainer techniques run, so technique
                  // bonuses stack on top of it.
                  event.setAmount(event.getAmount() + DugongTrainingData.getDamageBonus(partner));
                  if (partner instanceof AbstractDugongEntity) {
                     AbstractDugongEntity dugong = (AbstractDugongEntity)partner;
                     applyTrainerTechnique(dugong, event);
                  } else if (partner instanceof HumandrillEntity) {
                     HumandrillEntity humandrill = (HumandrillEntity)partner;
                     // Humandrills have no trainer techniques; a hit by one only queues a goal
                     // refresh so its sword and Haki goals keep up with its rank.
                     scheduleGoalRefresh(humandrill);
                  }
               }

               // Level 0 partners still earn combat experience here. The amount per hit is
               // rate-limited inside gainCombatExperience.
               gainCombatExperience(partner, DugongTrainerConfig.COMMON.combatHitXp.get(), DugongTrainerConfig.COMMON.combatHitHakiXp.get().floatValue());
            }
         }

         if (isSupportedPartner(hurtEntity) && sourceEntity instanceof LivingEntity) {
            LivingEntity attacker = (LivingEntity)sourceEntity;
            // Being hurt by its owner or by a same-owner partner earns nothing; this also covers
            // unbonded victims, which the earlier friendly-damage check ignores.
            if (!isFriendlyToPartner(hurtEntity, attacker) && DugongTrainingData.hasData(hurtEntity)) {
               gainCombatExperience(hurtEntity, DugongTrainerConfig.COMMON.combatHurtXp.get(), DugongTrainerConfig.COMMON.combatHurtHakiXp.get().floatValue());
            }
         }

         // When the owner is hurt, nearby partners turn on the attacker, and when the owner hits
         // something, they join in on that target; shouldOwnerPartnersAttack filters both.
         if (event.getEntity() instanceof Player && sourceEntity instanceof LivingEntity) {
            Player owner = (Player)event.getEntity();
            LivingEntity attacker = (LivingEntity)sourceEntity;
            callGuardianPartners(owner, attacker);
         }

         if (sourceEntity instanceof Player) {
            Player owner = (Player)sourceEntity;
            callPartnersToAttackTarget(owner, hurtEntity);
         }

      }
   }

   /**
    * Layers rank effects onto a Dugong's hit. At most one special technique fires, and the random
    * knockback and slow below act only as fallbacks when none did. The level 4 self effect and the
    * level 5 Haki bonus apply either way.
    */
   private static void applyTrainerTechnique(AbstractDugongEntity dugong, LivingHurtEvent event) {
      int level = DugongTrainingData.getLevel(dugong);
      LivingEntity target = event.getEntity();
      boolean usedTechnique = false;
      if (DugongTrainerConfig.COMMON.enableSpecialMoves.get()) {
         usedTechnique = tryUseTrainerTechnique(dugong, target, event, level);
      }

      // Fallback knockback grows by 0.08 per level: level 2 gives 0.45 + 0.16 = 0.61 and level 5
      // gives 0.85, on a 20% roll.
      if (!usedTechnique && level >= 2 && dugong.m_217043_().m_188501_() < 0.2F) {
         target.m_147240_(0.45D + level * 0.08D, dugong.m_20185_() - target.m_20185_(), dugong.m_20189_() - target.m_20189_());
      }

      // From level 3, an 18% roll adds 1.5 damage and a 50-tick effect on the target, again only
      // when no technique fired.
      if (!usedTechnique && level >= 3 && dugong.m_217043_().m_188501_() < 0.18F) {
         event.setAmount(event.getAmount() + 1.5F);
         target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 50, 0));
      }

      // This 16% self effect and the level 5 bonus below also run after a technique, so a level 5
      // Dugong with Haki doing Busoshoku Crash adds 20 + 2 = 22 on top of the flat bonus.
      if (level >= 4 && dugong.m_217043_().m_188501_() < 0.16F) {
         dugong.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 80, 0, false, false, true));
      }

      if (level >= 5 && dugong.hasHakiLearned()) {
         event.setAmount(event.getAmount() + 2.0F);
         playTrainerTechnique(dugong, target, ParticleTypes.f_123797_, SoundEvents.f_12313_, 5);
      }

   }

   /**
    * Fires at most one technique per cooldown window: the check and markSpecialMoveCooldown use
    * the same game time, and the rank is capped at the max level. Branches run top down, so rank 5
    * with Haki always crashes, while rank 4 or higher without Haki tries Iron Guard Counter on a
    * coin flip and otherwise falls to Punch Rush. Returning true suppresses the random fallbacks
    * in applyTrainerTechnique.
    */
   private static boolean tryUseTrainerTechnique(AbstractDugongEntity dugong, LivingEntity target, LivingHurtEvent event, int level) {
      long gameTime = dugong.m_9236_().m_46467_();
      if (level > 0 && DugongTrainingData.canUseSpecialMove(dugong, gameTime)) {
         DugongTrainingData.markSpecialMoveCooldown(dugong, gameTime);
         DugongTrainingData.startTrainingAnimation(dugong);
         int rank = Math.min(level, DugongTrainingData.getMaxLevel());
         if (rank >= 5 && dugong.hasHakiLearned()) {
            performBusoshokuCrash(dugong, target, event);
         } else if (rank >= 4 && dugong.m_217043_().m_188499_()) {
            performIronGuardCounter(dugong, target, event);
         } else if (rank >= 3) {
            performPunchRush(dugong, target, event);
         } else if (rank >= 2) {
            performChargedPunch(dugong, target, event);
         } else {
            performTackle(dugong, target, event);
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Bonus damage rises with rank across the five techniques: Tackle +2, Charged Punch +5, Punch
    * Rush +9, Iron Guard Counter +13, Busoshoku Crash +20.
    */
   private static void performTackle(AbstractDugongEntity dugong, LivingEntity target, LivingHurtEvent event) {
      event.setAmount(event.getAmount() + 2.0F);
      target.m_147240_(0.8D, dugong.m_20185_() - target.m_20185_(), dugong.m_20189_() - target.m_20189_());
      playTrainerTechnique(dugong, target, ParticleTypes.f_123759_, SoundEvents.f_12314_, 6);
      notifyOwnerTrainerTechnique(dugong, "Tackle");
   }

   private static void performChargedPunch(AbstractDugongEntity dugong, LivingEntity target, LivingHurtEvent event) {
      event.setAmount(event.getAmount() + 5.0F);
      target.m_147240_(1.0D, dugong.m_20185_() - target.m_20185_(), dugong.m_20189_() - target.m_20189_());
      playTrainerTechnique(dugong, target, ParticleTypes.f_123797_, SoundEvents.f_12316_, 10);
      notifyOwnerTrainerTechnique(dugong, "Charged Punch");
   }

   private static void performPunchRush(AbstractDugongEntity dugong, LivingEntity target, LivingHurtEvent event) {
      event.setAmount(event.getAmount() + 9.0F);
      target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 70, 1));
      playTrainerTechnique(dugong, target, ParticleTypes.f_123766_, SoundEvents.f_12317_, 12);
      notifyOwnerTrainerTechnique(dugong, "Punch Rush");
   }

   /**
    * Iron Guard Counter is the one technique without knockback. It gives the Dugong a 120-tick
    * effect at amplifier 1 and gives the target an 80-tick effect.
    */
   private static void performIronGuardCounter(AbstractDugongEntity dugong, LivingEntity target, LivingHurtEvent event) {
      event.setAmount(event.getAmount() + 13.0F);
      dugong.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 120, 1, false, false, true));
      target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 80, 0));
      playTrainerTechnique(dugong, target, ParticleTypes.f_123808_, SoundEvents.f_12346_, 12);
      notifyOwnerTrainerTechnique(dugong, "Iron Guard Counter");
   }

   /**
    * The strongest technique, reachable only at rank 5 with Haki learned. It combines knockback
    * 1.4, a 90-tick effect on the target and a 120-tick effect on the Dugong.
    */
   private static void performBusoshokuCrash(AbstractDugongEntity dugong, LivingEntity target, LivingHurtEvent event) {
      event.setAmount(event.getAmount() + 20.0F);
      target.m_147240_(1.4D, dugong.m_20185_() - target.m_20185_(), dugong.m_20189_() - target.m_20189_());
      target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 90, 1));
      dugong.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 120, 1, false, false, true));
      playTrainerTechnique(dugong, target, ParticleTypes.f_123813_, SoundEvents.f_11913_, 1);
      notifyOwnerTrainerTechnique(dugong, "Busoshoku Crash");
   }

   /**
    * Spawns particles one block above the target and plays a sound whose pitch is 1.0 plus up to
    * 0.25 at random. It does nothing when the Dugong's level is not a ServerLevel.
    */
   private static void playTrainerTechnique(AbstractDugongEntity dugong, LivingEntity target, ParticleOptions particle, SoundEvent sound, int particleCount) {
      if (dugong.m_9236_() instanceof ServerLevel) {
         ServerLevel serverLevel = (ServerLevel)dugong.m_9236_();
         serverLevel.m_8767_(particle, target.m_20185_(), target.m_20186_() + 1.0D, target.m_20189_(), particleCount, 0.35D, 0.35D, 0.35D, 0.05D);
         serverLevel.m_5594_(null, target.m_20183_(), sound, SoundSource.NEUTRAL, 0.75F, 1.0F + dugong.m_217043_().m_188501_() * 0.25F);
      }

   }

   /**
    * Goes to the owner's action bar only when verbose messages are enabled, the owner resolves to
    * a ServerPlayer, and player.m_20280_(dugong) is at most 256.0.
    */
   private static void notifyOwnerTrainerTechnique(AbstractDugongEntity dugong, String moveName) {
      if (DugongTrainerConfig.COMMON.verboseMoveMessages.get()) {
         LivingEntity owner = getOwner(dugong);
         if (owner instanceof ServerPlayer) {
            ServerPlayer player = (ServerPlayer)owner;
            if (player.m_20280_(dugong) <= 256.0D) {
               player.m_5661_(Component.m_237113_(dugong.m_5446_().getString() + " used " + moveName + ".").m_130940_(ChatFormatting.DARK_AQUA), true);
            }
         }

      }
   }

   @SubscribeEvent
   public static void onLivingAttack(LivingAttackEvent event) {
      Entity sourceEntity = event.getSource().m_7639_();
      Entity directEntity = event.getSource().m_7640_();
      LivingEntity target = event.getEntity();
      if (isSupportedPartner(target) && shouldBlockFriendlyDamage(target, sourceEntity, directEntity)) {
         event.setCanceled(true);
         if (target instanceof HumandrillEntity) {
            HumandrillEntity humandrill = (HumandrillEntity)target;
            clearFriendlyTarget(humandrill);
         }

      } else {
         if (shouldBlockFriendlySourceAttack(target, sourceEntity, directEntity)) {
            event.setCanceled(true);
            LivingEntity responsibleEntity = getResponsibleLivingEntity(sourceEntity, directEntity);
            if (responsibleEntity instanceof HumandrillEntity) {
               HumandrillEntity humandrill = (HumandrillEntity)responsibleEntity;
               clearFriendlyTarget(humandrill);
            }
         }

      }
   }

   @SubscribeEvent
   public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
      if (event.getEntity() instanceof HumandrillEntity) {
         HumandrillEntity humandrill = (HumandrillEntity)event.getEntity();
         if (isBonded(humandrill)) {
            LivingEntity newTarget = event.getNewTarget();
            if (newTarget != null && isFriendlyToPartner(humandrill, newTarget)) {
               event.setNewTarget(null);
               humandrill.m_21573_().m_26573_();
            }

         }
      }
   }

   @SubscribeEvent
   public static void onLivingDeath(LivingDeathEvent event) {
      if (event.getSource().m_7639_() instanceof LivingEntity) {
         LivingEntity partner = (LivingEntity)event.getSource().m_7639_();
         if (isSupportedPartner(partner) && !partner.m_9236_().f_46443_) {
            if (DugongTrainingData.hasData(partner)) {
               addHakiXp(partner, DugongTrainerConfig.COMMON.combatKillHakiXp.get().floatValue(), StatChangeSource.KILL_NPC);
               if (!DugongTrainingData.isMaxed(partner)) {
                  DugongTrainingData.TrainingResult result = DugongTrainingData.addTrainingXp(partner, DugongTrainerConfig.COMMON.combatKillXp.get());
                  unlockAbilitiesForRank(partner);
                  ensureHakiFloorForRank(partner);
                  scheduleGoalRefresh(partner);
                  if (result.leveledUp()) {
                     notifyLevelUp(partner, result.newLevel());
                  }

               }
            }
         }
      }
   }

   /**
    * Checks run in order: config switch, bond and ownership, master rank, not already converted.
    * Only then is one core used up (unless player.m_150110_().f_35937_ is set), and the partner is
    * converted and set to its max health.
    */
   private static void convertWithPacifistaCore(Player player, LivingEntity partner, ItemStack stack) {
      if (!DugongTrainerConfig.COMMON.enablePacifistaConversion.get()) {
         player.m_5661_(Component.m_237113_("Pacifista conversion is disabled in the config.").m_130940_(ChatFormatting.RED), true);
      } else if (requireOwnedPartner(player, partner)) {
         if (!DugongTrainingData.isMaxed(partner)) {
            player.m_5661_(Component.m_237110_("dugongtrainer.message.pacifista_need_master", partner.m_5446_()).m_130940_(ChatFormatting.YELLOW), true);
         } else if (DugongTrainingData.isPacifista(partner)) {
            player.m_5661_(Component.m_237110_("dugongtrainer.message.pacifista_already", partner.m_5446_()).m_130940_(ChatFormatting.AQUA), true);
         } else {
            if (!player.m_150110_().f_35937_) {
               stack.m_41774_(1);
            }

            makePacifista(partner);
            partner.m_21153_(partner.m_21233_());
            if (partner.m_9236_() instanceof ServerLevel) {
               ServerLevel serverLevel = (ServerLevel)partner.m_9236_();
               serverLevel.m_8767_(ParticleTypes.f_175830_, partner.m_20185_(), partner.m_20186_() + 1.0D, partner.m_20189_(), 30, 0.7D, 0.6D, 0.7D, 0.04D);
               serverLevel.m_8767_(ParticleTypes.f_123747_, partner.m_20185_(), partner.m_20186_() + 1.0D, partner.m_20189_(), 2, 0.2D, 0.2D, 0.2D, 0.0D);
               serverLevel.m_5594_(null, partner.m_20183_(), SoundEvents.f_11736_, SoundSource.NEUTRAL, 0.9F, 1.0F);
            }

            player.m_5661_(Component.m_237110_("dugongtrainer.message.pacifista_converted", partner.m_5446_()).m_130940_(ChatFormatting.GOLD), true);
         }
      }
   }

   /**
    * Ultra cola multiplies the fuel reset by the configured multiplier and adds one ultra cola to
    * the stats capability; plain cola uses a multiplier of 1. consumeCola then hands back the
    * matching empty bottle.
    */
   private static void refuelPacifista(Player player, LivingEntity partner, ItemStack stack) {
      if (requireOwnedPartner(player, partner)) {
         if (!DugongTrainingData.isPacifista(partner)) {
            player.m_5661_(Component.m_237110_("dugongtrainer.message.pacifista_not_converted", partner.m_5446_()).m_130940_(ChatFormatting.YELLOW), true);
         } else if (!isPacifistaCola(stack)) {
            player.m_5661_(Component.m_237110_("dugongtrainer.message.pacifista_needs_cola", partner.m_5446_()).m_130940_(ChatFormatting.YELLOW), true);
         } else {
            boolean ultra = stack.m_150930_(ModItems.ULTRA_COLA.get());
            int multiplier = ultra ? DugongTrainerConfig.COMMON.ultraColaFuelMultiplier.get() : 1;
            long fuelTicks = DugongTrainingData.resetPacifistaFuel(partner, multiplier);
            fillPacifistaCola(partner, ultra);
            consumeCola(player, stack, ultra);
            DugongTrainerNetwork.syncPacifista(partner);
            if (partner.m_9236_() instanceof ServerLevel) {
               ServerLevel serverLevel = (ServerLevel)partner.m_9236_();
               serverLevel.m_8767_(ParticleTypes.f_175830_, partner.m_20185_(), partner.m_20186_() + 1.0D, partner.m_20189_(), 12, 0.45D, 0.35D, 0.45D, 0.02D);
               serverLevel.m_5594_(null, partner.m_20183_(), SoundEvents.f_11911_, SoundSource.NEUTRAL, 0.8F, 1.1F);
            }

            // Reports the value resetPacifistaFuel returned, formatted by formatFuel.
            player.m_5661_(Component.m_237110_("dugongtrainer.message.pacifista_refueled", partner.m_5446_(), formatFuel(fuelTicks)).m_130940_(ChatFormatting.GREEN), true);
         }
      }
   }

   /**
    * Keeps any fuel already left and resets to a single tank only when it is zero or below. Stats,
    * the Radical Beam unlock, rank unlocks and the beam goal follow, and the flag is synced last
    * so clients receive the finished state.
    */
   private static void makePacifista(LivingEntity partner) {
      DugongTrainingData.setPacifista(partner, true);
      if (DugongTrainingData.getPacifistaFuelTicks(partner) <= 0L) {
         DugongTrainingData.resetPacifistaFuel(partner, 1);
      }

      applyPacifistaStats(partner);
      unlockPartnerAbility(partner, RadicalBeamAbility.INSTANCE);
      unlockAbilitiesForRank(partner);
      ensureHakiFloorForRank(partner);
      if (partner instanceof Mob) {
         Mob mob = (Mob)partner;
         ensurePacifistaGoal(mob);
      }

      scheduleGoalRefresh(partner);
      DugongTrainerNetwork.syncPacifista(partner);
   }

   /**
    * Reapplied on join, at conversion and at every upkeep. It sets the cyborg race, tops cola up,
    * and raises Busoshoku experience to the configured Pacifista floor without ever lowering a
    * higher value.
    */
   private static void applyPacifistaStats(LivingEntity partner) {
      DugongTrainingData.applyBonuses(partner);
      EntityStatsCapability.get(partner).ifPresent((data) -> {
         data.setRace(ModRaces.CYBORG.get());
         data.updateCola();
      });
      fillPacifistaCola(partner, false);
      HakiCapability.get(partner).ifPresent((data) -> {
         float floor = DugongTrainerConfig.COMMON.pacifistaHakiFloor.get().floatValue();
         if (data.getBusoshokuHakiExp() < floor) {
            data.setBusoshokuHakiExp(floor);
         }

      });
   }

   /**
    * Spends fuel each tick and returns true only when the partner self-destructed. Thresholds
    * scale with max fuel but are clamped: 36000 max ticks gives low 6000 and critical 1200, while
    * 600 max gives low 100 and critical 20. Critical is tested first, and once its flag is set a
    * later tick falls through to the low branch, so a low warning never sent before still follows.
    */
   private static boolean tickPacifistaFuel(LivingEntity partner) {
      // Cola is topped up every 20 ticks, so the cola stat stays filled while fuel lasts.
      if (partner.f_19797_ % 20 == 0) {
         fillPacifistaCola(partner, false);
      }

      long remaining = DugongTrainingData.tickPacifistaFuel(partner);
      long maxFuel = Math.max(1L, DugongTrainingData.getPacifistaMaxFuelTicks());
      long lowFuel = Math.max(20L, Math.min(6000L, maxFuel / 6L));
      long criticalFuel = Math.max(20L, Math.min(1200L, maxFuel / 30L));
      if (remaining <= 0L) {
         selfDestructPacifista(partner);
         return true;
      } else if (remaining <= criticalFuel && !DugongTrainingData.hasCriticalFuelWarning(partner)) {
         DugongTrainingData.setCriticalFuelWarning(partner, true);
         notifyOwner(partner, Component.m_237110_("dugongtrainer.message.pacifista_critical_fuel", partner.m_5446_(), formatFuel(remaining)).m_130940_(ChatFormatting.RED));
         return false;
      } else if (remaining <= lowFuel && !DugongTrainingData.hasLowFuelWarning(partner)) {
         DugongTrainingData.setLowFuelWarning(partner, true);
         notifyOwner(partner, Component.m_237110_("dugongtrainer.message.pacifista_low_fuel", partner.m_5446_(), formatFuel(remaining)).m_130940_(ChatFormatting.YELLOW));
         return false;
      } else {
         return false;
      }
   }

   /**
    * Blocks break only when the config allows it. The explosion uses the partner as its source
    * before removal, and the Pacifista flag is cleared and synced so clients drop that state.
    */
   private static void selfDestructPacifista(LivingEntity partner) {
      notifyOwner(partner, Component.m_237110_("dugongtrainer.message.pacifista_self_destruct", partner.m_5446_()).m_130940_(ChatFormatting.RED));
      if (partner.m_9236_() instanceof ServerLevel) {
         ServerLevel serverLevel = (ServerLevel)partner.m_9236_();
         serverLevel.m_8767_(ParticleTypes.f_123812_, partner.m_20185_(), partner.m_20186_() + 0.5D, partner.m_20189_(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
         serverLevel.m_5594_(null, partner.m_20183_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 1.0F, 0.8F);
         Level.ExplosionInteraction interaction = DugongTrainerConfig.COMMON.pacifistaExplosionBreakBlocks.get() ? Level.ExplosionInteraction.MOB : Level.ExplosionInteraction.NONE;
         serverLevel.m_254849_(partner, partner.m_20185_(), partner.m_20186_(), partner.m_20189_(), DugongTrainerConfig.COMMON.pacifistaExplosionPower.get().floatValue(), interaction);
      }

      DugongTrainingData.setPacifista(partner, false);
      DugongTrainerNetwork.syncPacifista(partner);
      partner.m_142687_(Entity.RemovalReason.KILLED);
   }

   /**
    * Does nothing when getOwner returns null or something other than a ServerPlayer, so warnings
    * for an offline owner are lost.
    */
   private static void notifyOwner(LivingEntity partner, Component message) {
      LivingEntity owner = getOwner(partner);
      if (owner instanceof ServerPlayer) {
         ServerPlayer player = (ServerPlayer)owner;
         player.m_5661_(message, true);
      }

   }

   /**
    * Raises cola to at least the larger of 30 and the max cola, never lowering a higher current
    * value; for example max 20 and current 5 becomes 30.
    */
   private static void fillPacifistaCola(LivingEntity partner, boolean ultra) {
      EntityStatsCapability.get(partner).ifPresent((data) -> {
         int cola = Math.max(30, data.getMaxCola());
         data.setCola(Math.max(data.getCola(), cola));
         if (ultra) {
            data.addUltraCola(1);
         }

      });
   }

   /**
    * Uses up one bottle (unless player.m_150110_().f_35937_ is set). The empty bottle is dropped
    * at the player when the inventory will not accept it.
    */
   private static void consumeCola(Player player, ItemStack stack, boolean ultra) {
      if (!player.m_150110_().f_35937_) {
         stack.m_41774_(1);
         ItemStack empty = new ItemStack(ultra ? ModItems.EMPTY_ULTRA_COLA.get() : ModItems.EMPTY_COLA.get());
         if (!player.m_150109_().m_36054_(empty)) {
            player.m_36176_(empty, false);
         }
      }

   }

   /**
    * Checks ownership, max rank, then the training cooldown. The trainer ability is unlocked
    * before XP is computed, so even the very first treat gets the +1 bonus.
    */
   private static void trainWithTreat(Player player, LivingEntity partner, ItemStack stack) {
      if (requireOwnedPartner(player, partner)) {
         if (DugongTrainingData.isMaxed(partner)) {
            player.m_5661_(Component.m_237110_("dugongtrainer.message.maxed", partner.m_5446_()).m_130940_(ChatFormatting.AQUA), true);
         } else {
            long gameTime = player.m_9236_().m_46467_();
            if (!DugongTrainingData.canTrain(partner, gameTime)) {
               player.m_5661_(Component.m_237110_("dugongtrainer.message.resting", partner.m_5446_(), DugongTrainingData.getRestSeconds(partner, gameTime)).m_130940_(ChatFormatting.GRAY), true);
            } else {
               unlockTrainerAbility(player);
               // Food values are read before the stack shrinks, because shrinking the last item
               // empties the stack and later reads would see no food at all.
               boolean isMeat = isMeatTrainingFood(stack);
               int xpGain = getFoodTrainingXp(stack) + (hasTrainerAbility(player) ? 1 : 0);
               float trainingHeal = getTrainingFoodHeal(stack);
               if (!player.m_150110_().f_35937_) {
                  stack.m_41774_(1);
               }

               DugongTrainingData.TrainingResult result = DugongTrainingData.addTrainingXp(partner, xpGain);
               // Meat and kelp give different configured Haki experience, and both give it on
               // every treat regardless of level-up.
               addHakiXp(partner, (isMeat ? DugongTrainerConfig.COMMON.foodMeatHakiXp.get().floatValue() : DugongTrainerConfig.COMMON.foodKelpHakiXp.get().floatValue()), StatChangeSource.NATURAL);
               unlockAbilitiesForRank(partner);
               ensureHakiFloorForRank(partner);
               scheduleGoalRefresh(partner);
               // Only meat heals during training; kelp gives experience alone.
               healFromTrainingFood(partner, isMeat, trainingHeal);
               // The cooldown is recorded with the same game time that canTrain was checked
               // against.
               DugongTrainingData.markTrainingCooldown(partner, gameTime);
               DugongTrainingData.startTrainingAnimation(partner);
               if (player.m_9236_() instanceof ServerLevel) {
                  ServerLevel serverLevel = (ServerLevel)player.m_9236_();
                  serverLevel.m_8767_(ParticleTypes.f_123748_, partner.m_20185_(), partner.m_20186_() + 1.0D, partner.m_20189_(), 8, 0.4D, 0.35D, 0.4D, 0.02D);
                  SoundEvent sound = partner instanceof AbstractDugongEntity ? SoundEvents.f_11806_ : SoundEvents.f_11871_;
                  serverLevel.m_5594_(null, partner.m_20183_(), sound, SoundSource.NEUTRAL, 0.8F, 1.1F);
               }

               // A level-up is announced through notifyLevelUp instead of the plain progress
               // message.
               if (result.leveledUp()) {
                  notifyLevelUp(partner, result.newLevel());
               } else {
                  player.m_5661_(Component.m_237110_("dugongtrainer.message.trained", partner.m_5446_(), result.newXp(), DugongTrainingData.getNextThreshold(partner)).m_130940_(ChatFormatting.GREEN), true);
               }

            }
         }
      }
   }

   private static void showStatus(Player player, LivingEntity partner) {
      if (requireOwnedPartner(player, partner)) {
         player.m_5661_(describeActionbarPartner(partner).m_6881_().m_130940_(ChatFormatting.AQUA), true);
      }
   }

   /**
    * Reports the nearest partner's full status line to the command source without broadcasting it
    * to operators.
    */
   private static int commandStatus(CommandSourceStack source) throws CommandSyntaxException {
      ServerPlayer player = source.m_81375_();
      LivingEntity partner = findNearestPartner(player);
      if (partner == null) {
         source.m_81352_(Component.m_237113_("No Dugong or Humandrill found within 12 blocks."));
         return 0;
      } else {
         source.m_288197_(() -> {
            return describePartner(partner);
         }, false);
         return 1;
      }
   }

   /**
    * Sets the level directly, then takes the shared command follow-up path, so bonuses, unlocks,
    * floors and goals match the new level immediately.
    */
   private static int commandSetLevel(CommandSourceStack source, int level) throws CommandSyntaxException {
      ServerPlayer player = source.m_81375_();
      LivingEntity partner = findNearestPartner(player);
      if (partner == null) {
         source.m_81352_(Component.m_237113_("No Dugong or Humandrill found within 12 blocks."));
         return 0;
      } else {
         DugongTrainingData.TrainingResult result = DugongTrainingData.setLevel(partner, level);
         finishCommandProgressChange(partner, result);
         source.m_288197_(() -> {
            return Component.m_237113_("Set " + partner.m_5446_().getString() + " to " + rankName(DugongTrainingData.getLevel(partner)) + " (" + DugongTrainingData.getXp(partner) + " XP).");
         }, true);
         return 1;
      }
   }

   private static int commandSetXp(CommandSourceStack source, int amount) throws CommandSyntaxException {
      ServerPlayer player = source.m_81375_();
      LivingEntity partner = findNearestPartner(player);
      if (partner == null) {
         source.m_81352_(Component.m_237113_("No Dugong or Humandrill found within 12 blocks."));
         return 0;
      } else {
         DugongTrainingData.TrainingResult result = DugongTrainingData.setTrainingXp(partner, amount);
         finishCommandProgressChange(partner, result);
         source.m_288197_(() -> {
            return Component.m_237113_("Set " + partner.m_5446_().getString() + " to " + DugongTrainingData.getXp(partner) + " XP (" + rankName(DugongTrainingData.getLevel(partner)) + ").");
         }, true);
         return 1;
      }
   }

   /**
    * Experience added here can cross several thresholds in one call; the level-up message uses the
    * level in the returned result.
    */
   private static int commandAddXp(CommandSourceStack source, int amount) throws CommandSyntaxException {
      ServerPlayer player = source.m_81375_();
      LivingEntity partner = findNearestPartner(player);
      if (partner == null) {
         source.m_81352_(Component.m_237113_("No Dugong or Humandrill found within 12 blocks."));
         return 0;
      } else {
         DugongTrainingData.TrainingResult result = DugongTrainingData.addTrainingXp(partner, amount);
         finishCommandProgressChange(partner, result);
         source.m_288197_(() -> {
            return Component.m_237113_("Added " + amount + " XP to " + partner.m_5446_().getString() + ": " + DugongTrainingData.getXp(partner) + "/" + DugongTrainingData.getNextThreshold(partner) + " XP.");
         }, true);
         return 1;
      }
   }

   /**
    * The reported amount is measured from health before and after, so when max health caps the
    * heal only what was actually restored is shown.
    */
   private static int commandHeal(CommandSourceStack source, int amount) throws CommandSyntaxException {
      ServerPlayer player = source.m_81375_();
      LivingEntity partner = findNearestPartner(player);
      if (partner == null) {
         source.m_81352_(Component.m_237113_("No Dugong or Humandrill found within 12 blocks."));
         return 0;
      } else {
         float before = partner.m_21223_();
         // A non-positive amount means "heal to full".
         float healAmount = amount <= 0 ? partner.m_21233_() - partner.m_21223_() : amount;
         if (healAmount > 0.0F) {
            partner.m_5634_(healAmount);
            playHealing(partner);
         }

         float healed = Math.max(0.0F, partner.m_21223_() - before);
         source.m_288197_(() -> {
            return Component.m_237113_("Healed " + partner.m_5446_().getString() + " for " + String.format("%.1f", healed) + ". Health " + String.format("%.1f", partner.m_21223_()) + "/" + String.format("%.1f", partner.m_21233_()) + ".");
         }, true);
         return 1;
      }
   }

   /**
    * Bypasses the core item's master-rank requirement by first setting the level to max, and heals
    * by the full max health before reporting the fuel.
    */
   private static int commandPacifista(CommandSourceStack source) throws CommandSyntaxException {
      ServerPlayer player = source.m_81375_();
      LivingEntity partner = findNearestPartner(player);
      if (partner == null) {
         source.m_81352_(Component.m_237113_("No Dugong or Humandrill found within 12 blocks."));
         return 0;
      } else {
         if (!DugongTrainingData.isMaxed(partner)) {
            DugongTrainingData.setLevel(partner, DugongTrainingData.getMaxLevel());
         }

         makePacifista(partner);
         partner.m_5634_(partner.m_21233_());
         source.m_288197_(() -> {
            return Component.m_237113_("Converted " + partner.m_5446_().getString() + " to Pacifista partner with " + formatFuel(DugongTrainingData.getPacifistaFuelTicks(partner)) + " fuel.");
         }, true);
         return 1;
      }
   }

   /**
    * Scans living Dugongs, then Humandrills, in the same box and returns null when none is found.
    * The strict comparison means a Dugong keeps the spot when a Humandrill is at exactly the same
    * distance.
    */
   private static LivingEntity findNearestPartner(ServerPlayer player) {
      AABB area = player.m_20191_().m_82400_(12.0D);
      LivingEntity best = null;
      double bestDistance = Double.MAX_VALUE;

      for(AbstractDugongEntity dugong : player.m_9236_().m_6443_(AbstractDugongEntity.class, area, LivingEntity::m_6084_)) {
         double distance = dugong.m_20280_(player);
         if (distance < bestDistance) {
            best = dugong;
            bestDistance = distance;
         }
      }

      for(HumandrillEntity humandrill : player.m_9236_().m_6443_(HumandrillEntity.class, area, LivingEntity::m_6084_)) {
         double distance = humandrill.m_20280_(player);
         if (distance < bestDistance) {
            best = humandrill;
            bestDistance = distance;
         }
      }

      return best;
   }

   /**
    * Command changes take the same follow-up path as training plus unlockCommandCompatibleMoves,
    * which for Humandrills unlocks all three sword moves regardless of rank.
    */
   private static void finishCommandProgressChange(LivingEntity partner, DugongTrainingData.TrainingResult result) {
      DugongTrainingData.applyBonuses(partner);
      unlockAbilitiesForRank(partner);
      unlockCommandCompatibleMoves(partner);
      ensureHakiFloorForRank(partner);
      scheduleGoalRefresh(partner);
      if (result.leveledUp()) {
         notifyLevelUp(partner, result.newLevel());
      }

   }

   /**
    * Long form for command output: rank name, XP against the next threshold, Buso XP, move count,
    * health, bonus damage, mode and Pacifista state.
    */
   private static Component describePartner(LivingEntity partner) {
      return Component.m_237113_(partner.m_5446_().getString() + ": " + rankName(DugongTrainingData.getLevel(partner)) + ", XP " + DugongTrainingData.getXp(partner) + "/" + DugongTrainingData.getNextThreshold(partner) + ", Buso XP " + String.format("%.0f", getBusoshokuXp(partner)) + ", moves " + getKnownMoveCount(partner) + ", health " + String.format("%.1f", partner.m_21223_()) + "/" + String.format("%.1f", partner.m_21233_()) + ", bonus damage +" + String.format("%.1f", DugongTrainingData.getDamageBonus(partner)) + ", mode " + getPartnerModeName(partner) + ", " + getPacifistaStatusName(partner));
   }

   /**
    * Compact form for the action bar. Fuel is appended only for Pacifista partners, since
    * getCompactPacifistaStatusName returns an empty string otherwise, and the whole line is
    * trimmed to the limit.
    */
   private static Component describeActionbarPartner(LivingEntity partner) {
      String status = partner.m_5446_().getString() + ": " + rankName(DugongTrainingData.getLevel(partner)) + " | XP " + DugongTrainingData.getXp(partner) + "/" + DugongTrainingData.getNextThreshold(partner) + " | Buso " + String.format("%.0f", getBusoshokuXp(partner)) + " | Moves " + getKnownMoveCount(partner) + " | " + getPartnerModeName(partner) + getCompactPacifistaStatusName(partner);
      return Component.m_237113_(trimActionbarStatus(status));
   }

   private static String getCompactPacifistaStatusName(LivingEntity partner) {
      if (!DugongTrainingData.isPacifista(partner)) {
         return "";
      } else {
         return " | Fuel " + formatFuel(DugongTrainingData.getPacifistaFuelTicks(partner));
      }
   }

   /**
    * Keeps 69 characters and adds three dots, so the result is exactly 72; an 80-character status
    * becomes 69 + 3.
    */
   private static String trimActionbarStatus(String status) {
      return status.length() <= ACTIONBAR_STATUS_LIMIT ? status : status.substring(0, 69) + "...";
   }

   /**
    * Dugongs answer only from level 3 with training data and must pass m_21824_() and
    * m_21830_(player); Humandrills answer at any rank unless ordered to stay.
    */
   private static void callGuardianPartners(Player player, LivingEntity attacker) {
      if (shouldOwnerPartnersAttack(player, attacker)) {
         AABB area = player.m_20191_().m_82400_(18.0D);
         for(AbstractDugongEntity dugong : player.m_9236_().m_6443_(AbstractDugongEntity.class, area, (candidate) -> {
            return candidate.m_6084_() && candidate.m_21824_() && candidate.m_21830_(player) && DugongTrainingData.hasData(candidate) && DugongTrainingData.getLevel(candidate) >= 3;
         })) {
            dugong.m_6710_(attacker);
            dugong.setEnraged(attacker);
         }

         for(HumandrillEntity humandrill : player.m_9236_().m_6443_(HumandrillEntity.class, area, (candidate) -> {
            return candidate.m_6084_() && isOwnedBy(candidate, player) && !DugongTrainingData.isOrderedToStay(candidate);
         })) {
            humandrill.m_6710_(attacker);
         }

      }
   }

   /**
    * Same selection as callGuardianPartners, but aimed at whatever the owner just hit.
    */
   private static void callPartnersToAttackTarget(Player player, LivingEntity target) {
      if (shouldOwnerPartnersAttack(player, target)) {
         AABB area = player.m_20191_().m_82400_(18.0D);
         for(AbstractDugongEntity dugong : player.m_9236_().m_6443_(AbstractDugongEntity.class, area, (candidate) -> {
            return candidate.m_6084_() && candidate.m_21824_() && candidate.m_21830_(player) && DugongTrainingData.hasData(candidate) && DugongTrainingData.getLevel(candidate) >= 3;
         })) {
            dugong.m_6710_(target);
            dugong.setEnraged(target);
         }

         for(HumandrillEntity humandrill : player.m_9236_().m_6443_(HumandrillEntity.class, area, (candidate) -> {
            return candidate.m_6084_() && isOwnedBy(candidate, player) && !DugongTrainingData.isOrderedToStay(candidate);
         })) {
            humandrill.m_6710_(target);
         }

      }
   }

   /**
    * Bonuses are applied first so the quarter heal is taken from the updated max health; 40 max
    * health heals 10.
    */
   private static void notifyLevelUp(LivingEntity partner, int newLevel) {
      DugongTrainingData.applyBonuses(partner);
      partner.m_5634_(partner.m_21233_() * 0.25F);
      if (partner.m_9236_() instanceof ServerLevel) {
         ServerLevel serverLevel = (ServerLevel)partner.m_9236_();
         serverLevel.m_8767_(ParticleTypes.f_123750_, partner.m_20185_(), partner.m_20186_() + 1.0D, partner.m_20189_(), 10, 0.45D, 0.45D, 0.45D, 0.02D);
         serverLevel.m_5594_(null, partner.m_20183_(), SoundEvents.f_12275_, SoundSource.NEUTRAL, 0.7F, 1.3F);
      }

      LivingEntity owner = getOwner(partner);
      if (owner instanceof ServerPlayer) {
         ServerPlayer player = (ServerPlayer)owner;
         player.m_5661_(Component.m_237110_("dugongtrainer.message.level_up", partner.m_5446_(), Component.m_237115_(rankKey(newLevel))).m_130940_(ChatFormatting.GOLD), true);
      }

   }

   /**
    * Bonds only an unbonded Humandrill. With 40 max health the line is 20: at 26 health a 5-damage
    * hit leaves 21 and fails, while a 7-damage hit leaves 19 and bonds. The hit is cancelled and
    * health set to max(2, 20), so it ends at exactly half even if it had less. Talent and rank
    * unlocks run at once, so a talented Humandrill starts with its moves.
    */
   private static boolean tryBondHumandrill(Player player, HumandrillEntity humandrill, LivingHurtEvent event) {
      if (isBonded(humandrill)) {
         return false;
      } else {
         float bondHealth = (float)(humandrill.m_21233_() * HUMANDRILL_BOND_HEALTH_RATIO);
         if (humandrill.m_21223_() - event.getAmount() > bondHealth) {
            return false;
         } else {
            event.setCanceled(true);
            event.setAmount(0.0F);
            DugongTrainingData.setHumandrillOwner(humandrill, player.m_20148_(), player.m_36316_().getName());
            DugongTrainingData.setOrderedToStay(humandrill, false);
            humandrill.m_21153_(Math.max(2.0F, bondHealth));
            humandrill.m_6710_(null);
            humandrill.m_21573_().m_26573_();
            humandrill.m_21530_();
            scheduleGoalRefresh(humandrill);
            rollNaturalTalent(humandrill);
            DugongTrainingData.applyBonuses(humandrill);
            unlockAbilitiesForRank(humandrill);
            ensureHakiFloorForRank(humandrill);
            scheduleGoalRefresh(humandrill);
            if (player.m_9236_() instanceof ServerLevel) {
               ServerLevel serverLevel = (ServerLevel)player.m_9236_();
               serverLevel.m_8767_(ParticleTypes.f_123750_, humandrill.m_20185_(), humandrill.m_20186_() + 1.0D, humandrill.m_20189_(), 12, 0.45D, 0.45D, 0.45D, 0.03D);
               serverLevel.m_5594_(null, humandrill.m_20183_(), SoundEvents.f_12275_, SoundSource.NEUTRAL, 0.7F, 1.5F);
            }

            player.m_5661_(Component.m_237110_("dugongtrainer.message.humandrill_bonded", humandrill.m_5446_()).m_130940_(ChatFormatting.GOLD), true);
            return true;
         }
      }
   }

   /**
    * Flips the stored stay order. Turning it on also clears target and path at once, instead of
    * waiting for the next tick's checks.
    */
   private static void toggleHumandrillStay(Player player, HumandrillEntity humandrill) {
      if (requireOwnedPartner(player, humandrill)) {
         boolean stay = !DugongTrainingData.isOrderedToStay(humandrill);
         DugongTrainingData.setOrderedToStay(humandrill, stay);
         if (stay) {
            humandrill.m_6710_(null);
            humandrill.m_21573_().m_26573_();
         }

         player.m_5661_(Component.m_237110_(stay ? "dugongtrainer.message.stay_enabled" : "dugongtrainer.message.stay_disabled", humandrill.m_5446_()).m_130940_(stay ? ChatFormatting.YELLOW : ChatFormatting.GREEN), true);
      }
   }

   /**
    * Equips a one-item copy and returns the previous main-hand item to the player, or drops it
    * when the inventory is full. Rank unlocks are re-run because Imbuing's check reads
    * partner.m_21205_().
    */
   private static void equipHumandrillWeapon(Player player, HumandrillEntity humandrill, ItemStack stack) {
      if (requireOwnedPartner(player, humandrill)) {
         ItemStack newWeapon = stack.m_41777_();
         newWeapon.m_41764_(1);
         ItemStack oldWeapon = humandrill.m_6844_(EquipmentSlot.MAINHAND).m_41777_();
         if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
         }

         humandrill.m_8061_(EquipmentSlot.MAINHAND, newWeapon);
         humandrill.m_21409_(EquipmentSlot.MAINHAND, 1.0F);
         if (!oldWeapon.m_41619_() && !player.m_150109_().m_36054_(oldWeapon)) {
            player.m_36176_(oldWeapon, false);
         }

         unlockAbilitiesForRank(humandrill);
         scheduleGoalRefresh(humandrill);
         player.m_5661_(Component.m_237110_("dugongtrainer.message.weapon_equipped", humandrill.m_5446_(), newWeapon.m_41786_()).m_130940_(ChatFormatting.GREEN), true);
      }
   }

   /**
    * Only the four armor slots are accepted, and any other slot returns without touching the
    * stack. The displaced piece is handed back or dropped like the weapon.
    */
   private static void equipHumandrillArmor(Player player, HumandrillEntity humandrill, ItemStack stack) {
      if (requireOwnedPartner(player, humandrill)) {
         if (stack.m_41720_() instanceof ArmorItem) {
            ArmorItem armor = (ArmorItem)stack.m_41720_();
            EquipmentSlot slot = armor.m_40402_();
            if (!EnumSet.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET).contains(slot)) {
               return;
            }

            ItemStack newArmor = stack.m_41777_();
            newArmor.m_41764_(1);
            ItemStack oldArmor = humandrill.m_6844_(slot).m_41777_();
            if (!player.m_150110_().f_35937_) {
               stack.m_41774_(1);
            }

            humandrill.m_8061_(slot, newArmor);
            humandrill.m_21409_(slot, 1.0F);
            if (!oldArmor.m_41619_() && !player.m_150109_().m_36054_(oldArmor)) {
               player.m_36176_(oldArmor, false);
            }

            player.m_5661_(Component.m_237110_("dugongtrainer.message.armor_equipped", humandrill.m_5446_(), newArmor.m_41786_()).m_130940_(ChatFormatting.GREEN), true);
         }
      }
   }

   /**
    * The Dugong's stay order lives in the entity's own flag, read by m_21827_() and written by
    * m_21839_, not in DugongTrainingData.
    */
   private static void toggleDugongStay(Player player, AbstractDugongEntity dugong) {
      if (requireOwnedPartner(player, dugong)) {
         boolean stay = !dugong.m_21827_();
         dugong.m_21839_(stay);
         if (stay) {
            dugong.m_6710_(null);
            dugong.m_21573_().m_26573_();
         }

         player.m_5661_(Component.m_237110_(stay ? "dugongtrainer.message.stay_enabled" : "dugongtrainer.message.stay_disabled", dugong.m_5446_()).m_130940_(stay ? ChatFormatting.YELLOW : ChatFormatting.GREEN), true);
      }
   }

   /**
    * Two specific items plus any food that passes isMeatTrainingFood count as treats.
    */
   private static boolean isTrainingTreat(ItemStack stack) {
      return stack.m_150930_(Items.f_41910_) || stack.m_150930_(Items.f_42576_) || isMeatTrainingFood(stack);
   }

   private static boolean isPacifistaCola(ItemStack stack) {
      return stack.m_150930_(ModItems.COLA.get()) || stack.m_150930_(ModItems.ULTRA_COLA.get());
   }

   /**
    * The second FoodProperties check decides which foods count as meat, and meat gets its own XP,
    * Haki and healing values.
    */
   private static boolean isMeatTrainingFood(ItemStack stack) {
      if (!stack.m_41619_() && stack.m_41614_()) {
         FoodProperties food = stack.m_41720_().m_41473_();
         return food != null && food.m_38746_();
      } else {
         return false;
      }
   }

   /**
    * One item is excluded outright. Otherwise swords, axes, or any item with a main-hand
    * attack-damage modifier counts as a weapon.
    */
   private static boolean isHumandrillWeapon(ItemStack stack) {
      if (stack.m_41619_()) {
         return false;
      } else if (stack.m_150930_(Items.f_42656_)) {
         return false;
      } else {
         return stack.m_41720_() instanceof SwordItem || stack.m_41720_() instanceof AxeItem || !stack.m_41638_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_).isEmpty();
      }
   }

   private static boolean isHumandrillArmor(ItemStack stack) {
      return !stack.m_41619_() && stack.m_41720_() instanceof ArmorItem;
   }

   /**
    * Meat uses the meat XP from config and everything else the kelp XP; the trainer's +1 is added
    * by the caller.
    */
   private static int getFoodTrainingXp(ItemStack stack) {
      return isMeatTrainingFood(stack) ? DugongTrainerConfig.COMMON.meatXp.get() : DugongTrainerConfig.COMMON.kelpXp.get();
   }

   /**
    * Half of food.m_38744_() with a minimum of 2.0, so a value of 8 gives 4.0 and a value of 2
    * gives 2.0; non-food gives 0.
    */
   private static float getTrainingFoodHeal(ItemStack stack) {
      FoodProperties food = stack.m_41720_().m_41473_();
      if (food != null) {
         return Math.max(2.0F, food.m_38744_() * 0.5F);
      } else {
         return 0.0F;
      }
   }

   /**
    * Kelp and dried kelp use fixed configured amounts. Meat uses a base plus a per-unit rate on
    * food.m_38744_(), so a base of 4 at 0.5 per unit with a value of 8 heals 8, and other foods
    * heal 0.
    */
   private static float getHealingFoodHeal(ItemStack stack) {
      if (stack.m_150930_(Items.f_41910_)) {
         return DugongTrainerConfig.COMMON.kelpHealAmount.get().floatValue();
      } else if (stack.m_150930_(Items.f_42576_)) {
         return DugongTrainerConfig.COMMON.driedKelpHealAmount.get().floatValue();
      } else {
         FoodProperties food = stack.m_41720_().m_41473_();
         return food != null && food.m_38746_() ? (float)(DugongTrainerConfig.COMMON.meatHealBase.get() + food.m_38744_() * DugongTrainerConfig.COMMON.meatHealPerNutrition.get()) : 0.0F;
      }
   }

   /**
    * Nothing is used up when the partner is already at max health or the item heals 0.
    */
   private static void healWithTreat(Player player, LivingEntity partner, ItemStack stack) {
      if (requireOwnedPartner(player, partner)) {
         if (partner.m_21223_() >= partner.m_21233_()) {
            player.m_5661_(Component.m_237110_("dugongtrainer.message.already_healthy", partner.m_5446_()).m_130940_(ChatFormatting.AQUA), true);
         } else {
            float healAmount = getHealingFoodHeal(stack);
            if (healAmount > 0.0F) {
               float before = partner.m_21223_();
               if (!player.m_150110_().f_35937_) {
                  stack.m_41774_(1);
               }

               partner.m_5634_(healAmount);
               playHealing(partner);
               float healed = Math.max(0.0F, partner.m_21223_() - before);
               player.m_5661_(Component.m_237110_("dugongtrainer.message.healed", partner.m_5446_(), String.format("%.1f", healed), String.format("%.1f", partner.m_21223_()), String.format("%.1f", partner.m_21233_())).m_130940_(ChatFormatting.GREEN), true);
            }
         }
      }
   }

   /**
    * Meat-only healing after training; a zero amount does nothing.
    */
   private static void healFromTrainingFood(LivingEntity partner, boolean isMeat, float amount) {
      if (isMeat) {
         if (amount > 0.0F) {
            partner.m_5634_(amount);
         }

      }
   }

   private static void playHealing(LivingEntity partner) {
      if (partner.m_9236_() instanceof ServerLevel) {
         ServerLevel serverLevel = (ServerLevel)partner.m_9236_();
         serverLevel.m_8767_(ParticleTypes.f_123750_, partner.m_20185_(), partner.m_20186_() + 1.0D, partner.m_20189_(), 8, 0.4D, 0.35D, 0.4D, 0.03D);
         serverLevel.m_5594_(null, partner.m_20183_(), SoundEvents.f_11912_, SoundSource.NEUTRAL, 0.75F, 1.1F);
      }

   }

   /**
    * Hit and hurt rewards share one cooldown per partner, checked and marked with the same game
    * time. Haki experience is still granted at max rank, while training experience stops there.
    */
   private static void gainCombatExperience(LivingEntity partner, int xp, float hakiXp) {
      long gameTime = partner.m_9236_().m_46467_();
      if (DugongTrainingData.canGainCombatXp(partner, gameTime)) {
         DugongTrainingData.markCombatXpCooldown(partner, gameTime);
         addHakiXp(partner, hakiXp, StatChangeSource.NATURAL);
         if (!DugongTrainingData.isMaxed(partner)) {
            DugongTrainingData.TrainingResult result = DugongTrainingData.addTrainingXp(partner, xp);
            unlockAbilitiesForRank(partner);
            ensureHakiFloorForRank(partner);
            scheduleGoalRefresh(partner);
            if (result.leveledUp()) {
               notifyLevelUp(partner, result.newLevel());
            }

         }
      }
   }

   /**
    * Does nothing for entities without the Haki capability.
    */
   private static void addHakiXp(LivingEntity partner, float amount, StatChangeSource source) {
      HakiCapability.get(partner).ifPresent((data) -> {
         data.alterBusoshokuHakiExp(amount, source);
      });
   }

   /**
    * The level indexes HAKI_FLOOR_RATIOS, clamped to the last entry so levels above 5 use 1.0;
    * with a master floor of 550, level 3 gives 550 * 0.2 = 110. Both floors only ever raise the
    * current value.
    */
   private static void ensureHakiFloorForRank(LivingEntity partner) {
      int level = DugongTrainingData.getLevel(partner);
      float floor = (float)(DugongTrainerConfig.COMMON.masterHakiFloor.get() * HAKI_FLOOR_RATIOS[Math.min(level, HAKI_FLOOR_RATIOS.length - 1)]);
      // Buso-born partners always get at least 0.5818... of the Haki floor (320 of 550), plus at
      // least 9000 Doriki, whatever their level.
      if (DugongTrainingData.getNaturalTalent(partner) >= TALENT_BUSO_BORN) {
         floor = Math.max(floor, (float)(DugongTrainerConfig.COMMON.masterHakiFloor.get() * 0.5818181818181818D));
      }

      float finalFloor = floor;
      HakiCapability.get(partner).ifPresent((data) -> {
         if (data.getBusoshokuHakiExp() < finalFloor) {
            data.setBusoshokuHakiExp(finalFloor);
         }

      });
      double dorikiFloor = DugongTrainerConfig.COMMON.masterDorikiFloor.get() * HAKI_FLOOR_RATIOS[Math.min(level, HAKI_FLOOR_RATIOS.length - 1)];
      if (DugongTrainingData.getNaturalTalent(partner) >= TALENT_BUSO_BORN) {
         dorikiFloor = Math.max(dorikiFloor, 9000.0D);
      }

      double finalDorikiFloor = dorikiFloor;
      EntityStatsCapability.get(partner).ifPresent((data) -> {
         if (data.getDoriki() < finalDorikiFloor) {
            data.setDoriki(finalDorikiFloor);
         }

      });
   }

   private static float getBusoshokuXp(LivingEntity partner) {
      return HakiCapability.get(partner).map((data) -> {
         return data.getBusoshokuHakiExp();
      }).orElse(0.0F);
   }

   /**
    * Any one of three conditions passes: level, Buso-born talent, or current Busoshoku experience.
    * A Buso-born partner therefore qualifies for every enabled Haki tier even at level 0.
    */
   private static boolean meetsHakiRequirement(LivingEntity partner, int level, int minLevel, double minHakiXp) {
      return level >= minLevel || DugongTrainingData.getNaturalTalent(partner) >= TALENT_BUSO_BORN || getBusoshokuXp(partner) >= minHakiXp;
   }

   /**
    * Non-Mob entities are ignored, and repeated calls before the next level tick collapse into one
    * entry.
    */
   private static void scheduleGoalRefresh(LivingEntity partner) {
      if (partner instanceof Mob) {
         Mob mob = (Mob)partner;
         PENDING_GOAL_REFRESH.put(mob, Boolean.TRUE);
      }
   }

   /**
    * Works out which Haki toggles the partner may use, removes injected goals that no longer
    * qualify, then adds the missing ones. Hardening is dropped when advanced Haki is preferred and
    * available, or when full body is available.
    */
   private static void ensureHakiAbilityGoals(Mob partner) {
      if (DugongTrainerConfig.COMMON.enableHakiAbilityToggles.get()) {
         int level = DugongTrainingData.getLevel(partner);
         boolean canInternalDestruction = DugongTrainerConfig.COMMON.enableBusoshokuInternalDestruction.get() && meetsHakiRequirement(partner, level, DugongTrainerConfig.COMMON.busoshokuInternalDestructionMinLevel.get(), DugongTrainerConfig.COMMON.busoshokuInternalDestructionMinXp.get());
         boolean canEmission = DugongTrainerConfig.COMMON.enableBusoshokuEmission.get() && meetsHakiRequirement(partner, level, DugongTrainerConfig.COMMON.busoshokuEmissionMinLevel.get(), DugongTrainerConfig.COMMON.busoshokuEmissionMinXp.get());
         boolean canFullBody = DugongTrainerConfig.COMMON.enableFullBodyBusoshoku.get() && meetsHakiRequirement(partner, level, DugongTrainerConfig.COMMON.fullBodyBusoshokuMinLevel.get(), DugongTrainerConfig.COMMON.fullBodyBusoshokuMinXp.get());
         boolean canHardening = DugongTrainerConfig.COMMON.enableBusoshokuHardening.get() && meetsHakiRequirement(partner, level, DugongTrainerConfig.COMMON.busoshokuHardeningMinLevel.get(), DugongTrainerConfig.COMMON.busoshokuHardeningMinXp.get());
         boolean canImbuing = partner instanceof HumandrillEntity && DugongTrainerConfig.COMMON.enableBusoshokuImbuing.get() && !partner.m_21205_().m_41619_() && meetsHakiRequirement(partner, level, DugongTrainerConfig.COMMON.busoshokuHardeningMinLevel.get(), DugongTrainerConfig.COMMON.busoshokuHardeningMinXp.get());
         boolean preferAdvanced = DugongTrainerConfig.COMMON.preferAdvancedBusoshoku.get() && (canInternalDestruction || canEmission);
         if (preferAdvanced) {
            canHardening = false;
         } else if (canFullBody) {
            canHardening = false;
         }

         // Priorities: full body 0; internal destruction 1 with full body, else 0; emission 2 when
         // either stronger toggle qualifies, else 0; hardening 3; imbuing 1 unless none of the
         // other three qualifies.
         int mask = ADDED_HAKI_GOALS.getOrDefault(partner, 0);
         int updatedMask = removeUnavailableHakiGoals(partner, mask, canHardening, canEmission, canFullBody, canInternalDestruction, canImbuing);
         if ((updatedMask & HAKI_GOAL_FULL_BODY) == 0 && canFullBody && addHakiGoal(partner, HAKI_GOAL_FULL_BODY, BusoshokuHakiFullBodyHardeningAbility.INSTANCE, 0)) {
            updatedMask |= HAKI_GOAL_FULL_BODY;
         }

         if ((updatedMask & HAKI_GOAL_INTERNAL_DESTRUCTION) == 0 && canInternalDestruction && addHakiGoal(partner, HAKI_GOAL_INTERNAL_DESTRUCTION, BusoshokuHakiInternalDestructionAbility.INSTANCE, canFullBody ? 1 : 0)) {
            updatedMask |= HAKI_GOAL_INTERNAL_DESTRUCTION;
         }

         if ((updatedMask & HAKI_GOAL_EMISSION) == 0 && canEmission && addHakiGoal(partner, HAKI_GOAL_EMISSION, BusoshokuHakiEmissionAbility.INSTANCE, !canFullBody && !canInternalDestruction ? 0 : 2)) {
            updatedMask |= HAKI_GOAL_EMISSION;
         }

         if ((updatedMask & HAKI_GOAL_HARDENING) == 0 && canHardening && addHakiGoal(partner, HAKI_GOAL_HARDENING, BusoshokuHakiHardeningAbility.INSTANCE, 3)) {
            updatedMask |= HAKI_GOAL_HARDENING;
         }

         if ((updatedMask & HAKI_GOAL_IMBUING) == 0 && canImbuing) {
            int imbuingPriority = !canFullBody && !canInternalDestruction && !canEmission ? 0 : 1;
            if (addHakiGoal(partner, HAKI_GOAL_IMBUING, BusoshokuHakiImbuingAbility.INSTANCE, imbuingPriority)) {
               updatedMask |= HAKI_GOAL_IMBUING;
            }
         }

         // The mask gains only bits whose goal was actually added, so a failed injection is
         // retried on the next refresh.
         if (updatedMask != mask) {
            ADDED_HAKI_GOALS.put(partner, updatedMask);
         }

      }
   }

   /**
    * Removes every tracked goal whose keep flag is false and returns the mask with those bits
    * cleared.
    */
   private static int removeUnavailableHakiGoals(Mob partner, int mask, boolean keepHardening, boolean keepEmission, boolean keepFullBody, boolean keepInternalDestruction, boolean keepImbuing) {
      int updatedMask = mask;
      if (!keepHardening) {
         updatedMask = removeTrackedHakiGoal(partner, updatedMask, HAKI_GOAL_HARDENING);
      }

      if (!keepEmission) {
         updatedMask = removeTrackedHakiGoal(partner, updatedMask, HAKI_GOAL_EMISSION);
      }

      if (!keepFullBody) {
         updatedMask = removeTrackedHakiGoal(partner, updatedMask, HAKI_GOAL_FULL_BODY);
      }

      if (!keepInternalDestruction) {
         updatedMask = removeTrackedHakiGoal(partner, updatedMask, HAKI_GOAL_INTERNAL_DESTRUCTION);
      }

      if (!keepImbuing) {
         updatedMask = removeTrackedHakiGoal(partner, updatedMask, HAKI_GOAL_IMBUING);
      }

      return updatedMask;
   }

   /**
    * The goal is taken out of the map under its lock but stopped and removed from the selector
    * outside it. A failing stop is logged and removal still proceeds, and a bit set without a
    * stored goal is simply cleared.
    */
   private static int removeTrackedHakiGoal(Mob partner, int mask, int goalBit) {
      if ((mask & goalBit) == 0) {
         return mask;
      } else {
         Goal goal = null;
         synchronized(ADDED_HAKI_GOAL_OBJECTS) {
            Map<Integer, Goal> goals = ADDED_HAKI_GOAL_OBJECTS.get(partner);
            if (goals != null) {
               goal = goals.remove(goalBit);
               if (goals.isEmpty()) {
                  ADDED_HAKI_GOAL_OBJECTS.remove(partner);
               }
            }
         }

         if (goal != null) {
            try {
               goal.m_8041_();
            } catch (RuntimeException exception) {
               DugongTrainerMod.LOGGER.debug("Partner Haki goal stop failed", exception);
            }

            partner.f_21345_.m_25363_(goal);
         }

         return mask & ~goalBit;
      }
   }

   /**
    * The goal is added to the selector before it is recorded, so an exception leaves no map entry
    * and the method reports false.
    */
   private static boolean addHakiGoal(Mob partner, int goalBit, RegistryObject<? extends AbilityCore<?>> ability, int priority) {
      try {
         Goal goal = new PartnerHakiAbilityWrapperGoal<>(partner, ability.get());
         partner.f_21345_.m_25352_(priority, goal);
         synchronized(ADDED_HAKI_GOAL_OBJECTS) {
            ADDED_HAKI_GOAL_OBJECTS.computeIfAbsent(partner, (ignored) -> {
               return new HashMap<>();
            }).put(goalBit, goal);
            return true;
         }
      } catch (RuntimeException exception) {
         DugongTrainerMod.LOGGER.debug("Partner Haki goal injection failed", exception);
         return false;
      }
   }

   /**
    * Shared start gate for partner ability goals. The partner must pass m_6084_(), fail m_6162_(),
    * lack IN_EVENT and have a hostile target. A bind-hands effect blocking swings, a protected
    * area forbidding the ability, the wrapper's own gate or a failing canUse each refuse, and an
    * exception from canUse also counts as a refusal.
    */
   private static boolean canUsePartnerAbilityWrapper(Mob partner, AbilityWrapperGoal<Mob, ? extends IAbility> goal) {
      if (partner.m_6084_() && !partner.m_6162_() && !partner.m_21023_(ModEffects.IN_EVENT.get()) && hasHostileTarget(partner)) {
         for(MobEffectInstance effect : partner.m_21220_()) {
            if (effect.m_19544_() instanceof IBindHandsEffect bindHandsEffect) {
               if (bindHandsEffect.isBlockingSwings()) {
                  return false;
               }
            }
         }

         if (!isAbilityAllowedAtPartner(partner, goal.getCore())) {
            return false;
         } else if (!goal.canUseWrapper()) {
            return false;
         } else {
            try {
               return goal.getAbility().canUse(partner).isSuccess();
            } catch (RuntimeException exception) {
               DugongTrainerMod.LOGGER.debug("Partner ability wrapper can-use check failed", exception);
               return false;
            }
         }
      } else {
         return false;
      }
   }

   /**
    * Owners and same-owner partners never count as hostile, so ability goals do not start or
    * continue against friends.
    */
   private static boolean hasHostileTarget(Mob partner) {
      LivingEntity target = partner.m_5448_();
      return target != null && target.m_6084_() && !isFriendlyToPartner(partner, target);
   }

   /**
    * Positions outside any protected area allow everything, and client-side levels always allow.
    */
   private static boolean isAbilityAllowedAtPartner(Mob partner, AbilityCore<?> core) {
      if (!partner.m_9236_().f_46443_ && partner.m_9236_() instanceof ServerLevel) {
         ServerLevel serverLevel = (ServerLevel)partner.m_9236_();
         Optional<ProtectedArea> area = ProtectedAreasData.get(serverLevel).getProtectedArea(partner.m_20183_().m_123341_(), partner.m_20183_().m_123342_(), partner.m_20183_().m_123343_());
         return area.map((protectedArea) -> {
            return protectedArea.canUseAbility(core);
         }).orElse(true);
      } else {
         return true;
      }
   }

   /**
    * Dugongs get a beam range of 10 to 40 and other partners 0 to 56; Humandrills take priority 0
    * and others 1. The marker is stored only after a successful add, so a throw means the next
    * refresh tries again.
    */
   private static void ensurePacifistaGoal(Mob partner) {
      if (DugongTrainerConfig.COMMON.enablePacifistaRadicalBeam.get() && DugongTrainingData.isPacifista(partner)) {
         if (!ADDED_PACIFISTA_GOALS.containsKey(partner)) {
            try {
               unlockPartnerAbility(partner, RadicalBeamAbility.INSTANCE);
               fillPacifistaCola(partner, false);
               DugongTrainerEvents.PartnerPacifistaRadicalBeamGoal beamGoal = new DugongTrainerEvents.PartnerPacifistaRadicalBeamGoal(partner);
               if (partner instanceof AbstractDugongEntity) {
                  beamGoal.setMinDistance(10.0F);
                  beamGoal.setMaxDistance(40.0F);
               } else {
                  beamGoal.setMinDistance(0.0F);
                  beamGoal.setMaxDistance(56.0F);
               }

               partner.f_21345_.m_25352_(partner instanceof HumandrillEntity ? 0 : 1, beamGoal);
               ADDED_PACIFISTA_GOALS.put(partner, Boolean.TRUE);
            } catch (RuntimeException exception) {
               DugongTrainerMod.LOGGER.debug("Partner Pacifista beam goal injection failed", exception);
            }

         }
      }
   }

   private static List<RegistryObject<? extends AbilityCore<?>>> getPreferredAbilityLoadout(LivingEntity partner) {
      int level = DugongTrainingData.getLevel(partner);
      int talent = DugongTrainingData.getNaturalTalent(partner);
      List<RegistryObject<? extends AbilityCore<?>>> candidates = new ArrayList<>();
      int maxAbilities = DugongTrainingData.isPacifista(partner) ? MAX_PACIFISTA_EQUIPPED_ABILITIES : MAX_PARTNER_EQUIPPED_ABILITIES;
      if (DugongTrainingData.isPacifista(partner)) {
         addLoadoutAbility(candidates, RadicalBeamAbility.INSTANCE, maxAbilities);
      }

      RegistryObject<? extends AbilityCore<?>> bestHaki = getBestHakiAbility(partner, level);
      if (bestHaki != null) {
         addLoadoutAbility(candidates, bestHaki, maxAbilities);
      }

      if (partner instanceof AbstractDugongEntity && DugongTrainerConfig.COMMON.enableSpecialMoves.get()) {
         if (level >= 5) {
            addLoadoutAbility(candidates, JishinHoAbility.INSTANCE, maxAbilities);
            addLoadoutAbility(candidates, SuplexAbility.INSTANCE, maxAbilities);
         }

         if (level >= 4 || talent >= TALENT_MARTIAL_PRODIGY) {
            addLoadoutAbility(candidates, SpinningBrawlAbility.INSTANCE, maxAbilities);
            addLoadoutAbility(candidates, DamageAbsorptionAbility.INSTANCE, maxAbilities);
         }

         if (level >= 3 || talent >= TALENT_MARTIAL_PRODIGY) {
            addLoadoutAbility(candidates, HakaiHoAbility.INSTANCE, maxAbilities);
            addLoadoutAbility(candidates, PunchRushAbility.INSTANCE, maxAbilities);
         }

         if (level >= 2 || talent >= TALENT_NATURAL_FIGHTER) {
            addLoadoutAbility(candidates, ChargedPunchAbility.INSTANCE, maxAbilities);
         }

         if (level >= 1 || talent >= TALENT_NATURAL_FIGHTER) {
            addLoadoutAbility(candidates, TackleAbility.INSTANCE, maxAbilities);
         }
      } else if (partner instanceof HumandrillEntity) {
         if (level >= 5) {
            addLoadoutAbility(candidates, HiryuKaenAbility.INSTANCE, maxAbilities);
         }

         if (level >= 3 || talent >= TALENT_MARTIAL_PRODIGY) {
            addLoadoutAbility(candidates, ShiShishiSonsonAbility.INSTANCE, maxAbilities);
         }

         if (level >= 1 || talent >= TALENT_NATURAL_FIGHTER) {
            addLoadoutAbility(candidates, YakkodoriAbility.INSTANCE, maxAbilities);
         }
      }

      return candidates;
   }

   private static RegistryObject<? extends AbilityCore<?>> getBestHakiAbility(LivingEntity partner, int level) {
      if (DugongTrainerConfig.COMMON.enableBusoshokuInternalDestruction.get() && meetsHakiRequirement(partner, level, DugongTrainerConfig.COMMON.busoshokuInternalDestructionMinLevel.get(), DugongTrainerConfig.COMMON.busoshokuInternalDestructionMinXp.get())) {
         return BusoshokuHakiInternalDestructionAbility.INSTANCE;
      } else if (DugongTrainerConfig.COMMON.enableBusoshokuEmission.get() && meetsHakiRequirement(partner, level, DugongTrainerConfig.COMMON.busoshokuEmissionMinLevel.get(), DugongTrainerConfig.COMMON.busoshokuEmissionMinXp.get())) {
         return BusoshokuHakiEmissionAbility.INSTANCE;
      } else if (DugongTrainerConfig.COMMON.enableFullBodyBusoshoku.get() && meetsHakiRequirement(partner, level, DugongTrainerConfig.COMMON.fullBodyBusoshokuMinLevel.get(), DugongTrainerConfig.COMMON.fullBodyBusoshokuMinXp.get())) {
         return BusoshokuHakiFullBodyHardeningAbility.INSTANCE;
      } else if (DugongTrainerConfig.COMMON.enableBusoshokuHardening.get() && meetsHakiRequirement(partner, level, DugongTrainerConfig.COMMON.busoshokuHardeningMinLevel.get(), DugongTrainerConfig.COMMON.busoshokuHardeningMinXp.get())) {
         return BusoshokuHakiHardeningAbility.INSTANCE;
      } else {
         return partner instanceof HumandrillEntity && DugongTrainerConfig.COMMON.enableBusoshokuImbuing.get() && !partner.m_21205_().m_41619_() && meetsHakiRequirement(partner, level, DugongTrainerConfig.COMMON.busoshokuHardeningMinLevel.get(), DugongTrainerConfig.COMMON.busoshokuHardeningMinXp.get()) ? BusoshokuHakiImbuingAbility.INSTANCE : null;
      }
   }

   private static void addLoadoutAbility(List<RegistryObject<? extends AbilityCore<?>>> loadout, RegistryObject<? extends AbilityCore<?>> ability, int maxAbilities) {
      if (loadout.size() < maxAbilities && !loadout.contains(ability)) {
         loadout.add(ability);
      }

   }

   /**
    * Only Ability instances can report charging; any other IAbility counts as not charging.
    */
   private static boolean isAbilityCharging(IAbility ability) {
      return ability instanceof Ability && ((Ability)ability).isCharging();
   }

   /**
    * Announcements go only to an owner who is a ServerPlayer. For example, uses at ticks 100 and
    * 115 produce one message, and a use at 120 produces another.
    */
   private static void announcePartnerMove(LivingEntity partner, IAbility ability) {
      LivingEntity owner = getOwner(partner);
      if (owner instanceof ServerPlayer) {
         ServerPlayer player = (ServerPlayer)owner;
         long gameTime = partner.m_9236_().m_46467_();
         Long lastTick = LAST_ANNOUNCED_MOVE_TICK.get(partner);
         // At most one announcement per partner per second.
         if (lastTick == null || gameTime - lastTick >= 20L) {
            LAST_ANNOUNCED_MOVE_TICK.put(partner, gameTime);
            player.m_5661_(Component.m_237110_("dugongtrainer.message.move_used", partner.m_5446_(), ability.getDisplayName()).m_130940_(ChatFormatting.LIGHT_PURPLE), true);
         }
      }
   }

   /**
    * Adds each qualifying sword goal once. Bits are never removed, so a goal stays even if the
    * rank later drops.
    */
   private static void ensureHumandrillSwordGoals(HumandrillEntity humandrill) {
      int mask = ADDED_SWORD_GOALS.getOrDefault(humandrill, 0);
      int updatedMask = mask;
      for(int goalBit : getHumandrillSwordGoalBits(humandrill)) {
         if ((mask & goalBit) == 0 && addHumandrillSwordGoal(humandrill, goalBit)) {
            updatedMask |= goalBit;
         }
      }

      if (updatedMask != mask) {
         ADDED_SWORD_GOALS.put(humandrill, updatedMask);
      }

   }

   private static void ensureDugongStyleGoals(AbstractDugongEntity dugong) {
      if (DugongTrainerConfig.COMMON.enableSpecialMoves.get()) {
         int level = DugongTrainingData.getLevel(dugong);
         int talent = DugongTrainingData.getNaturalTalent(dugong);
         int mask = ADDED_DUGONG_STYLE_GOALS.getOrDefault(dugong, 0);
         int updatedMask = mask;
         for(int goalBit : getDugongStyleGoalBits(level, talent)) {
            if ((mask & goalBit) == 0 && addDugongStyleGoal(dugong, goalBit)) {
               updatedMask |= goalBit;
            }
         }

         if (updatedMask != mask) {
            ADDED_DUGONG_STYLE_GOALS.put(dugong, updatedMask);
         }

      }
   }

   /**
    * Level 5 yields Hiryu and Shi Shishi but not Yakkodori; levels 3 to 4 or martial prodigy yield
    * Shi Shishi and Yakkodori; otherwise level 1 or natural fighter yields Yakkodori alone. A
    * Yakkodori goal added at a lower rank is kept at level 5, because masks only grow.
    */
   private static List<Integer> getHumandrillSwordGoalBits(HumandrillEntity humandrill) {
      int level = DugongTrainingData.getLevel(humandrill);
      int talent = DugongTrainingData.getNaturalTalent(humandrill);
      List<Integer> goals = new ArrayList<>();
      if (level >= 5) {
         addGoalBit(goals, SWORD_GOAL_HIRYU);
         addGoalBit(goals, SWORD_GOAL_SHI_SHISHI);
      } else if (level < 3 && talent < TALENT_MARTIAL_PRODIGY) {
         if (level >= 1 || talent >= TALENT_NATURAL_FIGHTER) {
            addGoalBit(goals, SWORD_GOAL_YAKKODORI);
         }
      } else {
         addGoalBit(goals, SWORD_GOAL_SHI_SHISHI);
         addGoalBit(goals, SWORD_GOAL_YAKKODORI);
      }

      return goals;
   }

   private static List<Integer> getDugongStyleGoalBits(int level, int talent) {
      List<Integer> goals = new ArrayList<>();
      if (level >= 5) {
         addGoalBit(goals, DUGONG_GOAL_JISHIN_HO);
         addGoalBit(goals, DUGONG_GOAL_SUPLEX);
      } else if (level < 4 && talent < TALENT_MARTIAL_PRODIGY) {
         if (level < 3 && talent < TALENT_MARTIAL_PRODIGY) {
            if (level < 2 && talent < TALENT_NATURAL_FIGHTER) {
               if (level >= 1 || talent >= TALENT_NATURAL_FIGHTER) {
                  addGoalBit(goals, DUGONG_GOAL_TACKLE);
               }
            } else {
               addGoalBit(goals, DUGONG_GOAL_CHARGED_PUNCH);
            }
         } else {
            addGoalBit(goals, DUGONG_GOAL_HAKAI_HO);
            addGoalBit(goals, DUGONG_GOAL_PUNCH_RUSH);
         }
      } else {
         addGoalBit(goals, DUGONG_GOAL_SPINNING_BRAWL);
         addGoalBit(goals, DUGONG_GOAL_DAMAGE_ABSORPTION);
      }

      return goals;
   }

   /**
    * Drops the bit silently once the list holds MAX_EXTRA_STYLE_GOALS entries.
    */
   private static void addGoalBit(List<Integer> goals, int goalBit) {
      if (goals.size() < MAX_EXTRA_STYLE_GOALS) {
         goals.add(goalBit);
      }

   }

   /**
    * All sword goals go in at priority 2: Yakkodori with the projectile wrapper, Shi Shishi with
    * dash and Hiryu with jump.
    */
   private static boolean addHumandrillSwordGoal(HumandrillEntity humandrill, int goalBit) {
      switch(goalBit) {
      case SWORD_GOAL_YAKKODORI:
         return addAbilityGoal(humandrill, YakkodoriAbility.INSTANCE, 2, WRAPPER_PROJECTILE);
      case SWORD_GOAL_SHI_SHISHI:
         return addAbilityGoal(humandrill, ShiShishiSonsonAbility.INSTANCE, 2, WRAPPER_DASH);
      case SWORD_GOAL_HIRYU:
         return addAbilityGoal(humandrill, HiryuKaenAbility.INSTANCE, 2, WRAPPER_JUMP);
      default:
         return false;
      }
   }

   private static boolean addDugongStyleGoal(AbstractDugongEntity dugong, int goalBit) {
      switch(goalBit) {
      case DUGONG_GOAL_TACKLE:
         return addAbilityGoal(dugong, TackleAbility.INSTANCE, 2, WRAPPER_DASH);
      case DUGONG_GOAL_CHARGED_PUNCH:
         return addAbilityGoal(dugong, ChargedPunchAbility.INSTANCE, 2, WRAPPER_CLOSE_MELEE);
      case DUGONG_GOAL_PUNCH_RUSH:
         return addAbilityGoal(dugong, PunchRushAbility.INSTANCE, 2, WRAPPER_PROJECTILE);
      case DUGONG_GOAL_DAMAGE_ABSORPTION:
         return addAbilityGoal(dugong, DamageAbsorptionAbility.INSTANCE, 2, WRAPPER_REACTIVE_GUARD);
      case DUGONG_GOAL_SPINNING_BRAWL:
         return addAbilityGoal(dugong, SpinningBrawlAbility.INSTANCE, 2, WRAPPER_GRAB);
      case DUGONG_GOAL_SUPLEX:
         return addAbilityGoal(dugong, SuplexAbility.INSTANCE, 2, WRAPPER_GRAB);
      case DUGONG_GOAL_HAKAI_HO:
         return addAbilityGoal(dugong, HakaiHoAbility.INSTANCE, 2, WRAPPER_CLOSE_MELEE);
      case DUGONG_GOAL_JISHIN_HO:
         return addAbilityGoal(dugong, JishinHoAbility.INSTANCE, 2, WRAPPER_CLOSE_MELEE);
      default:
         return false;
      }
   }

   /**
    * Builds the wrapper goal chosen by wrapperType and adds it to the selector. Nothing is tracked
    * here; callers record success in their own masks so the goal is not added twice.
    */
   private static boolean addAbilityGoal(Mob partner, RegistryObject<? extends AbilityCore<?>> ability, int priority, int wrapperType) {
      try {
         AbilityCore<?> core = ability.get();
         Goal wrapperGoal;
         switch(wrapperType) {
         case WRAPPER_DASH:
            wrapperGoal = new DashAbilityWrapperGoal<>(partner, core);
            break;
         case WRAPPER_JUMP:
            wrapperGoal = new JumpAbilityWrapperGoal<>(partner, core);
            break;
         case WRAPPER_CLOSE_MELEE:
            wrapperGoal = new CloseMeleeAbilityWrapperGoal<>(partner, core);
            break;
         case WRAPPER_GRAB:
            wrapperGoal = new GrabAbilityWrapperGoal<>(partner, core);
            break;
         case WRAPPER_REACTIVE_GUARD:
            wrapperGoal = new ReactiveGuardAbilityWrapperGoal<>(partner, core);
            break;
         default:
            wrapperGoal = new ProjectileAbilityWrapperGoal<>(partner, core);
         }

         partner.f_21345_.m_25352_(priority, wrapperGoal);
         return true;
      } catch (RuntimeException exception) {
         DugongTrainerMod.LOGGER.debug("Partner ability goal injection failed", exception);
         return false;
      }
   }

   /**
    * Repairs only when needed: a brawler move outside the species' original set is equipped, or an
    * original move is neither equipped nor passive. The repair strips every brawler move, then
    * unlocks each original move and equips it in the first free slot. Exceptions are logged and
    * the loadout is left as it was at that point.
    */
   private static void restoreDugongOriginalAbilityLoadout(AbstractDugongEntity dugong) {
      List<RegistryObject<? extends AbilityCore<?>>> originalMoves = getOriginalDugongMoves(dugong);

      try {
         AbilityCapability.get(dugong).ifPresent((data) -> {
            boolean hasIncompatibleBrawlerMove = getAllDugongBrawlerMoves().stream().anyMatch((move) -> {
               return !originalMoves.contains(move) && data.hasEquippedAbility(move.get());
            });
            boolean missingOriginalMove = originalMoves.stream().anyMatch((move) -> {
               return !data.hasEquippedAbility(move.get()) && !data.hasPassiveAbility(move.get());
            });
            if (hasIncompatibleBrawlerMove || missingOriginalMove) {
               // Leave the loadout alone while an ability is mid-charge.
               if (!data.getEquippedAbilities().stream().anyMatch(DugongTrainerEvents::isAbilityCharging)) {
                  for(RegistryObject<? extends AbilityCore<?>> ability : getAllDugongBrawlerMoves()) {
                     data.removeEquippedAbility(ability.get());
                  }

                  for(RegistryObject<? extends AbilityCore<?>> ability : originalMoves) {
                     AbilityCore<?> core = ability.get();
                     if (!data.hasUnlockedAbility(core)) {
                        data.addUnlockedAbility(core, AbilityUnlock.PROGRESSION);
                     }

                     if (!data.hasEquippedAbility(core)) {
                        data.setEquippedAbility(findPartnerAbilitySlot(data), core.createAbility());
                     }
                  }

               }
            }
         });
      } catch (RuntimeException exception) {
         DugongTrainerMod.LOGGER.debug("Dugong original ability loadout repair failed", exception);
      }

   }

   /**
    * Dugong subclasses not listed get an empty list, so any brawler move equipped on them counts
    * as incompatible and is stripped by the repair.
    */
   private static List<RegistryObject<? extends AbilityCore<?>>> getOriginalDugongMoves(AbstractDugongEntity dugong) {
      List<RegistryObject<? extends AbilityCore<?>>> moves = new ArrayList<>();
      if (dugong instanceof LegendaryMasterDugongEntity) {
         moves.add(SuplexAbility.INSTANCE);
         moves.add(SpinningBrawlAbility.INSTANCE);
         moves.add(ChargedPunchAbility.INSTANCE);
         moves.add(JishinHoAbility.INSTANCE);
         moves.add(HakaiHoAbility.INSTANCE);
         moves.add(DamageAbsorptionAbility.INSTANCE);
      } else if (dugong instanceof BoxingDugongEntity) {
         moves.add(DamageAbsorptionAbility.INSTANCE);
         moves.add(HakaiHoAbility.INSTANCE);
         moves.add(PunchRushAbility.INSTANCE);
      } else if (dugong instanceof WrestlingDugongEntity) {
         moves.add(SuplexAbility.INSTANCE);
         moves.add(SpinningBrawlAbility.INSTANCE);
      } else if (dugong instanceof WanderingDugongEntity) {
         moves.add(HakaiHoAbility.INSTANCE);
         moves.add(JishinHoAbility.INSTANCE);
         moves.add(ChargedPunchAbility.INSTANCE);
      }

      return moves;
   }

   private static List<RegistryObject<? extends AbilityCore<?>>> getAllDugongBrawlerMoves() {
      List<RegistryObject<? extends AbilityCore<?>>> moves = new ArrayList<>();
      moves.add(TackleAbility.INSTANCE);
      moves.add(ChargedPunchAbility.INSTANCE);
      moves.add(PunchRushAbility.INSTANCE);
      moves.add(HakaiHoAbility.INSTANCE);
      moves.add(DamageAbsorptionAbility.INSTANCE);
      moves.add(SpinningBrawlAbility.INSTANCE);
      moves.add(SuplexAbility.INSTANCE);
      moves.add(JishinHoAbility.INSTANCE);
      return moves;
   }

   /**
    * Dugongs go back to their species moves, while Humandrills unlock all three sword moves,
    * ignoring the rank gates used by unlockAbilitiesForRank.
    */
   private static void unlockCommandCompatibleMoves(LivingEntity partner) {
      if (partner instanceof AbstractDugongEntity) {
         AbstractDugongEntity dugong = (AbstractDugongEntity)partner;
         restoreDugongOriginalAbilityLoadout(dugong);
      } else if (partner instanceof HumandrillEntity) {
         HumandrillEntity humandrill = (HumandrillEntity)partner;
         unlockPartnerAbility(humandrill, YakkodoriAbility.INSTANCE);
         unlockPartnerAbility(humandrill, ShiShishiSonsonAbility.INSTANCE);
         unlockPartnerAbility(humandrill, HiryuKaenAbility.INSTANCE);
      }

   }

   /**
    * Raises the Haki floor first so the Busoshoku experience thresholds below see the raised
    * value. Dugongs get no brawler unlocks by rank and are restored to their species set instead.
    * Unlocks here are never reversed.
    */
   private static void unlockAbilitiesForRank(LivingEntity partner) {
      ensureHakiFloorForRank(partner);
      int level = DugongTrainingData.getLevel(partner);
      int talent = DugongTrainingData.getNaturalTalent(partner);
      if (partner instanceof AbstractDugongEntity) {
         AbstractDugongEntity dugong = (AbstractDugongEntity)partner;
         restoreDugongOriginalAbilityLoadout(dugong);
      } else if (partner instanceof HumandrillEntity) {
         HumandrillEntity humandrill = (HumandrillEntity)partner;
         if (level >= 1 || talent >= TALENT_NATURAL_FIGHTER) {
            unlockPartnerAbility(humandrill, YakkodoriAbility.INSTANCE);
         }

         if (level >= 3 || talent >= TALENT_MARTIAL_PRODIGY) {
            unlockPartnerAbility(humandrill, ShiShishiSonsonAbility.INSTANCE);
         }

         if (level >= 5) {
            unlockPartnerAbility(humandrill, HiryuKaenAbility.INSTANCE);
         }
      }

      boolean equipHaki = true;
      if (DugongTrainerConfig.COMMON.enableBusoshokuHardening.get() && meetsHakiRequirement(partner, level, DugongTrainerConfig.COMMON.busoshokuHardeningMinLevel.get(), DugongTrainerConfig.COMMON.busoshokuHardeningMinXp.get())) {
         unlockPartnerAbility(partner, BusoshokuHakiHardeningAbility.INSTANCE, equipHaki);
      }

      if (partner instanceof HumandrillEntity && DugongTrainerConfig.COMMON.enableBusoshokuImbuing.get() && !partner.m_21205_().m_41619_() && meetsHakiRequirement(partner, level, DugongTrainerConfig.COMMON.busoshokuHardeningMinLevel.get(), DugongTrainerConfig.COMMON.busoshokuHardeningMinXp.get())) {
         unlockPartnerAbility(partner, BusoshokuHakiImbuingAbility.INSTANCE, true);
      }

      if (DugongTrainerConfig.COMMON.enableBusoshokuEmission.get() && meetsHakiRequirement(partner, level, DugongTrainerConfig.COMMON.busoshokuEmissionMinLevel.get(), DugongTrainerConfig.COMMON.busoshokuEmissionMinXp.get())) {
         unlockPartnerAbility(partner, BusoshokuHakiEmissionAbility.INSTANCE, equipHaki);
      }

      if (DugongTrainerConfig.COMMON.enableFullBodyBusoshoku.get() && meetsHakiRequirement(partner, level, DugongTrainerConfig.COMMON.fullBodyBusoshokuMinLevel.get(), DugongTrainerConfig.COMMON.fullBodyBusoshokuMinXp.get())) {
         unlockPartnerAbility(partner, BusoshokuHakiFullBodyHardeningAbility.INSTANCE, equipHaki);
      }

      if (DugongTrainerConfig.COMMON.enableBusoshokuInternalDestruction.get() && meetsHakiRequirement(partner, level, DugongTrainerConfig.COMMON.busoshokuInternalDestructionMinLevel.get(), DugongTrainerConfig.COMMON.busoshokuInternalDestructionMinXp.get())) {
         unlockPartnerAbility(partner, BusoshokuHakiInternalDestructionAbility.INSTANCE, equipHaki);
      }

      if (DugongTrainingData.isPacifista(partner)) {
         unlockPartnerAbility(partner, RadicalBeamAbility.INSTANCE);
      }

   }

   private static void unlockPartnerAbility(LivingEntity partner, RegistryObject<? extends AbilityCore<?>> ability) {
      unlockPartnerAbility(partner, ability, true);
   }

   /**
    * Unlocks the core if needed and, when equip is true, equips a new instance in
    * findPartnerAbilitySlot; a core already equipped keeps its slot. Exceptions are logged and
    * swallowed.
    */
   private static void unlockPartnerAbility(LivingEntity partner, RegistryObject<? extends AbilityCore<?>> ability, boolean equip) {
      try {
         AbilityCapability.get(partner).ifPresent((data) -> {
            AbilityCore<?> core = ability.get();
            if (!data.hasUnlockedAbility(core)) {
               data.addUnlockedAbility(core, AbilityUnlock.PROGRESSION);
            }

            if (equip && !data.hasEquippedAbility(core)) {
               data.setEquippedAbility(findPartnerAbilitySlot(data), core.createAbility());
            }

         });
      } catch (RuntimeException exception) {
         DugongTrainerMod.LOGGER.debug("Partner ability unlock failed", exception);
      }

   }

   /**
    * Returns the lowest empty slot among the first MAX_PARTNER_EQUIPPED_ABILITIES.
    */
   private static int findPartnerAbilitySlot(IAbilityData data) {
      for(int slot = 0; slot < MAX_PARTNER_EQUIPPED_ABILITIES; ++slot) {
         if (data.getEquippedAbility(slot) == null) {
            return slot;
         }
      }

      // All slots taken: overwrite the last one.
      return 11;
   }

   private static void curatePartnerAbilityLoadout(LivingEntity partner) {
      try {
         AbilityCapability.get(partner).ifPresent((data) -> {
            List<RegistryObject<? extends AbilityCore<?>>> loadout = getPreferredAbilityLoadout(partner);
            for(RegistryObject<? extends AbilityCore<?>> ability : loadout) {
               AbilityCore<?> core = ability.get();
               if (!data.hasUnlockedAbility(core)) {
                  data.addUnlockedAbility(core, AbilityUnlock.PROGRESSION);
               }
            }

            if (!isPartnerLoadoutCurrent(data, loadout)) {
               if (!data.getEquippedAbilities().stream().anyMatch(DugongTrainerEvents::isAbilityCharging)) {
                  data.clearEquippedAbilities();

                  for(int slot = 0; slot < loadout.size(); ++slot) {
                     data.setEquippedAbility(slot, loadout.get(slot).get().createAbility());
                  }

               }
            }
         });
      } catch (RuntimeException exception) {
         DugongTrainerMod.LOGGER.debug("Partner ability loadout curation failed", exception);
      }

   }

   private static boolean isPartnerLoadoutCurrent(IAbilityData data, List<RegistryObject<? extends AbilityCore<?>>> loadout) {
      if (data.countEquippedAbilities() != loadout.size()) {
         return false;
      } else {
         for(int slot = 0; slot < loadout.size(); ++slot) {
            IAbility equipped = data.getEquippedAbility(slot);
            if (equipped == null || equipped.getCore() != loadout.get(slot).get()) {
               return false;
            }
         }

         return true;
      }
   }

   /**
    * A move counts as known if it is unlocked, equipped or passive.
    */
   private static boolean hasPartnerAbility(IAbilityData data, RegistryObject<? extends AbilityCore<?>> ability) {
      AbilityCore<?> core = ability.get();
      return data.hasUnlockedAbility(core) || data.hasEquippedAbility(core) || data.hasPassiveAbility(core);
   }

   /**
    * Dugongs count only moves from their species set plus Busoshoku moves, so a Boxing Dugong with
    * its three species moves and Hardening shows 4. Entities without the ability capability show
    * 0.
    */
   private static int getKnownMoveCount(LivingEntity partner) {
      return AbilityCapability.get(partner).map((data) -> {
         int count = 0;
         if (partner instanceof AbstractDugongEntity dugong) {
            for(RegistryObject<? extends AbilityCore<?>> move : getOriginalDugongMoves(dugong)) {
               count += hasPartnerAbility(data, move) ? 1 : 0;
            }

            count += getKnownBusoshokuCount(partner, data);
         } else if (partner instanceof HumandrillEntity) {
            count += hasPartnerAbility(data, YakkodoriAbility.INSTANCE) ? 1 : 0;
            count += hasPartnerAbility(data, ShiShishiSonsonAbility.INSTANCE) ? 1 : 0;
            count += hasPartnerAbility(data, HiryuKaenAbility.INSTANCE) ? 1 : 0;
            count += getKnownBusoshokuCount(partner, data);
         }

         if (DugongTrainingData.isPacifista(partner)) {
            count += hasPartnerAbility(data, RadicalBeamAbility.INSTANCE) ? 1 : 0;
         }

         return count;
      }).orElse(0);
   }

   /**
    * Four Busoshoku moves are counted for every partner, and Imbuing counts only for Humandrills.
    */
   private static int getKnownBusoshokuCount(LivingEntity partner, IAbilityData data) {
      int count = 0;
      count += hasPartnerAbility(data, BusoshokuHakiHardeningAbility.INSTANCE) ? 1 : 0;
      count += hasPartnerAbility(data, BusoshokuHakiEmissionAbility.INSTANCE) ? 1 : 0;
      count += hasPartnerAbility(data, BusoshokuHakiFullBodyHardeningAbility.INSTANCE) ? 1 : 0;
      count += hasPartnerAbility(data, BusoshokuHakiInternalDestructionAbility.INSTANCE) ? 1 : 0;
      if (partner instanceof HumandrillEntity && hasPartnerAbility(data, BusoshokuHakiImbuingAbility.INSTANCE)) {
         ++count;
      }

      return count;
   }

   /**
    * Each talent gives a one-time XP and Haki head start. A roll of 7 falls in 3 to 9 and gives
    * martial prodigy with 160 XP and 70 Haki, while a roll of 30 gives no talent and no bonus. The
    * talent is stored before unlocks run, so the unlocks see it.
    */
   private static void rollNaturalTalent(LivingEntity partner) {
      if (!DugongTrainingData.wasTalentRolled(partner)) {
         // 3% Buso-born, 7% martial prodigy, 15% natural fighter.
         int roll = partner.m_217043_().m_188503_(100);
         int talent = TALENT_NONE;
         if (roll < 3) {
            talent = TALENT_BUSO_BORN;
         } else if (roll < 10) {
            talent = TALENT_MARTIAL_PRODIGY;
         } else if (roll < 25) {
            talent = TALENT_NATURAL_FIGHTER;
         }

         DugongTrainingData.setNaturalTalent(partner, talent);
         switch(talent) {
         case TALENT_NATURAL_FIGHTER:
            DugongTrainingData.addTrainingXp(partner, 80);
            addHakiXp(partner, 20.0F, StatChangeSource.NATURAL);
            break;
         case TALENT_MARTIAL_PRODIGY:
            DugongTrainingData.addTrainingXp(partner, 160);
            addHakiXp(partner, 70.0F, StatChangeSource.NATURAL);
            break;
         case TALENT_BUSO_BORN:
            DugongTrainingData.addTrainingXp(partner, 320);
            addHakiXp(partner, 180.0F, StatChangeSource.NATURAL);
         }

         unlockAbilitiesForRank(partner);
         scheduleGoalRefresh(partner);
      }
   }

   /**
    * Tells the player why an action was refused: no bond yet, or a bond to someone else.
    */
   private static boolean requireOwnedPartner(Player player, LivingEntity partner) {
      if (!isBonded(partner)) {
         player.m_5661_(Component.m_237110_("dugongtrainer.message.need_trust", partner.m_5446_()).m_130940_(ChatFormatting.YELLOW), true);
         return false;
      } else if (!isOwnedBy(partner, player)) {
         player.m_5661_(Component.m_237110_("dugongtrainer.message.not_owner", partner.m_5446_()).m_130940_(ChatFormatting.RED), true);
         return false;
      } else {
         return true;
      }
   }

   private static boolean isSupportedPartner(Entity entity) {
      return entity instanceof AbstractDugongEntity || entity instanceof HumandrillEntity;
   }

   /**
    * Dugongs use the entity's own m_21824_(), and Humandrills use the owner stored in
    * DugongTrainingData.
    */
   private static boolean isBonded(LivingEntity partner) {
      if (partner instanceof AbstractDugongEntity) {
         AbstractDugongEntity dugong = (AbstractDugongEntity)partner;
         return dugong.m_21824_();
      } else if (partner instanceof HumandrillEntity) {
         return DugongTrainingData.getHumandrillOwner(partner).isPresent();
      } else {
         return false;
      }
   }

   private static boolean isOwnedBy(LivingEntity partner, Player player) {
      if (partner instanceof AbstractDugongEntity) {
         AbstractDugongEntity dugong = (AbstractDugongEntity)partner;
         return dugong.m_21830_(player);
      } else if (partner instanceof HumandrillEntity) {
         return DugongTrainingData.getHumandrillOwner(partner).map(player.m_20148_()::equals).orElse(false);
      } else {
         return false;
      }
   }

   /**
    * A Dugong with no owner UUID yields an empty Optional, like any unsupported entity.
    */
   private static Optional<UUID> getOwnerUuid(LivingEntity partner) {
      if (partner instanceof AbstractDugongEntity) {
         AbstractDugongEntity dugong = (AbstractDugongEntity)partner;
         return Optional.ofNullable(dugong.m_21805_());
      } else {
         return partner instanceof HumandrillEntity ? DugongTrainingData.getHumandrillOwner(partner) : Optional.empty();
      }
   }

   /**
    * A Humandrill owner is looked up by UUID in the partner's ServerLevel, so the result is null
    * when no owner is stored or the lookup finds nobody there.
    */
   private static LivingEntity getOwner(LivingEntity partner) {
      if (partner instanceof AbstractDugongEntity) {
         AbstractDugongEntity dugong = (AbstractDugongEntity)partner;
         return dugong.m_269323_();
      } else {
         if (partner instanceof HumandrillEntity && partner.m_9236_() instanceof ServerLevel) {
            ServerLevel serverLevel = (ServerLevel)partner.m_9236_();
            Optional<UUID> owner = DugongTrainingData.getHumandrillOwner(partner);
            if (owner.isPresent()) {
               return serverLevel.m_46003_(owner.get());
            }
         }

         return null;
      }
   }

   /**
    * Two ownerless entities are not treated as the same side.
    */
   private static boolean haveSameOwner(LivingEntity first, LivingEntity second) {
      Optional<UUID> firstOwner = getOwnerUuid(first);
      Optional<UUID> secondOwner = getOwnerUuid(second);
      return firstOwner.isPresent() && secondOwner.isPresent() && firstOwner.get().equals(secondOwner.get());
   }

   /**
    * Friendly means the other entity is this partner's owner, or a Dugong or Humandrill with the
    * same owner.
    */
   private static boolean isFriendlyToPartner(LivingEntity partner, LivingEntity other) {
      if (other instanceof Player) {
         Player player = (Player)other;
         if (isOwnedBy(partner, player)) {
            return true;
         }
      }

      return isSupportedPartner(other) && haveSameOwner(partner, other);
   }

   /**
    * Applies to unbonded targets too, as long as the responsible attacker is a partner.
    */
   private static boolean shouldBlockFriendlySourceAttack(LivingEntity target, Entity sourceEntity, Entity directEntity) {
      LivingEntity attacker = getResponsibleLivingEntity(sourceEntity, directEntity);
      if (attacker != null && isSupportedPartner(attacker)) {
         return isFriendlyToPartner(attacker, target);
      } else {
         return false;
      }
   }

   /**
    * Only bonded targets are protected from their own side.
    */
   private static boolean shouldBlockFriendlyDamage(LivingEntity target, Entity sourceEntity, Entity directEntity) {
      if (!isBonded(target)) {
         return false;
      } else {
         LivingEntity source = getResponsibleLivingEntity(sourceEntity, directEntity);
         return source != null && isFriendlyToPartner(target, source);
      }
   }

   /**
    * Prefers the source entity, then the direct entity, then the owner of whichever one is a
    * projectile; returns null when none of these is living.
    */
   private static LivingEntity getResponsibleLivingEntity(Entity sourceEntity, Entity directEntity) {
      if (sourceEntity instanceof LivingEntity living) {
         return living;
      } else if (directEntity instanceof LivingEntity living) {
         return living;
      } else {
         if (sourceEntity instanceof Projectile projectile) {
            if (projectile.m_19749_() instanceof LivingEntity owner) {
               return owner;
            }
         }

         if (directEntity instanceof Projectile projectile) {
            if (projectile.m_19749_() instanceof LivingEntity owner) {
               return owner;
            }
         }

         return null;
      }
   }

   /**
    * Partners are never sent at dead targets, the owner, or partners the owner owns, and wild
    * unbonded Dugongs and Humandrills are spared as well. Any other living entity qualifies,
    * including other players.
    */
   private static boolean shouldOwnerPartnersAttack(Player owner, LivingEntity target) {
      if (target.m_6084_() && target != owner) {
         if (target instanceof Player) {
            Player targetPlayer = (Player)target;
            if (targetPlayer.m_20148_().equals(owner.m_20148_())) {
               return false;
            }
         }

         return isSupportedPartner(target) ? isBonded(target) && !isOwnedBy(target, owner) : true;
      } else {
         return false;
      }
   }

   /**
    * Only a friendly target is dropped, and hostile targets are kept.
    */
   private static void clearFriendlyTarget(HumandrillEntity humandrill) {
      LivingEntity target = humandrill.m_5448_();
      if (target != null && isFriendlyToPartner(humandrill, target)) {
         humandrill.m_6710_(null);
      }
   }

   /**
    * The stay goal at priority 0 outranks the follow goal at 6, so a stay order wins whenever both
    * could run.
    */
   private static void ensureHumandrillPartnerGoals(HumandrillEntity humandrill) {
      if (!ADDED_HUMANDRILL_PARTNER_GOALS.containsKey(humandrill)) {
         humandrill.f_21345_.m_25352_(0, new DugongTrainerEvents.HumandrillStayGoal(humandrill));
         humandrill.f_21345_.m_25352_(6, new DugongTrainerEvents.HumandrillFollowOwnerGoal(humandrill));
         ADDED_HUMANDRILL_PARTNER_GOALS.put(humandrill, Boolean.TRUE);
      }
   }

   private static Component getPartnerMode(LivingEntity partner) {
      return Component.m_237113_(getPartnerModeName(partner));
   }

   private static Component getPacifistaStatus(LivingEntity partner) {
      return Component.m_237113_(getPacifistaStatusName(partner));
   }

   private static String getPacifistaStatusName(LivingEntity partner) {
      if (!DugongTrainingData.isPacifista(partner)) {
         return "not Pacifista";
      } else {
         long fuel = DugongTrainingData.getPacifistaFuelTicks(partner);
         return "Pacifista fuel " + formatFuel(fuel);
      }
   }

   /**
    * Example: 1201 ticks round up to 61 seconds and print as "1m 1s", while 0 ticks prints "0s".
    */
   private static String formatFuel(long ticks) {
      // Round up to whole seconds (20 ticks per second).
      long seconds = Math.max(0L, (ticks + 19L) / 20L);
      long minutes = seconds / 60L;
      long remainingSeconds = seconds % 60L;
      return minutes > 0L ? minutes + "m " + remainingSeconds + "s" : remainingSeconds + "s";
   }

   /**
    * Both partner kinds report staying or following, each from its own stay flag.
    */
   private static String getPartnerModeName(LivingEntity partner) {
      if (partner instanceof HumandrillEntity) {
         return DugongTrainingData.isOrderedToStay(partner) ? "staying" : "following";
      } else if (partner instanceof AbstractDugongEntity) {
         AbstractDugongEntity dugong = (AbstractDugongEntity)partner;
         return dugong.m_21827_() ? "staying" : "following";
      } else {
         return "ready";
      }
   }

   /**
    * Lookup failures count as not unlocked, so training simply gives no +1.
    */
   private static boolean hasTrainerAbility(Player player) {
      try {
         return AbilityCapability.hasUnlockedAbility(player, DugongTrainerAbility.INSTANCE.get());
      } catch (RuntimeException exception) {
         DugongTrainerMod.LOGGER.debug("Dugong Trainer ability lookup failed", exception);
         return false;
      }
   }

   private static void unlockTrainerAbility(Player player) {
      try {
         AbilityCapability.get(player).ifPresent((data) -> {
            if (!data.hasUnlockedAbility(DugongTrainerAbility.INSTANCE.get())) {
               data.addUnlockedAbility(DugongTrainerAbility.INSTANCE.get(), AbilityUnlock.PROGRESSION);
            }

         });
      } catch (RuntimeException exception) {
         DugongTrainerMod.LOGGER.debug("Dugong Trainer ability unlock failed", exception);
      }

   }

   /**
    * Levels outside 1..5 map to the untrained key, matching rankName.
    */
   private static String rankKey(int level) {
      String key;
      switch(level) {
      case 1:
         key = "dugongtrainer.rank.student";
         break;
      case 2:
         key = "dugongtrainer.rank.partner";
         break;
      case 3:
         key = "dugongtrainer.rank.guardian";
         break;
      case 4:
         key = "dugongtrainer.rank.sensei";
         break;
      case 5:
         key = "dugongtrainer.rank.master";
         break;
      default:
         key = "dugongtrainer.rank.untrained";
      }

      return key;
   }

   private static String rankName(int level) {
      String name;
      switch(level) {
      case 1:
         name = "Student";
         break;
      case 2:
         name = "Partner";
         break;
      case 3:
         name = "Guardian";
         break;
      case 4:
         name = "Sensei";
         break;
      case 5:
         name = "Master";
         break;
      default:
         name = "Untrained";
      }

      return name;
   }

   /**
    * Claims MOVE and LOOK. It starts only above distance 36.0 from the owner and continues while
    * above 16.0; the gap between the two keeps it from starting and stopping on alternate ticks
    * near the owner.
    */
   private static final class HumandrillFollowOwnerGoal extends Goal {
      private final HumandrillEntity humandrill;
      private LivingEntity owner;
      private int timeToRecalcPath;

      private HumandrillFollowOwnerGoal(HumandrillEntity humandrill) {
         this.humandrill = humandrill;
         this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
      }

      public boolean m_8036_() {
         if (DugongTrainerEvents.isBonded(this.humandrill) && !DugongTrainingData.isOrderedToStay(this.humandrill)) {
            LivingEntity foundOwner = DugongTrainerEvents.getOwner(this.humandrill);
            if (foundOwner != null && foundOwner.m_6084_()) {
               // Only start following once the owner is more than 6 blocks away.
               if (this.humandrill.m_20280_(foundOwner) < 36.0D) {
                  return false;
               } else {
                  this.owner = foundOwner;
                  return true;
               }
            } else {
               return false;
            }
         } else {
            return false;
         }
      }

      /**
       * Uses the owner cached at start, and a stay order ends the goal at once.
       */
      public boolean m_8045_() {
         return this.owner != null && this.owner.m_6084_() && !DugongTrainingData.isOrderedToStay(this.humandrill) && this.humandrill.m_20280_(this.owner) > 16.0D;
      }

      public void m_8056_() {
         this.timeToRecalcPath = 0;
      }

      /**
       * Drops the cached owner and stops navigation so the Humandrill does not keep walking after
       * the goal ends.
       */
      @Override
      public void m_8041_() {
         this.owner = null;
         this.humandrill.m_21573_().m_26573_();
      }

      /**
       * Looks at the owner every tick but repaths only every 10 ticks, at speed 1.1.
       */
      public void m_8037_() {
         if (this.owner != null) {
            this.humandrill.m_21563_().m_24960_(this.owner, 10.0F, this.humandrill.m_8132_());
            if (--this.timeToRecalcPath <= 0) {
               this.timeToRecalcPath = 10;
               this.humandrill.m_21573_().m_5624_(this.owner, 1.1D);
            }

         }
      }
   }

   /**
    * Claims JUMP and MOVE, so lower-priority movement goals cannot run while the stay order lasts;
    * target and path are cleared on start and on every tick.
    */
   private static final class HumandrillStayGoal extends Goal {
      private final HumandrillEntity humandrill;

      private HumandrillStayGoal(HumandrillEntity humandrill) {
         this.humandrill = humandrill;
         this.m_7021_(EnumSet.of(Goal.Flag.JUMP, Goal.Flag.MOVE));
      }

      public boolean m_8036_() {
         return DugongTrainingData.isOrderedToStay(this.humandrill);
      }

      public boolean m_8045_() {
         return DugongTrainingData.isOrderedToStay(this.humandrill);
      }

      public void m_8056_() {
         this.humandrill.m_6710_(null);
         this.humandrill.m_21573_().m_26573_();
      }

      public void m_8037_() {
         this.humandrill.m_6710_(null);
         this.humandrill.m_21573_().m_26573_();
      }
   }

   private static final class PartnerPacifistaRadicalBeamGoal extends PacifistaRadicalBeamGoal {
      private final Mob partner;

      private PartnerPacifistaRadicalBeamGoal(Mob partner) {
         super(partner);
         this.partner = partner;
      }

      /**
       * Tops cola up before every start check so low cola does not stop the beam, then applies the
       * shared partner gate.
       */
      public boolean m_8036_() {
         if (DugongTrainerConfig.COMMON.enablePacifistaRadicalBeam.get() && DugongTrainingData.isPacifista(this.partner)) {
            DugongTrainerEvents.fillPacifistaCola(this.partner, false);
            return DugongTrainerEvents.canUsePartnerAbilityWrapper(this.partner, this);
         } else {
            return false;
         }
      }

      @Override
      public boolean m_8045_() {
         // Stops as soon as the Pacifista flag is cleared or the target is no longer hostile,
         // before the parent's own conditions are consulted.
         return DugongTrainingData.isPacifista(this.partner) && DugongTrainerEvents.hasHostileTarget(this.partner) && super.m_8045_();
      }
   }

   /**
    * Replaces the parent's start condition with the shared partner gate and adds the
    * hostile-target check to continuing.
    */
   private static final class PartnerHakiAbilityWrapperGoal<A extends IAbility> extends HakiAbilityWrapperGoal<A> {
      private final Mob partner;

      private PartnerHakiAbilityWrapperGoal(Mob partner, AbilityCore<A> abilityCore) {
         super(partner, abilityCore);
         this.partner = partner;
      }

      public boolean m_8036_() {
         return DugongTrainerEvents.canUsePartnerAbilityWrapper(this.partner, this);
      }

      @Override
      public boolean m_8045_() {
         return DugongTrainerEvents.hasHostileTarget(this.partner) && super.m_8045_();
      }
   }
}
