// Stand-in for the host mod (not its code): an entity's unlocked abilities and equipped slots.
package xyz.pixelatedw.mineminenomi.data.entity.ability;

import java.util.List;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public interface IAbilityData {
    boolean hasUnlockedAbility(AbilityCore<?> core);

    void addUnlockedAbility(AbilityCore<?> core, AbilityUnlock unlock);

    boolean hasEquippedAbility(AbilityCore<?> core);

    /** An unlocked core of type PASSIVE. */
    boolean hasPassiveAbility(AbilityCore<?> core);

    /** The abilities in the non-empty slots, in slot order. */
    List<IAbility> getEquippedAbilities();

    /** Null when the slot is empty. */
    IAbility getEquippedAbility(int slot);

    void setEquippedAbility(int slot, IAbility ability);

    void removeEquippedAbility(AbilityCore<?> core);

    void clearEquippedAbilities();

    int countEquippedAbilities();
}
