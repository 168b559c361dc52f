// Stand-in for Minecraft (not Minecraft's code): the particle kinds the mod names.
package net.minecraft.core.particles;

/**
 * Each field is a bare instance with no id; in Minecraft each is a registered particle type.
 */
public final class ParticleTypes {
    public static final SimpleParticleType f_123747_ = new SimpleParticleType();
    public static final SimpleParticleType f_123748_ = new SimpleParticleType();
    public static final SimpleParticleType f_123750_ = new SimpleParticleType();
    public static final SimpleParticleType f_123759_ = new SimpleParticleType();
    public static final SimpleParticleType f_123766_ = new SimpleParticleType();
    public static final SimpleParticleType f_123797_ = new SimpleParticleType();
    public static final SimpleParticleType f_123808_ = new SimpleParticleType();
    public static final SimpleParticleType f_123812_ = new SimpleParticleType();
    public static final SimpleParticleType f_123813_ = new SimpleParticleType();
    public static final SimpleParticleType f_175830_ = new SimpleParticleType();

    private ParticleTypes() {
    }
}
