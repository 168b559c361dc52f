// Stand-in for the host mod (not its code): an ability that works without being used.
package xyz.pixelatedw.mineminenomi.api.abilities;

public class PassiveAbility extends Ability {
    public PassiveAbility(AbilityCore<?> core) {
        super(core);
    }
}
