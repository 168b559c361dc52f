// Stand-in for Minecraft (not Minecraft's code): a mob's path, kept as the entity it walks to.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;

public class PathNavigation {
    private Entity destination;

    public boolean m_5624_(Entity entity, double speed) {
        // Always succeeds here, where Minecraft returns false when no path is found.
        this.destination = entity;
        return true;
    }

    public void m_26573_() {
        this.destination = null;
    }

    public boolean m_26571_() {
        return this.destination == null;
    }

    public Entity getDestination() {
        return this.destination;
    }
}
