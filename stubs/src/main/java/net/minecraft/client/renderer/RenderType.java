// Stand-in for Minecraft (not Minecraft's code): a render type, known by its texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(ResourceLocation texture) {
    public static RenderType m_110458_(ResourceLocation texture) {
        return new RenderType(texture);
    }
}
