// Stand-in for the host mod (not its code): draws the wandering dugong with the kung fu dugong texture and a scars layer.
package xyz.pixelatedw.mineminenomi.renderers.entities.mobs.animals;

import java.util.function.Supplier;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.WanderingDugongEntity;
import xyz.pixelatedw.mineminenomi.models.entities.mobs.animals.DugongModel;
import xyz.pixelatedw.mineminenomi.renderers.layers.WanderingDugongScarsLayer;

public class WanderingDugongRenderer extends MobRenderer<WanderingDugongEntity, DugongModel<WanderingDugongEntity>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("mineminenomi", "textures/models/kung_fu_dugong.png");

    public WanderingDugongRenderer(EntityRendererProvider.Context context, Supplier<DugongModel<WanderingDugongEntity>> model) {
        super(context, model.get(), 0.5F);
        this.m_115326_(new WanderingDugongScarsLayer<>(this));
    }

    @Override
    public ResourceLocation m_5478_(WanderingDugongEntity entity) {
        return TEXTURE;
    }
}
