// Stand-in for Minecraft (not Minecraft's code): a sound a level can be asked to play.
package net.minecraft.sounds;

public class SoundEvent {
}
