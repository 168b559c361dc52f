// Stand-in for Minecraft (not Minecraft's code): an effect given to an entity.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        // Duration and amplifier are dropped here; Minecraft keeps both.
        this.effect = effect;
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this(effect, duration, amplifier);
    }

    public MobEffect m_19544_() {
        return this.effect;
    }
}
