// Stand-in for Minecraft (not Minecraft's code): the sound categories the mod uses.
package net.minecraft.sounds;

public enum SoundSource {
    NEUTRAL, HOSTILE
}
