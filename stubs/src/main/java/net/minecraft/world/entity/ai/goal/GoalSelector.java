// Stand-in for Minecraft (not Minecraft's code): a mob's goals with their priorities.
package net.minecraft.world.entity.ai.goal;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class GoalSelector {
    private final Map<Goal, Integer> goals = new LinkedHashMap<>();

    public void m_25352_(int priority, Goal goal) {
        this.goals.put(goal, priority);
    }

    public void m_25363_(Goal goal) {
        this.goals.remove(goal);
    }

    public Map<Goal, Integer> getAvailableGoals() {
        return Collections.unmodifiableMap(this.goals);
    }
}
