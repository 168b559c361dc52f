// Stand-in for Minecraft (not Minecraft's code): a model part; draws one vertex at its origin.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public class ModelPart {
    public void m_104306_(PoseStack pose, VertexConsumer out, int light, int overlay, float r, float g, float b, float a) {
        out.m_5954_(0, 0, 0, r, g, b, a, 0, 0, overlay, light, 0, 1, 0);
    }
}
