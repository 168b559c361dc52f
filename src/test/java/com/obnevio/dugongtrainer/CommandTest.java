/*
 * Checks the dugongtrainer commands, reading the value TestWorld.command returns as each command's
 * result. Every command acts on the nearest dugong or humandrill within 12 blocks and answers in a
 * chat message. Out-of-range arguments are refused with a syntax error.
 */
package com.obnevio.dugongtrainer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.obnevio.dugongtrainer.client.DugongTrainerClientData;
import com.obnevio.dugongtrainer.data.DugongTrainingData;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;

import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.entities.mobs.animals.BoxingDugongEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.HumandrillEntity;

class CommandTest {
    @Test
    void commandsWorkOnTheNearestPartner() throws CommandSyntaxException {
        TestWorld world = new TestWorld();
        BoxingDugongEntity dugong = world.tamedDugong(3);
        // Both partners are in range. The test name and the humandrill's XP staying at 0 show that
        // only the nearest one, the dugong, is acted on.
        HumandrillEntity humandrill = world.bondedHumandrill(6);

        assertEquals(1, world.command("dugongtrainer level 3"));
        assertEquals("Set Boxing Dugong to Guardian (360 XP).", world.lastMessage());
        world.command("dugongtrainer addxp 5");
        assertEquals("Added 5 XP to Boxing Dugong: 365/600 XP.", world.lastMessage());
        world.command("dugongtrainer xp 600");
        assertEquals("Set Boxing Dugong to 600 XP (Sensei).", world.lastMessage());
        dugong.m_21153_(10);
        world.command("dugongtrainer heal 4");
        // Heal 4 from 10 gives 14 of a 160 maximum at Sensei; heal with no amount fills health to
        // the maximum.
        assertEquals("Healed Boxing Dugong for 4.0. Health 14.0/160.0.", world.lastMessage());
        world.command("dugongtrainer heal");
        assertEquals(160, dugong.m_21223_());
        world.command("dugongtrainer pacifista");
        assertEquals("Converted Boxing Dugong to Pacifista partner with 30m 0s fuel.", world.lastMessage());
        assertTrue(DugongTrainerClientData.isPacifista(dugong));
        world.command("dugongtrainer status");
        // Only the start of the message is fixed. After the pacifista command, status shows Master
        // at 900/900, up from the 600 XP set earlier.
        assertTrue(world.lastMessage().startsWith("Boxing Dugong: Master, XP 900/900"), world.lastMessage());
        assertEquals(0, DugongTrainingData.getXp(humandrill));
    }

    @Test
    void everyCommandFailsWithNoPartnerWithin12BlocksAndRefusesArgumentsOutOfRange() throws CommandSyntaxException {
        TestWorld world = new TestWorld();
        BoxingDugongEntity distant = world.tamedDugong(14);
        for (String command : List.of("status", "master", "level 2", "xp 5", "addxp 5", "heal", "heal 3", "pacifista")) {
            // With no partner in reach, each command returns 0 and reports the same message
            // instead of throwing.
            assertEquals(0, world.command("dugongtrainer " + command), command);
            assertEquals("No Dugong or Humandrill found within 12 blocks.", world.lastMessage());
        }
        // A failed lookup must not create training data on the distant dugong.
        assertFalse(DugongTrainingData.hasData(distant));

        world.tamedDugong(3);
        // Each value lies just past an accepted one: levels above 5 or below 0, XP above 900,
        // added XP of 0 or above 900, and a heal of 0.
        for (String command : List.of("level 6", "level -1", "xp 901", "addxp 0", "addxp 901", "heal 0")) {
            assertThrows(CommandSyntaxException.class, () -> world.command("dugongtrainer " + command), command);
        }
        // Run straight on the dispatcher with a level-1 source, even status fails with a syntax
        // error.
        assertThrows(CommandSyntaxException.class,
                () -> TestWorld.COMMANDS.execute("dugongtrainer status", new CommandSourceStack(world.player, 1)));
    }
}
