// Stand-in for Minecraft (not Minecraft's code): a particle kind a level can be asked to show.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
