/*
 * Builds the shared harness: the static block runs once per JVM and sets up the host and the mod,
 * and each instance then adds a fresh server level, a player at x = 0 and a client level that
 * wraps that server level. Tests place entities along the x axis at y 64, fire right-clicks with
 * interact, move time with tick and read chat through lastMessage and the player's message list.
 */
package com.obnevio.dugongtrainer;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.obnevio.dugongtrainer.client.DugongTrainerClientEvents;
import com.obnevio.dugongtrainer.config.DugongTrainerConfig;
import com.obnevio.dugongtrainer.data.DugongTrainingData;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import xyz.pixelatedw.mineminenomi.entities.mobs.animals.BoxingDugongEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.HumandrillEntity;
import xyz.pixelatedw.mineminenomi.init.ModEntities;

/** One integrated game: the host loads the mod once per run; each test gets a fresh level, default config and a player. */
final class TestWorld {
    /**
     * Filled once by the static block and shared by all instances, so command() uses the same
     * dispatcher in every test.
     */
    static final CommandDispatcher<CommandSourceStack> COMMANDS = new CommandDispatcher<>();

    static {
        // Set first in the block, so the mod and the client event class are set up in a client
        // environment.
        FMLEnvironment.dist = Dist.CLIENT;
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModEntities.register(modBus);
        new DugongTrainerMod();
        modBus.register(DugongTrainerClientEvents.class);
        // Posted once here; LoadTest posts the event again to its own dispatcher.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(COMMANDS));
    }

    final ServerLevel level = new ServerLevel();
    /**
     * This field comes after level because the player is added to it; standing at x = 0, the
     * player is exactly x blocks from every entity placed by add.
     */
    final ServerPlayer player = this.add(new ServerPlayer(this.level, new GameProfile(UUID.randomUUID(), "Trainer")), 0);

    TestWorld() {
        // Each constructor installs a fresh in-memory config, which clears values set by earlier
        // tests.
        DugongTrainerConfig.SPEC.setConfig(CommentedConfig.inMemory());
        // Points the client at a level built over this test's server level, so client-side sync in
        // each test is tied to the current world.
        Minecraft.m_91087_().f_91073_ = new ClientLevel(this.level);
    }

    <T extends Entity> T add(T entity, double x) {
        // Only x varies; y is fixed at 64 and z at 0.
        entity.m_6034_(x, 64.0D, 0.0D);
        this.level.m_7967_(entity);
        return entity;
    }

    BoxingDugongEntity tamedDugong(double x) {
        BoxingDugongEntity dugong = this.add(new BoxingDugongEntity(this.level), x);
        dugong.m_21828_(this.player);
        return dugong;
    }

    HumandrillEntity bondedHumandrill(double x) {
        HumandrillEntity humandrill = this.add(new HumandrillEntity(this.level), x);
        // The owner is stored as the player's UUID together with "Trainer", the same name as the
        // player's profile.
        DugongTrainingData.setHumandrillOwner(humandrill, this.player.m_20148_(), "Trainer");
        return humandrill;
    }

    ServerPlayer otherPlayer() {
        // A second player named "Stranger", one block from the first.
        return this.add(new ServerPlayer(this.level, new GameProfile(UUID.randomUUID(), "Stranger")), 1);
    }

    /** The player right-clicks the target holding the stack, as the host posts it. */
    PlayerInteractEvent.EntityInteract interact(Entity target, ItemStack stack, boolean sneaking) {
        // The stack and the sneak flag are set on the player before posting, so handlers read them
        // from the player as they would in game.
        this.player.m_21008_(InteractionHand.MAIN_HAND, stack);
        this.player.m_20260_(sneaking);
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this.player, InteractionHand.MAIN_HAND, target);
        MinecraftForge.EVENT_BUS.post(event);
        // Returned so callers can check isCanceled.
        return event;
    }

    String lastMessage() {
        List<Component> messages = this.player.getMessages();
        // An empty string when there are no messages, so text assertions fail with a mismatch
        // rather than an index error.
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1).getString();
    }

    int command(String command) throws CommandSyntaxException {
        return COMMANDS.execute(command, new CommandSourceStack(this.player, 2));
    }

    void tick(int ticks) {
        // One level tick per pass; tick(0) does nothing.
        for (int tick = 0; tick < ticks; tick++) {
            this.level.tick();
        }
    }
}
