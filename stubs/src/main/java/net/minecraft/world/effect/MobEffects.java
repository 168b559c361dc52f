// Stand-in for Minecraft (not Minecraft's code): the effects the mod names.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect f_19597_ = new MobEffect();
    public static final MobEffect f_19600_ = new MobEffect();
    public static final MobEffect f_19606_ = new MobEffect();
    public static final MobEffect f_19613_ = new MobEffect();

    private MobEffects() {
    }
}
