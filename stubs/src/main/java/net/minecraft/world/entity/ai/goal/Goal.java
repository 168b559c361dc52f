// Stand-in for Minecraft (not Minecraft's code): an AI goal.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {

    public abstract boolean m_8036_();

    public boolean m_8045_() {
        return this.m_8036_();
    }

    public void m_8056_() {
    }

    public void m_8041_() {
    }

    public void m_8037_() {
    }

    /** The flags only steer the host's goal scheduler, which does not run here. */
    public void m_7021_(EnumSet<Flag> flags) {
    }

    public enum Flag {
        MOVE, LOOK, JUMP, TARGET
    }
}
