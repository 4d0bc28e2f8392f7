/*
 * Renderers come from registered providers, as in Minecraft, but an unregistered living type gets
 * a humanoid or player-shaped renderer with a texture path built from its id, and any other type a
 * renderer that draws nothing, where Minecraft has no fallback; render only translates and
 * delegates, without the shadow, fire or hitbox Minecraft adds.
 */
package net.minecraft.client.renderer.entity;
// Stand-in for Minecraft (EntityRenderDispatcher: renderers per entity type, registered by mods or built-in defaults); not the real code.

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Renderers: registered per type, PlayerRenderers for client players, else a humanoid or no-op default. */
public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
    private final Map<PlayerSkin.Model, PlayerRenderer> playerRenderers = new EnumMap<>(PlayerSkin.Model.class);
    private final EntityRendererProvider.Context context;

    public EntityRenderDispatcher(ItemRenderer itemRenderer) {
        this.context = new EntityRendererProvider.Context(this, itemRenderer);
    }

    public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        providers.put(type, provider);
        renderers.remove(type);
    }

    /** Builds the registered renderers and the player renderers (done once after registration). */
    public void buildRenderers() {
        renderers.clear();
        providers.forEach((type, provider) -> renderers.put(type, provider.create(context)));
        playerRenderers.put(PlayerSkin.Model.WIDE, new PlayerRenderer(context, false));
        playerRenderers.put(PlayerSkin.Model.SLIM, new PlayerRenderer(context, true));
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        if (entity instanceof AbstractClientPlayer player) {
            if (playerRenderers.isEmpty()) buildRenderers();
            return (EntityRenderer<? super T>) playerRenderers.get(player.getSkin().model());
        }
        return (EntityRenderer<? super T>) renderers.computeIfAbsent(entity.getType(),
                type -> entity instanceof LivingEntity ? defaultLiving(type, entity instanceof Player) : noop(type));
    }

    public <E extends Entity> void render(E entity, double x, double y, double z, float rotationYaw, float partialTick,
            PoseStack pose, MultiBufferSource buffers, int packedLight) {
        pose.pushPose();
        pose.translate(x, y, z);
        getRenderer(entity).render(entity, rotationYaw, partialTick, pose, buffers, packedLight);
        pose.popPose();
    }

    private static ResourceLocation texture(EntityType<?> type) {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        return id == null ? ResourceLocation.withDefaultNamespace("textures/entity/unknown.png")
                : ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "textures/entity/" + id.getPath() + ".png");
    }

    private EntityRenderer<?> defaultLiving(EntityType<?> type, boolean playerModel) {
        HumanoidModel<LivingEntity> model = playerModel
                ? new PlayerModel<>(PlayerModel.createRoot(false), false)
                : new HumanoidModel<>(HumanoidModel.createRoot(0.0F));
        ResourceLocation texture = texture(type);
        return new LivingEntityRenderer<LivingEntity, HumanoidModel<LivingEntity>>(context, model, 0.5F) {
            @Override
            public ResourceLocation getTextureLocation(LivingEntity entity) { return texture; }
        };
    }

    private EntityRenderer<?> noop(EntityType<?> type) {
        ResourceLocation texture = texture(type);
        return new EntityRenderer<Entity>(context) {
            @Override
            public ResourceLocation getTextureLocation(Entity entity) { return texture; }
        };
    }
}
