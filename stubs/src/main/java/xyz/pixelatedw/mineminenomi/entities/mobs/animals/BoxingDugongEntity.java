// Stand-in for the host mod (not its code): the boxing dugong.
package xyz.pixelatedw.mineminenomi.entities.mobs.animals;

import net.minecraft.world.level.Level;

public class BoxingDugongEntity extends AbstractDugongEntity {
    public BoxingDugongEntity(Level level) {
        super(level);
    }
}
