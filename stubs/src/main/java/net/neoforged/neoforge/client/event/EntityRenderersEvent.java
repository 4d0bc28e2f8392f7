package net.neoforged.neoforge.client.event;
// Stand-in for NeoForge (entity renderer registration events on mod buses); not the real code.

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final EntityRenderDispatcher dispatcher;

        public RegisterRenderers(EntityRenderDispatcher dispatcher) { this.dispatcher = dispatcher; }

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> entityType,
                EntityRendererProvider<T> provider) {
            dispatcher.register(entityType, provider);
        }
    }

    public static class AddLayers extends EntityRenderersEvent {
        /**
         * The dispatcher is dropped, so there is no renderer or skin lookup, unlike NeoForge's
         * AddLayers.
         */
        public AddLayers(EntityRenderDispatcher dispatcher) {
        }
    }
}
