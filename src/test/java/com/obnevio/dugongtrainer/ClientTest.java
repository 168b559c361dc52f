/*
 * Checks the client half of pacifista conversion: a SyncPacifistaPacket sent on the
 * dugongtrainer:main channel sets what DugongTrainerClientData reports, and the renderers the mod
 * registers read that state on each frame. sync() sends the packet to the test player and is
 * followed at once by assertions, so those assertions depend on the packet being handled before
 * send returns. renderer() builds a renderer from a freshly posted registration event, and draw()
 * renders one frame and returns the texture of every vertex, in order.
 */
package com.obnevio.dugongtrainer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.obnevio.dugongtrainer.client.DugongTrainerClientData;
import com.obnevio.dugongtrainer.client.PacifistaTextureLayer;
import com.obnevio.dugongtrainer.network.SyncPacifistaPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.entities.mobs.animals.BoxingDugongEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.HumandrillEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.LegendaryMasterDugongEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.WanderingDugongEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.WrestlingDugongEntity;
import xyz.pixelatedw.mineminenomi.init.ModEntities;

/**
 * The raw EntityRenderer and the casts out of the Object[][] table below need both suppressions.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
class ClientTest {
    // Host textures live under the mineminenomi namespace (see host()); the replacement pacifista
    // textures live under dugongtrainer.
    private static final ResourceLocation EYES = host("dugong_eyes");
    private static final ResourceLocation SCARS = host("wandering_dugong_scars");
    private static final ResourceLocation PACIFISTA_DUGONG = new ResourceLocation("dugongtrainer", "textures/models/pacifista_dugong.png");
    private static final ResourceLocation PACIFISTA_HUMANDRILL = new ResourceLocation("dugongtrainer", "textures/models/pacifista_humandrill.png");

    @Test
    void theSyncPacketGivesTheClientThePacifistaFlagByIdAndUuidAndTheFuel() {
        TestWorld world = new TestWorld();
        BoxingDugongEntity dugong = world.tamedDugong(3);
        // A second entity given the first one's UUID. The packet names only the original's id, so
        // the flag reaching this entity shows the client data also matches by UUID.
        BoxingDugongEntity reloaded = new BoxingDugongEntity(world.level);
        reloaded.m_20084_(dugong.m_20148_());

        sync(world, dugong, true, 1234);
        assertTrue(DugongTrainerClientData.isPacifista(dugong) && DugongTrainerClientData.isPacifista(reloaded));
        assertEquals(List.of(1234L, 1234L), List.of(DugongTrainerClientData.getFuelTicks(dugong), DugongTrainerClientData.getFuelTicks(reloaded)));

        // Clearing with false and 0 must drop the flag for both entities; fuel is checked only on
        // the original.
        sync(world, dugong, false, 0);
        assertFalse(DugongTrainerClientData.isPacifista(dugong) || DugongTrainerClientData.isPacifista(reloaded));
        assertEquals(0, DugongTrainerClientData.getFuelTicks(dugong));
    }

    @Test
    void theRegisteredRenderersDrawAPacifistaWithThePacifistaTextureAndWithoutItsEyesOrScars() {
        TestWorld world = new TestWorld();
        // Each row holds the entity type supplier, the entity, the textures of a normal frame and
        // the texture of a pacifista frame. The kung fu row renders a BoxingDugongEntity, the
        // wandering dugong reuses the kung fu texture plus scars, and the humandrill has no eyes
        // layer.
        Object[][] cases = {
                {ModEntities.KUNG_FU_DUGONG, new BoxingDugongEntity(world.level), List.of(host("kung_fu_dugong"), EYES), PACIFISTA_DUGONG},
                {ModEntities.BOXING_DUGONG, new BoxingDugongEntity(world.level), List.of(host("boxing_dugong"), EYES), PACIFISTA_DUGONG},
                {ModEntities.WRESTLING_DUGONG, new WrestlingDugongEntity(world.level), List.of(host("wrestling_dugong"), EYES), PACIFISTA_DUGONG},
                {ModEntities.LEGENDARY_MASTER_DUGONG, new LegendaryMasterDugongEntity(world.level),
                        List.of(host("legendary_master_dugong"), EYES), PACIFISTA_DUGONG},
                {ModEntities.WANDERING_DUGONG, new WanderingDugongEntity(world.level), List.of(host("kung_fu_dugong"), SCARS), PACIFISTA_DUGONG},
                {ModEntities.HUMANDRILL, new HumandrillEntity(world.level), List.of(host("humandrill")), PACIFISTA_HUMANDRILL}};
        for (Object[] type : cases) {
            LivingEntity entity = world.add((LivingEntity) type[1], 3);
            EntityRenderer renderer = renderer((EntityType<?>) ((Supplier<?>) type[0]).get());
            // The frames go normal, then pacifista with a single texture and no eyes or scars,
            // then normal again, so the swap must fully undo itself within the same renderer.
            assertEquals(type[2], draw(renderer, entity));
            sync(world, entity, true, 100);
            assertEquals(List.of(type[3]), draw(renderer, entity));
            sync(world, entity, false, 0);
            assertEquals(type[2], draw(renderer, entity));
        }
    }

    @Test
    void aPacifistaFrameThatFailsStillLeavesTheLayersWhole() {
        TestWorld world = new TestWorld();
        WanderingDugongEntity dugong = world.add(new WanderingDugongEntity(world.level), 3);
        EntityRenderer renderer = renderer(ModEntities.WANDERING_DUGONG.get());
        sync(world, dugong, true, 100);
        // The buffer source throws on its first request, so the pacifista frame aborts part way
        // through. The later normal frame must still show both layers that the pacifista frame had
        // hidden.
        assertThrows(IllegalStateException.class, () -> renderer.m_7392_(dugong, 0, 0, new PoseStack(), type -> {
            throw new IllegalStateException("lost context");
        }, 0));
        sync(world, dugong, false, 0);
        assertEquals(List.of(host("kung_fu_dugong"), SCARS), draw(renderer, dugong));
    }

    @Test
    void thePacifistaTextureLayerRedrawsItsParentModelForAPacifistaOnly() {
        TestWorld world = new TestWorld();
        HumandrillEntity humandrill = world.add(new HumandrillEntity(world.level), 3);
        LivingEntityRenderer renderer = (LivingEntityRenderer) renderer(ModEntities.HUMANDRILL.get());
        // The layer is given the dugong texture on purpose, so its redraw can be told apart from
        // the humandrill's own pacifista texture.
        renderer.m_115326_(new PacifistaTextureLayer<>(renderer, PACIFISTA_DUGONG));

        assertEquals(List.of(host("humandrill")), draw(renderer, humandrill));
        sync(world, humandrill, true, 100);
        // The renderer's pacifista texture comes first and the layer's redraw second; in the
        // normal frame the layer adds nothing.
        assertEquals(List.of(PACIFISTA_HUMANDRILL, PACIFISTA_DUGONG), draw(renderer, humandrill));
    }

    private static ResourceLocation host(String name) {
        return new ResourceLocation("mineminenomi", "textures/models/" + name + ".png");
    }

    private static void sync(TestWorld world, LivingEntity entity, boolean pacifista, long fuel) {
        NetworkRegistry.getChannel(new ResourceLocation("dugongtrainer", "main"))
                .send(PacketDistributor.PLAYER.with(() -> world.player), new SyncPacifistaPacket(entity.m_19879_(), pacifista, fuel));
    }

    // Each call posts a new registration event on the mod bus so the mod's client listener fills
    // it, then asks the type's provider for a renderer with a new context.
    private static EntityRenderer renderer(EntityType<?> type) {
        EntityRenderersEvent.RegisterRenderers event = new EntityRenderersEvent.RegisterRenderers();
        FMLJavaModLoadingContext.get().getModEventBus().post(event);
        return event.getProvider(type).m_174009_(new EntityRendererProvider.Context());
    }

    /** The textures of the vertices one frame draws, in order. */
    private static List<ResourceLocation> draw(EntityRenderer renderer, LivingEntity entity) {
        List<ResourceLocation> drawn = new ArrayList<>();
        // Unlike HostExample, this records once per vertex. A texture therefore appears once for
        // each vertex drawn with it, and the expected lists also fix those counts.
        renderer.m_7392_(entity, 0, 0, new PoseStack(), type -> (x, y, z, r, g, b, a, u, v, overlay, light, nx, ny, nz) -> drawn.add(type.texture()), 15728880);
        return drawn;
    }
}
