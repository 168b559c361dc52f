// Stand-in for the host mod (not its code): the dugong and humandrill entity types, registered when the host loads them.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.AbstractDugongEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.BoxingDugongEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.HumandrillEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.LegendaryMasterDugongEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.WanderingDugongEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.WrestlingDugongEntity;

public final class ModEntities {
    private static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "mineminenomi");
    public static final RegistryObject<EntityType<AbstractDugongEntity>> KUNG_FU_DUGONG = ENTITY_TYPES.register("kung_fu_dugong", EntityType::new);
    public static final RegistryObject<EntityType<BoxingDugongEntity>> BOXING_DUGONG = ENTITY_TYPES.register("boxing_dugong", EntityType::new);
    public static final RegistryObject<EntityType<WrestlingDugongEntity>> WRESTLING_DUGONG = ENTITY_TYPES.register("wrestling_dugong", EntityType::new);
    public static final RegistryObject<EntityType<LegendaryMasterDugongEntity>> LEGENDARY_MASTER_DUGONG = ENTITY_TYPES.register("legendary_master_dugong", EntityType::new);
    public static final RegistryObject<EntityType<WanderingDugongEntity>> WANDERING_DUGONG = ENTITY_TYPES.register("wandering_dugong", EntityType::new);
    public static final RegistryObject<EntityType<HumandrillEntity>> HUMANDRILL = ENTITY_TYPES.register("humandrill", EntityType::new);

    private ModEntities() {
    }

    public static void register(IEventBus bus) {
        ENTITY_TYPES.register(bus);
    }
}
