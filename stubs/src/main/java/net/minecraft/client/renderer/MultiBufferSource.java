// Stand-in for Minecraft (not Minecraft's code): gives a vertex consumer per render type.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    com.mojang.blaze3d.vertex.VertexConsumer m_6299_(RenderType type);
}
