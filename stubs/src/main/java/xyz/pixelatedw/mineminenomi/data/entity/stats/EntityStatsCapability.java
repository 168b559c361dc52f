// Stand-in for the host mod (not its code): the race, Doriki and cola every living entity has, kept per entity.
package xyz.pixelatedw.mineminenomi.data.entity.stats;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Race;
import xyz.pixelatedw.mineminenomi.init.ModRaces;

public final class EntityStatsCapability {
    private static final Map<LivingEntity, StatsData> DATA = new WeakHashMap<>();

    private EntityStatsCapability() {
    }

    public static synchronized Optional<StatsData> get(LivingEntity entity) {
        return Optional.of(DATA.computeIfAbsent(entity, key -> new StatsData()));
    }

    public static final class StatsData {
        /** A cyborg's base cola tank, and what each ultra cola drunk adds to it. */
        private static final int CYBORG_BASE_COLA = 100;
        private static final int COLA_PER_ULTRA_COLA = 10;
        private Race race;
        private double doriki;
        private int cola;
        private int maxCola;
        private int ultraCola;

        public Race getRace() {
            return this.race;
        }

        public void setRace(Race race) {
            this.race = race;
        }

        /** Max cola: a cyborg's base plus its ultra colas; 0 for other races. */
        public void updateCola() {
            boolean cyborg = this.race != null && this.race == ModRaces.CYBORG.get();
            this.maxCola = cyborg ? CYBORG_BASE_COLA + COLA_PER_ULTRA_COLA * this.ultraCola : 0;
        }

        public int getMaxCola() {
            return this.maxCola;
        }

        public int getCola() {
            return this.cola;
        }

        public void setCola(int cola) {
            this.cola = cola;
        }

        public int getUltraCola() {
            return this.ultraCola;
        }

        public void addUltraCola(int amount) {
            this.ultraCola += amount;
        }

        public double getDoriki() {
            return this.doriki;
        }

        public void setDoriki(double doriki) {
            this.doriki = doriki;
        }
    }
}
