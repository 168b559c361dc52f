/*
 * Client-side cache of each entity's pacifista flag and fuel ticks, filled by handlePacifistaSync;
 * the flags are read by the renderers and the texture layer. Flags are kept under both the numeric
 * entity id and the UUID, while fuel is kept only under the UUID.
 */
package com.obnevio.dugongtrainer.client;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class DugongTrainerClientData {
    private static final Map<Integer, Boolean> PACIFISTA_BY_ID = new HashMap<Integer, Boolean>();
    private static final Map<UUID, Boolean> PACIFISTA_BY_UUID = new HashMap<UUID, Boolean>();
    private static final Map<UUID, Long> FUEL_BY_UUID = new HashMap<UUID, Long>();

    private DugongTrainerClientData() {
    }

    public static void handlePacifistaSync(int entityId, boolean pacifista, long fuelTicks) {
        Minecraft minecraft = Minecraft.m_91087_();
        Entity entity = minecraft.f_91073_ == null ? null : minecraft.f_91073_.m_6815_(entityId);
        // The id entry is written even when the entity isn't loaded in the client level yet; the
        // UUID and fuel entries need the entity, so they are skipped in that case.
        PACIFISTA_BY_ID.put(entityId, pacifista);
        if (entity != null) {
            PACIFISTA_BY_UUID.put(entity.m_20148_(), pacifista);
            if (pacifista) {
                FUEL_BY_UUID.put(entity.m_20148_(), fuelTicks);
            } else {
                FUEL_BY_UUID.remove(entity.m_20148_());
            }
        }
    }

    public static boolean isPacifista(LivingEntity entity) {
        // A true under either key wins, so an id entry of false with a UUID entry of true still
        // gives true.
        if (PACIFISTA_BY_ID.getOrDefault(entity.m_19879_(), false)) {
            return true;
        }
        return PACIFISTA_BY_UUID.getOrDefault(entity.m_20148_(), false);
    }

    public static long getFuelTicks(LivingEntity entity) {
        return FUEL_BY_UUID.getOrDefault(entity.m_20148_(), 0L);
    }
}
