// Stand-in for the host mod (not its code): the wrestling dugong.
package xyz.pixelatedw.mineminenomi.entities.mobs.animals;

import net.minecraft.world.level.Level;

public class WrestlingDugongEntity extends AbstractDugongEntity {
    public WrestlingDugongEntity(Level level) {
        super(level);
    }
}
