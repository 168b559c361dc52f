/*
 * Tests how a player handles partners with clicks and hits: an empty hand switches between stay
 * and follow, a bonded Humandrill's goals follow or hold, a heavy hit bonds a wild Humandrill,
 * held weapons and armour get equipped, and a right-click's item is examined in a fixed order.
 * Every click goes through TestWorld.interact, which posts an EntityInteract event and returns it,
 * so tests can also check whether the mod cancelled it and left vanilla handling to run.
 */
package com.obnevio.dugongtrainer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obnevio.dugongtrainer.data.DugongTrainingData;
import com.obnevio.dugongtrainer.init.DugongTrainerItems;

import java.util.Optional;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TieredItem;

import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.entities.mobs.animals.BoxingDugongEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.HumandrillEntity;
import xyz.pixelatedw.mineminenomi.init.ModItems;

class PartnerHandlingTest {
    private final TestWorld world = new TestWorld();

    /**
     * Picks the goal whose simple class name matches from humandrill.f_21345_'s available goals
     * and throws if none matches, so a renamed goal fails at lookup.
     */
    private static Goal goal(HumandrillEntity humandrill, String name) {
        return humandrill.f_21345_.getAvailableGoals().keySet().stream()
                .filter(goal -> goal.getClass().getSimpleName().equals(name)).findFirst().orElseThrow();
    }

    @Test
    void anEmptyHandTogglesStayWhichClearsTargetAndPath() {
        BoxingDugongEntity dugong = this.world.tamedDugong(3);
        // A wild Humandrill five blocks off gives the dugong a target and a path, so the stay
        // toggle has state to clear.
        HumandrillEntity wild = this.world.add(new HumandrillEntity(this.world.level), 8);
        dugong.m_6710_(wild);
        dugong.m_21573_().m_5624_(wild, 1.0D);

        this.world.interact(dugong, ItemStack.f_41583_, false);
        assertTrue(dugong.m_21827_());
        assertNull(dugong.m_5448_());
        assertTrue(dugong.m_21573_().m_26571_());
        assertEquals("Boxing Dugong will stay here.", this.world.lastMessage());
        // A second empty-hand click reverses the first.
        this.world.interact(dugong, ItemStack.f_41583_, false);
        assertFalse(dugong.m_21827_());
        assertEquals("Boxing Dugong will follow you.", this.world.lastMessage());
    }

    @Test
    void aBondedHumandrillFollowsItsOwnerFromAfarAndHoldsWhenToldToStay() {
        HumandrillEntity humandrill = this.world.bondedHumandrill(10);
        this.world.tick(1);
        Goal stay = goal(humandrill, "HumandrillStayGoal");
        Goal follow = goal(humandrill, "HumandrillFollowOwnerGoal");
        // The goal map holds 0 for stay and 6 for follow, so stay sorts ahead of follow.
        assertEquals(0, humandrill.f_21345_.getAvailableGoals().get(stay));
        assertEquals(6, humandrill.f_21345_.getAvailableGoals().get(follow));

        // Ten blocks from the owner at x = 0 and not told to stay, follow can start and stay
        // cannot.
        assertFalse(stay.m_8036_());
        assertTrue(follow.m_8036_());
        // Starting follow and ticking it once should set the owner as both the path destination
        // and the look target.
        follow.m_8056_();
        follow.m_8037_();
        assertSame(this.world.player, humandrill.m_21573_().getDestination());
        assertSame(this.world.player, humandrill.m_21563_().getLookAt());

        this.world.interact(humandrill, ItemStack.f_41583_, false);
        assertEquals("Humandrill will stay here.", this.world.lastMessage());
        assertTrue(humandrill.m_21573_().m_26571_());
        assertFalse(follow.m_8036_());
        assertTrue(stay.m_8036_());
        // A target assigned while staying is cleared by the stay goal's tick.
        humandrill.m_6710_(this.world.add(new BoxingDugongEntity(this.world.level), 12));
        stay.m_8037_();
        assertNull(humandrill.m_5448_());

        this.world.interact(humandrill, ItemStack.f_41583_, false);
        assertEquals("Humandrill will follow you.", this.world.lastMessage());
        // At x = 4, four blocks from the owner, follow does not start even after following
        // resumes.
        humandrill.m_6034_(4.0D, 64.0D, 0.0D);
        assertFalse(follow.m_8036_());
    }

    @Test
    void aPlayersHeavyHitBondsAWildHumandrillWhileALightHitHurtsIt() {
        HumandrillEntity bonded = this.world.add(new HumandrillEntity(this.world.level), 2);
        HumandrillEntity hurt = this.world.add(new HumandrillEntity(this.world.level), 3);
        // The player is both the direct and the causing entity, as with a bare punch.
        DamageSource punch = new DamageSource(this.world.player, this.world.player);

        // A 25-point hit bonds the Humandrill: hurt returns false, health stays at 20 and
        // persistence is switched on.
        assertFalse(bonded.m_6469_(punch, 25.0F));
        assertEquals(Optional.of(this.world.player.m_20148_()), DugongTrainingData.getHumandrillOwner(bonded));
        assertEquals(20.0F, bonded.m_21223_());
        assertTrue(bonded.isPersistenceRequired());
        assertEquals("Humandrill yields and bonds with you!", this.world.lastMessage());

        // A 5-point hit is applied normally, 40 − 5 = 35, and no owner is recorded.
        assertTrue(hurt.m_6469_(punch, 5.0F));
        assertEquals(35.0F, hurt.m_21223_());
        assertEquals(Optional.empty(), DugongTrainingData.getHumandrillOwner(hurt));
    }

    @Test
    void anOwnerArmsAHumandrillAndGetsTheOldPieceBack() {
        HumandrillEntity humandrill = this.world.bondedHumandrill(3);
        // Two swords: one goes into the hand and one stays in the caller's stack.
        ItemStack swords = new ItemStack(Items.IRON_SWORD, 2);

        this.world.interact(humandrill, swords, false);
        assertSame(Items.IRON_SWORD, humandrill.m_21205_().m_41720_());
        assertEquals(1, humandrill.m_21205_().m_41613_());
        assertEquals(1, swords.m_41613_());
        assertEquals(1.0F, humandrill.getDropChance(EquipmentSlot.MAINHAND));
        assertTrue(this.world.lastMessage().startsWith("Humandrill now wields "), this.world.lastMessage());

        // Handing over an axe replaces the sword, which goes back into the player's inventory.
        this.world.interact(humandrill, new ItemStack(new AxeItem(7.0F, new Item.Properties())), false);
        assertEquals(1, this.world.player.m_150109_().m_18947_(Items.IRON_SWORD));

        // With the inventory filled, the axe that gets replaced is dropped instead.
        for (int slot = 0; slot < 36; slot++) {
            this.world.player.m_150109_().m_36054_(new ItemStack(Items.f_41910_, 64));
        }
        this.world.interact(humandrill, new ItemStack(new TieredItem(3.0F, new Item.Properties())), false);
        assertTrue(humandrill.m_21205_().m_41720_() instanceof TieredItem);
        assertTrue(this.world.player.getDropped().get(0).m_41720_() instanceof AxeItem);

        // Armour goes to the HEAD slot rather than the hand, and also gets a full drop chance.
        this.world.interact(humandrill, new ItemStack(Items.IRON_HELMET), false);
        assertSame(Items.IRON_HELMET, humandrill.m_6844_(EquipmentSlot.HEAD).m_41720_());
        assertEquals(1.0F, humandrill.getDropChance(EquipmentSlot.HEAD));
        assertTrue(this.world.lastMessage().startsWith("Humandrill now wears "), this.world.lastMessage());

        ItemStack nameTag = new ItemStack(Items.f_42656_);
        // An item that is neither weapon nor armour is not handled: the event stays uncancelled
        // and the nameTag stack keeps its one item.
        assertFalse(this.world.interact(humandrill, nameTag, false).isCanceled());
        assertEquals(1, nameTag.m_41613_());
    }

    @Test
    void aRightClickIsReadInOrderEmptyHandCoreColaWeaponArmorThenSneak() {
        HumandrillEntity humandrill = this.world.bondedHumandrill(3);
        ItemStack core = new ItemStack(DugongTrainerItems.PACIFISTA_CORE.get());
        ItemStack sword = new ItemStack(Items.IRON_SWORD);

        // Sneaking with an empty hand shows the status instead of toggling stay, so the stay flag
        // remains false.
        this.world.interact(humandrill, ItemStack.f_41583_, true);
        assertTrue(this.world.lastMessage().startsWith("Humandrill: Untrained | XP 0/80"), this.world.lastMessage());
        assertFalse(DugongTrainingData.isOrderedToStay(humandrill));

        // Core and cola are checked before weapons, so a Humandrill that is neither a Master nor a
        // Pacifista answers with a refusal instead of equipping them.
        this.world.interact(humandrill, core, false);
        assertEquals("Humandrill must be a Master before it can take a Pacifista Core.", this.world.lastMessage());
        this.world.interact(humandrill, new ItemStack(ModItems.COLA.get()), false);
        assertEquals("Humandrill is not a Pacifista.", this.world.lastMessage());

        // While sneaking, the core, the sword and the helmet all pass through: no event is
        // cancelled, no message is sent, nothing is equipped and the core is not used up.
        int seen = this.world.player.getMessages().size();
        assertFalse(this.world.interact(humandrill, core, true).isCanceled());
        assertFalse(this.world.interact(humandrill, sword, true).isCanceled());
        assertFalse(this.world.interact(humandrill, new ItemStack(Items.IRON_HELMET), true).isCanceled());
        assertEquals(seen, this.world.player.getMessages().size());
        assertTrue(humandrill.m_21205_().m_41619_());
        assertEquals(1, core.m_41613_());
    }
}
