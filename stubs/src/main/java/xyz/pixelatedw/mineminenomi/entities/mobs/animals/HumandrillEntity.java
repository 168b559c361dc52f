// Stand-in for the host mod (not its code): the humandrill, a mob that fights with swords.
package xyz.pixelatedw.mineminenomi.entities.mobs.animals;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class HumandrillEntity extends Mob {
    public HumandrillEntity(Level level) {
        super(level);
        this.m_21051_(Attributes.f_22276_).m_22100_(40.0D);
        this.m_21051_(Attributes.f_22281_).m_22100_(6.0D);
        this.m_21051_(Attributes.f_22279_).m_22100_(0.3D);
        this.m_21153_(this.m_21233_());
    }
}
