/*
 * Render layer that, for pacifista entities only, draws the parent's model a second time with a
 * fixed texture over the base render; for other entities it draws nothing.
 */
package com.obnevio.dugongtrainer.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public final class PacifistaTextureLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    private final ResourceLocation texture;

    public PacifistaTextureLayer(RenderLayerParent<T, M> parent, ResourceLocation texture) {
        super(parent);
        this.texture = texture;
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity,
                        float limbSwing, float limbSwingAmount, float partialTick,
                        float ageInTicks, float netHeadYaw, float headPitch) {
        if (!DugongTrainerClientData.isPacifista(entity)) {
            return;
        }

        // The push and pop pair keeps the scale from reaching later layers.
        poseStack.m_85836_();
        // Scaling by 1.001 puts the overlay 0.1% outside the base surface instead of at the same
        // depth.
        poseStack.m_85841_(1.001F, 1.001F, 1.001F);
        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110458_(this.texture));
        // Colour and alpha factors of 1.0 leave the texture's colours as they are.
        this.m_117386_().m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }
}
