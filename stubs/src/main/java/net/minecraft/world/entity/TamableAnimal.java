// Stand-in for Minecraft (not Minecraft's code): a mob a player can tame and order to sit.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Mob {
    private boolean tame;
    private UUID ownerUUID;
    private boolean orderedToSit;

    protected TamableAnimal(Level level) {
        super(level);
    }

    /**
     * Records the tamer as owner but fires no taming advancement trigger, which Minecraft does for
     * a server player.
     */
    public void m_21828_(Player player) {
        this.tame = true;
        this.ownerUUID = player.m_20148_();
    }

    public boolean m_21824_() {
        return this.tame;
    }

    public UUID m_21805_() {
        return this.ownerUUID;
    }

    public LivingEntity m_269323_() {
        return this.ownerUUID == null ? null : this.m_9236_().m_46003_(this.ownerUUID);
    }

    public boolean m_21830_(LivingEntity entity) {
        return entity != null && entity == this.m_269323_();
    }

    public boolean m_21827_() {
        return this.orderedToSit;
    }

    public void m_21839_(boolean orderedToSit) {
        this.orderedToSit = orderedToSit;
    }
}
