// Stand-in for Minecraft (not Minecraft's code): a level with its entities, game time and side.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public final boolean f_46443_;
    private final List<Entity> entities = new ArrayList<>();
    protected long gameTime;

    protected Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    public boolean m_5776_() {
        return this.f_46443_;
    }

    public long m_46467_() {
        return this.gameTime;
    }

    /**
     * Adds without posting EntityJoinLevelEvent or refusing a repeated UUID, both of which
     * Minecraft's server level does.
     */
    public boolean m_7967_(Entity entity) {
        return this.entities.add(entity);
    }

    /** The entities still in the level (removed ones are gone). */
    public List<Entity> getEntities() {
        this.entities.removeIf(Entity::m_213877_);
        return new ArrayList<>(this.entities);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : this.getEntities()) {
            if (type.isInstance(entity) && entity.m_20191_().m_82381_(area) && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public Player m_46003_(UUID uuid) {
        for (Entity entity : this.getEntities()) {
            if (entity instanceof Player player && player.m_20148_().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    public enum ExplosionInteraction {
        NONE, BLOCK, MOB, TNT
    }
}
