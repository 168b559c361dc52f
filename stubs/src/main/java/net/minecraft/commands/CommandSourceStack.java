// Stand-in for Minecraft (not Minecraft's code): who runs a command, with a permission level; feedback goes to the player's chat.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) {
        return this.permissionLevel >= level;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (this.player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return this.player;
    }

    public void m_81352_(Component message) {
        this.player.m_5661_(message.m_6881_().m_130940_(ChatFormatting.RED), false);
    }

    /**
     * allowLogging is ignored here; Minecraft also broadcasts logged successes to operators.
     */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        this.player.m_5661_(message.get(), false);
    }
}
