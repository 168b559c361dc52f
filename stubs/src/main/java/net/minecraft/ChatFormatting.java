// Stand-in for Minecraft (not Minecraft's code): the text colours the mod uses.
package net.minecraft;

public enum ChatFormatting {
    RED, YELLOW, AQUA, GREEN, GOLD, GRAY, DARK_AQUA, LIGHT_PURPLE
}
