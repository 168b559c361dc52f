// Stand-in for the host mod (not its code): an ability instance an entity holds.
package xyz.pixelatedw.mineminenomi.api.abilities;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public interface IAbility {
    AbilityCore<?> getCore();

    Component getDisplayName();

    AbilityUseResult canUse(LivingEntity user);
}
