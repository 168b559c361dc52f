// Stand-in for the host mod (not its code): a box around a centre in which some abilities are banned.
package xyz.pixelatedw.mineminenomi.api.protection;

import java.util.HashSet;
import java.util.Set;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class ProtectedArea {
    private final int centerX;
    private final int centerY;
    private final int centerZ;
    private final int size;
    private final Set<AbilityCore<?>> bannedAbilities = new HashSet<>();

    /** Covers every position within size blocks of the centre on each axis. */
    public ProtectedArea(int centerX, int centerY, int centerZ, int size) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.centerZ = centerZ;
        this.size = size;
    }

    public boolean contains(int x, int y, int z) {
        return Math.abs(x - this.centerX) <= this.size && Math.abs(y - this.centerY) <= this.size
                && Math.abs(z - this.centerZ) <= this.size;
    }

    public void banAbility(AbilityCore<?> core) {
        this.bannedAbilities.add(core);
    }

    public boolean canUseAbility(AbilityCore<?> core) {
        return !this.bannedAbilities.contains(core);
    }
}
