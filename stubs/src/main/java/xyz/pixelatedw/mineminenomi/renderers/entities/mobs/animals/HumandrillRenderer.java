// Stand-in for the host mod (not its code): draws a humandrill.
package xyz.pixelatedw.mineminenomi.renderers.entities.mobs.animals;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.HumandrillEntity;
import xyz.pixelatedw.mineminenomi.models.entities.mobs.animals.HumandrillModel;

public class HumandrillRenderer<T extends HumandrillEntity, M extends HumandrillModel<T>> extends MobRenderer<T, M> {
    @SuppressWarnings("unchecked")
    public HumandrillRenderer(EntityRendererProvider.Context context) {
        super(context, (M) new HumandrillModel<T>(context.m_174023_(HumandrillModel.LAYER_LOCATION)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return new ResourceLocation("mineminenomi", "textures/models/humandrill.png");
    }
}
