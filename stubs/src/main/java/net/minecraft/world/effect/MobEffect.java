// Stand-in for Minecraft (not Minecraft's code): a status effect kind.
package net.minecraft.world.effect;

public class MobEffect {
}
