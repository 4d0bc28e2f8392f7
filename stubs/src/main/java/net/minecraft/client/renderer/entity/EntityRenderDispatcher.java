package net.minecraft.client.renderer.entity;
// Stand-in for Minecraft (EntityRenderDispatcher: renderers per entity type, registered by mods or built-in defaults); not the real code.

import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Finds the renderer of an entity: the one a mod registered for its type, a PlayerRenderer for client players,
 * otherwise a built-in default (a humanoid-model renderer for living entities, a no-op one for the rest).
 */
public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
    private final Map<PlayerSkin.Model, PlayerRenderer> playerRenderers = new EnumMap<>(PlayerSkin.Model.class);
    private final EntityRendererProvider.Context context;

    public EntityRenderDispatcher(ItemRenderer itemRenderer, Font font) {
        this.context = new EntityRendererProvider.Context(this, itemRenderer, font);
    }

    public EntityRendererProvider.Context context() {
        return context;
    }

    /** Adds a renderer factory (EntityRenderersEvent.RegisterRenderers). */
    public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        providers.put(type, provider);
        renderers.remove(type);
    }

    /** Builds the registered renderers and the player renderers (done once after registration). */
    public void buildRenderers() {
        renderers.clear();
        for (Map.Entry<EntityType<?>, EntityRendererProvider<?>> entry : providers.entrySet()) {
            renderers.put(entry.getKey(), entry.getValue().create(context));
        }
        playerRenderers.clear();
        playerRenderers.put(PlayerSkin.Model.WIDE, new PlayerRenderer(context, false));
        playerRenderers.put(PlayerSkin.Model.SLIM, new PlayerRenderer(context, true));
    }

    public Map<PlayerSkin.Model, EntityRenderer<? extends Player>> getSkinMap() {
        if (playerRenderers.isEmpty()) {
            buildRenderers();
        }
        return Collections.unmodifiableMap(playerRenderers);
    }

    public Set<EntityType<?>> getRendererTypes() {
        return Collections.unmodifiableSet(renderers.keySet());
    }

    /** The renderer of a type; types without a registered one get a default living renderer. */
    public EntityRenderer<?> getRenderer(EntityType<?> type) {
        return renderers.computeIfAbsent(type, t -> defaultLiving(t, false));
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        if (entity instanceof AbstractClientPlayer player) {
            return (EntityRenderer<? super T>) getSkinMap().get(player.getSkin().model());
        }
        EntityType<?> type = entity.getType();
        EntityRenderer<?> renderer = renderers.get(type);
        if (renderer == null) {
            renderer = entity instanceof LivingEntity ? defaultLiving(type, entity instanceof Player) : noop(type);
            renderers.put(type, renderer);
        }
        return (EntityRenderer<? super T>) renderer;
    }

    /** Draws an entity at an offset from the camera. */
    public <E extends Entity> void render(E entity, double x, double y, double z, float rotationYaw, float partialTick,
            PoseStack pose, MultiBufferSource buffers, int packedLight) {
        EntityRenderer<? super E> renderer = getRenderer(entity);
        Vec3 offset = renderer.getRenderOffset(entity, partialTick);
        pose.pushPose();
        pose.translate(x + offset.x, y + offset.y, z + offset.z);
        renderer.render(entity, rotationYaw, partialTick, pose, buffers, packedLight);
        pose.popPose();
    }

    private static ResourceLocation texture(EntityType<?> type) {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        String path = id == null ? "unknown" : id.getPath();
        String namespace = id == null ? "minecraft" : id.getNamespace();
        return ResourceLocation.fromNamespaceAndPath(namespace, "textures/entity/" + path + ".png");
    }

    private EntityRenderer<?> defaultLiving(EntityType<?> type, boolean playerModel) {
        HumanoidModel<LivingEntity> model = playerModel
                ? new PlayerModel<>(PlayerModel.createRoot(false), false)
                : new HumanoidModel<>(HumanoidModel.createRoot(0.0F));
        ResourceLocation texture = texture(type);
        LivingEntityRenderer<LivingEntity, HumanoidModel<LivingEntity>> renderer =
                new LivingEntityRenderer<LivingEntity, HumanoidModel<LivingEntity>>(context, model, 0.5F) {
                    @Override
                    public ResourceLocation getTextureLocation(LivingEntity entity) {
                        return texture;
                    }
                };
        renderer.addLayer(new ItemInHandLayer<>(renderer, context.getItemRenderer()));
        return renderer;
    }

    private EntityRenderer<?> noop(EntityType<?> type) {
        ResourceLocation texture = texture(type);
        return new EntityRenderer<Entity>(context) {
            @Override
            public ResourceLocation getTextureLocation(Entity entity) {
                return texture;
            }
        };
    }
}
