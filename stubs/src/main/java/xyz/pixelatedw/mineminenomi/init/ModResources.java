// Stand-in for the host mod (not its code): shared resource locations.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.resources.ResourceLocation;

public final class ModResources {
    public static final ResourceLocation PERK_ICON = new ResourceLocation("mineminenomi", "textures/abilities/perk.png");

    private ModResources() {
    }
}
