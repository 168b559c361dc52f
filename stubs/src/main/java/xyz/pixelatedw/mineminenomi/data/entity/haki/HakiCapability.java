// Stand-in for the host mod (not its code): the Haki data every living entity has, kept per entity.
package xyz.pixelatedw.mineminenomi.data.entity.haki;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;

public final class HakiCapability {
    private static final Map<LivingEntity, HakiData> DATA = new WeakHashMap<>();

    private HakiCapability() {
    }

    public static synchronized Optional<HakiData> get(LivingEntity entity) {
        return Optional.of(DATA.computeIfAbsent(entity, key -> new HakiData()));
    }

    public static final class HakiData {
        private float busoshokuHakiExp;

        public float getBusoshokuHakiExp() {
            return this.busoshokuHakiExp;
        }

        public void setBusoshokuHakiExp(float exp) {
            this.busoshokuHakiExp = Math.max(0.0F, exp);
        }

        /** Adds the amount; experience never drops below 0. */
        public void alterBusoshokuHakiExp(float amount, StatChangeSource source) {
            this.setBusoshokuHakiExp(this.busoshokuHakiExp + amount);
        }
    }
}
