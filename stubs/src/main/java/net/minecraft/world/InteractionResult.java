// Stand-in for Minecraft (not Minecraft's code): the outcome of an interaction.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, PASS
}
