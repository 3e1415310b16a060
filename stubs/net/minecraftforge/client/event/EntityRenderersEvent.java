// Stand-in for Forge's EntityRenderersEvent: fired on the mod bus at client setup; RegisterRenderers gives each entity
// type its renderer provider.
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

public class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final EntityRenderDispatcher dispatcher;

        public RegisterRenderers(EntityRenderDispatcher dispatcher) { this.dispatcher = dispatcher; }

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            dispatcher.register(type, provider);
        }
    }

    // The model layers (baked on request through the entity model set).
    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        private final net.minecraft.client.model.geom.EntityModelSet models;

        public RegisterLayerDefinitions(net.minecraft.client.model.geom.EntityModelSet models) { this.models = models; }

        public void registerLayerDefinition(net.minecraft.client.model.geom.ModelLayerLocation layer, java.util.function.Supplier<net.minecraft.client.model.geom.builders.LayerDefinition> supplier) {
            models.register(layer, supplier.get());
        }
    }
}
