// Stand-in for Forge (not Forge's code): entity renderer events; RegisterRenderers keeps one provider per type.
package net.minecraftforge.client.event;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;

public class EntityRenderersEvent extends net.minecraftforge.eventbus.api.Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();

        public <T extends net.minecraft.world.entity.Entity> void registerEntityRenderer(EntityType<? extends T> type,
                                                                                        EntityRendererProvider<T> provider) {
            this.providers.put(type, provider);
        }

        public EntityRendererProvider<?> getProvider(EntityType<?> type) {
            return this.providers.get(type);
        }
    }
}
