/*
 * Adds the one passive ability to four of the ability lists kept by the mineminenomi library; a
 * static flag turns every call after the first into a no-op, so the ability is never added twice.
 */
package com.obnevio.dugongtrainer.abilities;

import xyz.pixelatedw.mineminenomi.init.ModAbilities;

public final class DugongTrainerAbilities {
    private static boolean registered;

    private DugongTrainerAbilities() {
    }

    public static void register() {
        if (registered) {
            return;
        }

        registered = true;
        ModAbilities.BRAWLER_ABILITIES.add(DugongTrainerAbility.INSTANCE);
        ModAbilities.BLACK_LEG_ABILITIES.add(DugongTrainerAbility.INSTANCE);
        ModAbilities.HUMAN_ABILITIES.add(DugongTrainerAbility.INSTANCE);
        ModAbilities.FISHMAN_ABILITIES.add(DugongTrainerAbility.INSTANCE);
    }
}
