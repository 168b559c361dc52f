// Stand-in for the host mod (not its code): the legendary master dugong.
package xyz.pixelatedw.mineminenomi.entities.mobs.animals;

import net.minecraft.world.level.Level;

public class LegendaryMasterDugongEntity extends AbstractDugongEntity {
    public LegendaryMasterDugongEntity(Level level) {
        super(level);
    }
}
