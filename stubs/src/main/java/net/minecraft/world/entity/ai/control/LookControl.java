// Stand-in for Minecraft (not Minecraft's code): where a mob looks.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;

public class LookControl {
    private Entity lookAt;

    public void m_24960_(Entity entity, float maxYaw, float maxPitch) {
        this.lookAt = entity;
    }

    public Entity getLookAt() {
        return this.lookAt;
    }
}
