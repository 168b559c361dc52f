// Stand-in for Minecraft (not Minecraft's code): a particle kind without options.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
}
