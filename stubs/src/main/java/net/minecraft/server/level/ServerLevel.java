// Stand-in for Minecraft (not Minecraft's code): the server level; it ticks its entities and records the particles, sounds and explosions asked of it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

/**
 * Records what it is asked to show, play or explode instead of sending or doing it, unlike
 * Minecraft; the lists only grow.
 */
public class ServerLevel extends Level {
    private final List<ParticleOptions> particles = new ArrayList<>();
    private final List<SoundEvent> sounds = new ArrayList<>();
    private final List<Explosion> explosions = new ArrayList<>();

    public ServerLevel() {
        super(false);
    }

    /** One game tick: the game time advances and each living entity ticks, between the level tick's start and end. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
        this.gameTime++;
        for (Entity entity : this.getEntities()) {
            if (entity instanceof LivingEntity living && !entity.m_213877_()
                    && !MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(living))) {
                // Ticking only adds one to f_19797_ here; no movement, AI or other entity logic
                // runs.
                entity.f_19797_++;
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
    }

    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        this.particles.add(particle);
        // Returns the requested count, where Minecraft returns how many players the particles were
        // sent to.
        return count;
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        this.sounds.add(sound);
    }

    public Explosion m_254849_(Entity source, double x, double y, double z, float power, ExplosionInteraction interaction) {
        // Nothing is broken or damaged, unlike Minecraft; the explosion is only recorded.
        Explosion explosion = new Explosion(source, power, interaction);
        this.explosions.add(explosion);
        return explosion;
    }

    public List<ParticleOptions> getParticles() {
        return this.particles;
    }

    public List<SoundEvent> getSounds() {
        return this.sounds;
    }

    public List<Explosion> getExplosions() {
        return this.explosions;
    }

    public record Explosion(Entity source, float power, ExplosionInteraction interaction) {
    }
}
