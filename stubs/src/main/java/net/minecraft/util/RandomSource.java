// Stand-in for Minecraft (not Minecraft's code): an entity's random source; tests may seed it.
package net.minecraft.util;

import java.util.Random;

public final class RandomSource {
    private final Random random = new Random();

    public static RandomSource m_216327_() {
        return new RandomSource();
    }

    public void m_188584_(long seed) {
        this.random.setSeed(seed);
    }

    public boolean m_188499_() {
        return this.random.nextBoolean();
    }

    public float m_188501_() {
        return this.random.nextFloat();
    }

    public int m_188503_(int bound) {
        return this.random.nextInt(bound);
    }
}
