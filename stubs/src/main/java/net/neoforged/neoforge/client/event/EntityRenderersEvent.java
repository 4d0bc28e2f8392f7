package net.neoforged.neoforge.client.event;
// Stand-in for NeoForge (entity renderer registration events on mod buses); not the real code.

import java.util.Set;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

import org.jetbrains.annotations.Nullable;

/** Entity renderer setup. */
public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    protected final EntityRenderDispatcher dispatcher;

    protected EntityRenderersEvent(EntityRenderDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /** Registers a renderer factory for an entity type. */
    public static class RegisterRenderers extends EntityRenderersEvent {
        public RegisterRenderers(EntityRenderDispatcher dispatcher) {
            super(dispatcher);
        }

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> entityType,
                EntityRendererProvider<T> provider) {
            dispatcher.register(entityType, provider);
        }
    }

    /** Lets mods add render layers to the built renderers. */
    public static class AddLayers extends EntityRenderersEvent {
        public AddLayers(EntityRenderDispatcher dispatcher) {
            super(dispatcher);
        }

        public Set<PlayerSkin.Model> getSkins() {
            return dispatcher.getSkinMap().keySet();
        }

        @Nullable
        @SuppressWarnings("unchecked")
        public <R extends EntityRenderer<? extends Player>> R getSkin(PlayerSkin.Model model) {
            return (R) dispatcher.getSkinMap().get(model);
        }

        public Set<EntityType<?>> getEntityTypes() {
            return dispatcher.getRendererTypes();
        }

        @Nullable
        @SuppressWarnings("unchecked")
        public <T extends LivingEntity, R extends EntityRenderer<T>> R getRenderer(EntityType<? extends T> entityType) {
            return (R) dispatcher.getRenderer(entityType);
        }

        public EntityRendererProvider.Context getContext() {
            return dispatcher.context();
        }
    }
}
