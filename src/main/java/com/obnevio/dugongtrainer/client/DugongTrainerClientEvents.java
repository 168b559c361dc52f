/*
 * Replaces the client renderers of up to six mineminenomi entity types with subclasses that check
 * DugongTrainerClientData per entity and, for pacifista entities, swap in this mod's texture. The
 * two dugong renderer classes also hide one kind of layer while a pacifista is drawn. They do this
 * through renderWithSkippedLayers, which removes matching layers from the renderer's layer list,
 * runs the parent render and then puts them back. Non-pacifista entities keep their base textures
 * and full layer lists.
 */
package com.obnevio.dugongtrainer.client;

import com.obnevio.dugongtrainer.DugongTrainerMod;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.entities.mobs.animals.AbstractDugongEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.HumandrillEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.WanderingDugongEntity;
import xyz.pixelatedw.mineminenomi.models.entities.mobs.animals.DugongModel;
import xyz.pixelatedw.mineminenomi.models.entities.mobs.animals.HumandrillModel;
import xyz.pixelatedw.mineminenomi.renderers.entities.mobs.animals.DugongRenderer;
import xyz.pixelatedw.mineminenomi.renderers.entities.mobs.animals.HumandrillRenderer;
import xyz.pixelatedw.mineminenomi.renderers.entities.mobs.animals.WanderingDugongRenderer;
import xyz.pixelatedw.mineminenomi.renderers.layers.EyesLayer;
import xyz.pixelatedw.mineminenomi.renderers.layers.WanderingDugongScarsLayer;

@Mod.EventBusSubscriber(modid = DugongTrainerMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class DugongTrainerClientEvents {
    /**
     * Pacifista textures live in this mod's namespace; the four textures below are mineminenomi's
     * own and serve as base textures for entities that aren't pacifista.
     */
    private static final ResourceLocation PACIFISTA_DUGONG_TEXTURE = new ResourceLocation(DugongTrainerMod.MOD_ID, "textures/models/pacifista_dugong.png");
    private static final ResourceLocation PACIFISTA_HUMANDRILL_TEXTURE = new ResourceLocation(DugongTrainerMod.MOD_ID, "textures/models/pacifista_humandrill.png");

    private static final ResourceLocation KUNG_FU_DUGONG_TEXTURE = new ResourceLocation("mineminenomi", "textures/models/kung_fu_dugong.png");
    private static final ResourceLocation BOXING_DUGONG_TEXTURE = new ResourceLocation("mineminenomi", "textures/models/boxing_dugong.png");
    private static final ResourceLocation WRESTLING_DUGONG_TEXTURE = new ResourceLocation("mineminenomi", "textures/models/wrestling_dugong.png");
    private static final ResourceLocation LEGENDARY_MASTER_DUGONG_TEXTURE = new ResourceLocation("mineminenomi", "textures/models/legendary_master_dugong.png");

    private DugongTrainerClientEvents() {
    }

    /**
     * Lowest priority makes this handler run after higher-priority handlers of the same event, so
     * its providers are registered after theirs for these types.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The four trained dugong variants share one renderer class that differs only in its base
        // texture.
        registerDugongRenderer(event, "kung_fu_dugong", KUNG_FU_DUGONG_TEXTURE);
        registerDugongRenderer(event, "boxing_dugong", BOXING_DUGONG_TEXTURE);
        registerDugongRenderer(event, "wrestling_dugong", WRESTLING_DUGONG_TEXTURE);
        registerDugongRenderer(event, "legendary_master_dugong", LEGENDARY_MASTER_DUGONG_TEXTURE);
        // Wandering dugong and humandrill have their own parent renderers, so each gets its own
        // subclass.
        registerRenderer(event, "wandering_dugong", PacifistaWanderingDugongRenderer::new);
        registerRenderer(event, "humandrill", PacifistaHumandrillRenderer::new);
    }

    private static void registerDugongRenderer(EntityRenderersEvent.RegisterRenderers event, String path, ResourceLocation baseTexture) {
        registerRenderer(event, path, context -> new PacifistaDugongRenderer<AbstractDugongEntity>(context, baseTexture));
    }

    @SuppressWarnings("unchecked")
    private static <T extends LivingEntity> void registerRenderer(EntityRenderersEvent.RegisterRenderers event, String path,
                                                                  EntityRendererProvider<T> provider) {
        // Types are looked up by id in the mineminenomi namespace; an id with no registered type
        // returns null and is skipped without registering anything.
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("mineminenomi", path));
        if (type == null) {
            return;
        }
        // The cast is unchecked: it holds only if the looked-up type's entity class fits the
        // provider's T, which the caller picks by path.
        event.registerEntityRenderer((EntityType<? extends T>) type, provider);
    }

    // For pacifista entities, layers matching skipLayer are taken out for this render call and put back afterwards.
    private static <T extends LivingEntity, M extends EntityModel<T>> void renderWithSkippedLayers(
            T entity,
            float entityYaw,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            List<RenderLayer<T, M>> layers,
            Predicate<RenderLayer<T, M>> skipLayer,
            RenderCall<T> renderCall) {
        // Entities that aren't pacifista render with the layer list untouched.
        if (!DugongTrainerClientData.isPacifista(entity)) {
            renderCall.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
            return;
        }

        List<RenderLayer<T, M>> removed = new ArrayList<RenderLayer<T, M>>();
        // Removing through the iterator keeps the loop valid while the list shrinks.
        Iterator<RenderLayer<T, M>> iterator = layers.iterator();
        while (iterator.hasNext()) {
            RenderLayer<T, M> layer = iterator.next();
            if (skipLayer.test(layer)) {
                removed.add(layer);
                iterator.remove();
            }
        }

        // The finally block puts the layers back even if rendering throws. The list belongs to the
        // renderer and is shared by every entity it draws, so a missed restore would hide those
        // layers for all later renders. Restored layers are appended, so [A, Eyes, B] comes back
        // as [A, B, Eyes].
        try {
            renderCall.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        } finally {
            layers.addAll(removed);
        }
    }

    /**
     * Lets each subclass hand its super render call to the static helper as a lambda.
     */
    @FunctionalInterface
    private interface RenderCall<T extends LivingEntity> {
        void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight);
    }

    /**
     * Serves every AbstractDugongEntity variant registered by registerDugongRenderer; the base
     * texture is stored because the texture getter needs it for non-pacifista entities.
     */
    private static final class PacifistaDugongRenderer<T extends AbstractDugongEntity> extends DugongRenderer<T> {
        private final ResourceLocation baseTexture;

        private PacifistaDugongRenderer(EntityRendererProvider.Context context, ResourceLocation baseTexture) {
            super(context, () -> new DugongModel(context.m_174023_(DugongModel.LAYER_LOCATION)), baseTexture);
            this.baseTexture = baseTexture;
        }

        @Override
        public ResourceLocation m_5478_(T entity) {
            // The texture is chosen per entity at each call, so a changed flag takes effect the
            // next time the entity is drawn.
            return DugongTrainerClientData.isPacifista(entity) ? PACIFISTA_DUGONG_TEXTURE : this.baseTexture;
        }

        @Override
        public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                           MultiBufferSource buffer, int packedLight) {
            // EyesLayer instances are left out while a pacifista dugong is drawn.
            DugongTrainerClientEvents.renderWithSkippedLayers(
                    entity,
                    entityYaw,
                    partialTick,
                    poseStack,
                    buffer,
                    packedLight,
                    this.f_115291_,
                    layer -> layer instanceof EyesLayer,
                    (e, yaw, tick, stack, source, light) -> super.m_7392_(e, yaw, tick, stack, source, light));
        }
    }

    /**
     * Non-pacifista wandering dugongs use the kung fu dugong texture, and pacifista ones are drawn
     * without the scars layer.
     */
    private static final class PacifistaWanderingDugongRenderer extends WanderingDugongRenderer {
        private PacifistaWanderingDugongRenderer(EntityRendererProvider.Context context) {
            super(context, () -> new DugongModel(context.m_174023_(DugongModel.LAYER_LOCATION)));
        }

        @Override
        public ResourceLocation m_5478_(WanderingDugongEntity entity) {
            return DugongTrainerClientData.isPacifista(entity) ? PACIFISTA_DUGONG_TEXTURE : KUNG_FU_DUGONG_TEXTURE;
        }

        @Override
        public void m_7392_(WanderingDugongEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
                           MultiBufferSource buffer, int packedLight) {
            DugongTrainerClientEvents.renderWithSkippedLayers(
                    entity,
                    entityYaw,
                    partialTick,
                    poseStack,
                    buffer,
                    packedLight,
                    this.f_115291_,
                    layer -> layer instanceof WanderingDugongScarsLayer,
                    (e, yaw, tick, stack, source, light) -> super.m_7392_(e, yaw, tick, stack, source, light));
        }
    }

    /**
     * Only swaps the texture; no layers are hidden, and non-pacifista humandrills keep the
     * parent's texture.
     */
    private static final class PacifistaHumandrillRenderer extends HumandrillRenderer<HumandrillEntity, HumandrillModel<HumandrillEntity>> {
        private PacifistaHumandrillRenderer(EntityRendererProvider.Context context) {
            super(context);
        }

        @Override
        public ResourceLocation m_5478_(HumandrillEntity entity) {
            return DugongTrainerClientData.isPacifista(entity) ? PACIFISTA_HUMANDRILL_TEXTURE : super.m_5478_(entity);
        }
    }
}
