// Stand-in for Forge (not Forge's code): lets the mod being constructed register its config.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;

public final class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private ModLoadingContext() {
    }

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** The config belongs to the mod whose @Mod class makes this call. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        // Caller's @Mod picks the mod; Forge uses the active container.
        Mod mod = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass().getAnnotation(Mod.class);
        if (mod == null) {
            throw new IllegalStateException("A config is registered from a mod's own class");
        }
        ConfigTracker.INSTANCE.trackConfig(new ModConfig(type, spec, mod.value()));
    }
}
