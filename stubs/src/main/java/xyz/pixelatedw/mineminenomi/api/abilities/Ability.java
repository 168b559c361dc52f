// Stand-in for the host mod (not its code): an ability; it cannot be used while charging, with bound hands, during an event or where a protected area bans it.
package xyz.pixelatedw.mineminenomi.api.abilities;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.effects.IBindHandsEffect;
import xyz.pixelatedw.mineminenomi.data.world.ProtectedAreasData;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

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
        boolean handsBound = user.m_21220_().stream()
                .anyMatch(effect -> effect.m_19544_() instanceof IBindHandsEffect bind && bind.isBlockingSwings());
        BlockPos pos = user.m_20183_();
        boolean banned = user.m_9236_() instanceof ServerLevel level && ProtectedAreasData.get(level)
                .getProtectedArea(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()).map(area -> !area.canUseAbility(this.core)).orElse(false);
        return this.charging || handsBound || banned || user.m_21023_(ModEffects.IN_EVENT.get()) ? AbilityUseResult.fail() : AbilityUseResult.success();
    }

    public boolean isCharging() {
        return this.charging;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }
}
