// Stand-in for Minecraft (not Minecraft's code): the sounds the mod names.
package net.minecraft.sounds;

/**
 * Each field is a bare instance with no id; in Minecraft each is a registered sound.
 */
public final class SoundEvents {
    public static final SoundEvent f_11736_ = new SoundEvent();
    public static final SoundEvent f_11806_ = new SoundEvent();
    public static final SoundEvent f_11871_ = new SoundEvent();
    public static final SoundEvent f_11911_ = new SoundEvent();
    public static final SoundEvent f_11912_ = new SoundEvent();
    public static final SoundEvent f_11913_ = new SoundEvent();
    public static final SoundEvent f_12275_ = new SoundEvent();
    public static final SoundEvent f_12313_ = new SoundEvent();
    public static final SoundEvent f_12314_ = new SoundEvent();
    public static final SoundEvent f_12316_ = new SoundEvent();
    public static final SoundEvent f_12317_ = new SoundEvent();
    public static final SoundEvent f_12346_ = new SoundEvent();

    private SoundEvents() {
    }
}
