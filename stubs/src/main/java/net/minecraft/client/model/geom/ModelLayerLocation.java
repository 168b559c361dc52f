// Stand-in for Minecraft (not Minecraft's code): names a model layer.
package net.minecraft.client.model.geom;

public record ModelLayerLocation(net.minecraft.resources.ResourceLocation model, String layer) {
}
