// Stand-in for Forge (not Forge's code): a registry kept in a map.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Map<ResourceLocation, V> entries = new HashMap<>();
    private final Map<V, ResourceLocation> keys = new HashMap<>();

    @Override
    public V getValue(ResourceLocation key) {
        // A missing key gives null here, while Forge's defaulted registries, such as items, give
        // their default entry.
        return this.entries.get(key);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return this.keys.get(value);
    }

    @Override
    public void register(ResourceLocation key, V value) {
        if (this.entries.containsKey(key)) {
            throw new IllegalStateException("Duplicate registration " + key);
        }
        this.entries.put(key, value);
        this.keys.put(value, key);
    }
}
