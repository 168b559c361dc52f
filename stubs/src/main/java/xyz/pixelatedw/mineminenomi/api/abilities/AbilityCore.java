// Stand-in for the host mod (not its code): the registered description of an ability, which makes its instances.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class AbilityCore<A extends IAbility> {
    private final String id;
    private final String name;
    private final AbilityCategory category;
    private final AbilityType type;
    private final Function<AbilityCore<A>, A> factory;
    private final Predicate<LivingEntity> unlockCheck;
    private final List<Component> description;

    private AbilityCore(Builder<A> builder) {
        this.id = builder.id;
        this.name = builder.name;
        this.category = builder.category;
        this.type = builder.type;
        this.factory = builder.factory;
        this.unlockCheck = builder.unlockCheck;
        this.description = List.copyOf(builder.description);
    }

    public A createAbility() {
        return this.factory.apply(this);
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public AbilityCategory getCategory() {
        return this.category;
    }

    public AbilityType getType() {
        return this.type;
    }

    public List<Component> getDescription() {
        return this.description;
    }

    public boolean canUnlock(LivingEntity entity) {
        return this.unlockCheck.test(entity);
    }

    public static class Builder<A extends IAbility> {
        private final String id;
        private final String name;
        private final AbilityCategory category;
        private final AbilityType type;
        private final Function<AbilityCore<A>, A> factory;
        private Predicate<LivingEntity> unlockCheck = entity -> true;
        private final List<Component> description = new ArrayList<>();

        public Builder(String id, String name, AbilityCategory category, AbilityType type, Function<AbilityCore<A>, A> factory) {
            this.id = id;
            this.name = name;
            this.category = category;
            this.type = type;
            this.factory = factory;
        }

        /** Icons are drawn by the host's screens, which are not stood in for here. */
        public Builder<A> setIcon(ResourceLocation icon) {
            return this;
        }

        public Builder<A> setUnlockCheck(Predicate<LivingEntity> unlockCheck) {
            this.unlockCheck = unlockCheck;
            return this;
        }

        public Builder<A> addDescriptionLine(Component line) {
            this.description.add(line);
            return this;
        }

        /** The mod id names the translations of the description, which this stand-in keeps as components. */
        public AbilityCore<A> build(String modId) {
            return new AbilityCore<>(this);
        }
    }
}
