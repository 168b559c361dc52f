// Stand-in for the host mod (not its code): redraws a dugong's model with its eyes texture.
package xyz.pixelatedw.mineminenomi.renderers.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.AbstractDugongEntity;
import xyz.pixelatedw.mineminenomi.models.entities.mobs.animals.DugongModel;

public class EyesLayer<T extends AbstractDugongEntity, M extends DugongModel<T>> extends RenderLayer<T, M> {
    private static final RenderType TYPE = RenderType.m_110458_(new ResourceLocation("mineminenomi", "textures/models/dugong_eyes.png"));

    public EyesLayer(RenderLayerParent<T, M> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffer, int light, T entity, float limbSwing,
                        float limbSwingAmount, float partialTick, float ageInTicks, float headYaw, float headPitch) {
        this.m_117386_().m_7695_(pose, buffer.m_6299_(TYPE), light, OverlayTexture.f_118083_, 1, 1, 1, 1);
    }
}
