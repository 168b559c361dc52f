/*
 * Boots the mod the way a Forge client would, then drives one short play session against it. Mod
 * setup comes first, in this order: client distribution, host entity registrations, the mod's
 * constructor and its client listeners on the mod bus, common configs, then renderer registration.
 * Next come a server level, a client level over it, a command dispatcher filled through
 * RegisterCommandsEvent, and a player and a dugong, with each entity's join event posted by hand.
 * After two right-click interactions, the commands and 100 ticks, the player's messages are
 * printed and one render pass lists the textures it asked for.
 */
package com.obnevio.dugongtrainer.example;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.obnevio.dugongtrainer.DugongTrainerMod;
import com.obnevio.dugongtrainer.client.DugongTrainerClientEvents;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import xyz.pixelatedw.mineminenomi.entities.mobs.animals.BoxingDugongEntity;
import xyz.pixelatedw.mineminenomi.init.ModEntities;

/**
 * The host's part for one integrated game, and no more: it loads the mod as the game would, puts a
 * player and its tamed boxing dugong in a level, feeds and inspects the dugong, runs each program
 * argument as a typed command, ticks the world and prints what the player saw.
 */
public final class HostExample {
    private HostExample() {
    }

    @SuppressWarnings("unchecked")
    public static void main(String[] args) {
        // Set before anything else, so the mod's constructor and listeners, which run next,
        // already see a client distribution.
        FMLEnvironment.dist = Dist.CLIENT;
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModEntities.register(modBus);
        new DugongTrainerMod();
        // The host's doing for @Mod.EventBusSubscriber(bus = MOD, value = CLIENT) on a client.
        modBus.register(DugongTrainerClientEvents.class);
        // Loaded only after the mod is constructed, so any config the constructor registered is
        // among those read.
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, Path.of("config"));
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        // The event object is kept because its provider for the boxing dugong builds the renderer
        // used at the end.
        modBus.post(renderers);

        ServerLevel level = new ServerLevel();
        Minecraft.m_91087_().f_91073_ = new ClientLevel(level);
        CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
        // Posting on the Forge bus lets the mod's command listener add its commands to this local
        // dispatcher, the only one the arguments below are run against.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        ServerPlayer player = new ServerPlayer(level, new GameProfile(UUID.randomUUID(), "Steve"));
        BoxingDugongEntity dugong = new BoxingDugongEntity(level);
        dugong.m_6034_(3.0D, 0.0D, 0.0D);
        dugong.m_21828_(player);
        // The join event is posted by hand right after each add, player before dugong.
        for (Entity entity : List.of(player, dugong)) {
            level.m_7967_(entity);
            MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, level));
        }

        rightClick(player, dugong, new ItemStack(Items.f_41910_, 8), false);
        rightClick(player, dugong, ItemStack.f_41583_, true);
        // Permission level 2; CommandTest shows that a level-1 source is refused by the mod's
        // commands.
        CommandSourceStack source = new CommandSourceStack(player, 2);
        // Each argument is one whole command line, so a command with spaces must be passed as a
        // single quoted argument; with no arguments only the status command runs.
        for (String command : args.length == 0 ? new String[] {"dugongtrainer status"} : args) {
            try {
                commands.execute(command, source);
            } catch (CommandSyntaxException exception) {
                // A syntax error is reported through the source instead of ending the run, so
                // later commands still execute.
                source.m_81352_(Component.m_237113_(exception.getMessage()));
            }
        }
        for (int tick = 0; tick < 100; tick++) {
            level.tick();
        }

        for (Component message : player.getMessages()) {
            System.out.println(message.getString());
        }
        EntityRendererProvider<BoxingDugongEntity> provider =
                (EntityRendererProvider<BoxingDugongEntity>) renderers.getProvider(ModEntities.BOXING_DUGONG.get());
        EntityRenderer<BoxingDugongEntity> renderer = provider.m_174009_(new EntityRendererProvider.Context());
        List<ResourceLocation> drawn = new ArrayList<>();
        // Records one texture each time the renderer asks for a buffer, not once per vertex, and
        // hands back a consumer that drops every vertex.
        renderer.m_7392_(dugong, 0.0F, 0.0F, new PoseStack(), renderType -> {
            drawn.add(renderType.texture());
            return (x, y, z, red, green, blue, alpha, u, v, overlay, light, normalX, normalY, normalZ) -> { };
        }, 15728880);
        System.out.println("Dugong drawn with " + drawn);
    }

    /**
     * Puts the stack in the main hand, sets the sneak flag from the argument and posts the
     * entity-interact event; only the sneak flag is cleared afterwards, so the held stack stays in
     * hand.
     */
    private static void rightClick(ServerPlayer player, Entity target, ItemStack held, boolean sneaking) {
        player.m_21008_(InteractionHand.MAIN_HAND, held);
        player.m_20260_(sneaking);
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, target));
        player.m_20260_(false);
    }
}
