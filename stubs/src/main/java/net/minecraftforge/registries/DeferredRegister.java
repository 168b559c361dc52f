// Stand-in for Forge (not Forge's code): entries are created when the register is attached to a bus (at once, for entries added later).
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modId;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> pending = new LinkedHashMap<>();
    private boolean attached;

    private DeferredRegister(IForgeRegistry<T> registry, String modId) {
        this.registry = registry;
        this.modId = modId;
    }

    public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String modId) {
        return new DeferredRegister<>(registry, modId);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> entry = new RegistryObject<>(new ResourceLocation(this.modId, name));
        if (this.attached) {
            this.create(entry, supplier);
        } else {
            this.pending.put(entry, supplier);
        }
        return entry;
    }

    /**
     * Forge only adds a listener to the bus here and creates the entries later, when the registry
     * event fires; this stub ignores the bus and creates every pending entry at once.
     */
    public void register(IEventBus bus) {
        this.attached = true;
        this.pending.forEach(this::createUnchecked);
        this.pending.clear();
    }

    @SuppressWarnings("unchecked")
    private <I extends T> void createUnchecked(RegistryObject<I> entry, Supplier<? extends T> supplier) {
        this.create(entry, (Supplier<? extends I>) supplier);
    }

    private <I extends T> void create(RegistryObject<I> entry, Supplier<? extends I> supplier) {
        I value = supplier.get();
        this.registry.register(entry.getId(), value);
        entry.bind(value);
    }
}
