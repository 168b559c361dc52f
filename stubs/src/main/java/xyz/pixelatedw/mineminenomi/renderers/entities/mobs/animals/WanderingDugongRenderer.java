// Stand-in for the host mod (not its code): draws the wandering dugong, with a scars layer.
package xyz.pixelatedw.mineminenomi.renderers.entities.mobs.animals;

import java.util.function.Supplier;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.WanderingDugongEntity;
import xyz.pixelatedw.mineminenomi.models.entities.mobs.animals.DugongModel;
import xyz.pixelatedw.mineminenomi.renderers.layers.WanderingDugongScarsLayer;

public class WanderingDugongRenderer extends DugongRenderer<WanderingDugongEntity> {
    public WanderingDugongRenderer(EntityRendererProvider.Context context, Supplier<DugongModel<WanderingDugongEntity>> model) {
        super(context, model, new ResourceLocation("mineminenomi", "textures/models/kung_fu_dugong.png"));
        this.m_115326_(new WanderingDugongScarsLayer<>(this));
    }
}
