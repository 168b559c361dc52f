// Stand-in for the host mod (not its code): draws a dugong with the given texture and an eyes layer.
package xyz.pixelatedw.mineminenomi.renderers.entities.mobs.animals;

import java.util.function.Supplier;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.AbstractDugongEntity;
import xyz.pixelatedw.mineminenomi.models.entities.mobs.animals.DugongModel;
import xyz.pixelatedw.mineminenomi.renderers.layers.EyesLayer;

public class DugongRenderer<T extends AbstractDugongEntity> extends MobRenderer<T, DugongModel<T>> {
    private final ResourceLocation texture;

    public DugongRenderer(EntityRendererProvider.Context context, Supplier<DugongModel<T>> model, ResourceLocation texture) {
        super(context, model.get(), 0.5F);
        this.texture = texture;
        this.m_115326_(new EyesLayer<>(this));
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return this.texture;
    }
}
