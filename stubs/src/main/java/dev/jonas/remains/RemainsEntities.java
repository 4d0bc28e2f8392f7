package dev.jonas.remains;
// Stand-in for Remains (entity type registrations); not the real code.

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class RemainsEntities {
    public static final EntityType<FallingBody> FALLING_BODY = Registry.register(BuiltInRegistries.ENTITY_TYPE,
            Remains.path("falling_body"),
            EntityType.Builder.<FallingBody>of(FallingBody::new, MobCategory.MISC).sized(0.9F, 0.4F).build("falling_body"));

    public static void init() {
    }
}
