// Stand-in for the host mod (not its code): an ability with a charging flag; it cannot be used while charging.
package xyz.pixelatedw.mineminenomi.api.abilities;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public class Ability implements IAbility {
    private final AbilityCore<?> core;
    private boolean charging;

    public Ability(AbilityCore<?> core) {
        this.core = core;
    }

    @Override
    public AbilityCore<?> getCore() {
        return this.core;
    }

    @Override
    public Component getDisplayName() {
        return Component.m_237113_(this.core.getName());
    }

    @Override
    public AbilityUseResult canUse(LivingEntity user) {
        return this.charging ? AbilityUseResult.fail() : AbilityUseResult.success();
    }

    public boolean isCharging() {
        return this.charging;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }
}
