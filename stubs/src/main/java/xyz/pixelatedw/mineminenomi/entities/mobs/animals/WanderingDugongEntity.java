// Stand-in for the host mod (not its code): the wandering dugong.
package xyz.pixelatedw.mineminenomi.entities.mobs.animals;

import net.minecraft.world.level.Level;

public class WanderingDugongEntity extends AbstractDugongEntity {
    public WanderingDugongEntity(Level level) {
        super(level);
    }
}
