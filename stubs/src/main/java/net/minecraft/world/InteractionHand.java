// Stand-in for Minecraft (not Minecraft's code): the hand used in an interaction.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
