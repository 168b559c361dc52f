// Stand-in for the host mod (not its code): the ability data every living entity has, kept per entity.
package xyz.pixelatedw.mineminenomi.data.entity.ability;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public final class AbilityCapability {
    private static final Map<LivingEntity, IAbilityData> DATA = new WeakHashMap<>();

    private AbilityCapability() {
    }

    public static synchronized Optional<IAbilityData> get(LivingEntity entity) {
        return Optional.of(DATA.computeIfAbsent(entity, key -> new AbilityData()));
    }

    public static boolean hasUnlockedAbility(LivingEntity entity, AbilityCore<?> core) {
        return get(entity).map(data -> data.hasUnlockedAbility(core)).orElse(false);
    }

    private static final class AbilityData implements IAbilityData {
        private final Map<AbilityCore<?>, AbilityUnlock> unlocked = new LinkedHashMap<>();
        private final IAbility[] slots = new IAbility[80];

        @Override
        public boolean hasUnlockedAbility(AbilityCore<?> core) {
            return this.unlocked.containsKey(core);
        }

        @Override
        public void addUnlockedAbility(AbilityCore<?> core, AbilityUnlock unlock) {
            this.unlocked.put(core, unlock);
        }

        @Override
        public boolean hasEquippedAbility(AbilityCore<?> core) {
            return Arrays.stream(this.slots).anyMatch(ability -> ability != null && ability.getCore() == core);
        }

        @Override
        public boolean hasPassiveAbility(AbilityCore<?> core) {
            return this.hasUnlockedAbility(core) && core.getType() == AbilityType.PASSIVE;
        }

        @Override
        public List<IAbility> getEquippedAbilities() {
            return new ArrayList<>(Arrays.stream(this.slots).filter(Objects::nonNull).toList());
        }

        @Override
        public IAbility getEquippedAbility(int slot) {
            return this.slots[slot];
        }

        @Override
        public void setEquippedAbility(int slot, IAbility ability) {
            this.slots[slot] = ability;
        }

        @Override
        public void removeEquippedAbility(AbilityCore<?> core) {
            for (int slot = 0; slot < this.slots.length; slot++) {
                if (this.slots[slot] != null && this.slots[slot].getCore() == core) {
                    this.slots[slot] = null;
                }
            }
        }

        @Override
        public void clearEquippedAbilities() {
            Arrays.fill(this.slots, null);
        }

        @Override
        public int countEquippedAbilities() {
            return (int) Arrays.stream(this.slots).filter(Objects::nonNull).count();
        }
    }
}
