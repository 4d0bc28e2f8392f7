/*
 * Registers the lasso item and the lasso loop entity type under the "hogtied" namespace through
 * two deferred registers. LASSO and LASSO_LOOP are filled only after register has attached both
 * registers to the mod event bus.
 */
package com.velnono.hogtied.lasso;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The lasso item and the thrown loop's entity type. */
public final class HogtiedRegistry {
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hogtied");
    private static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "hogtied");

    public static final DeferredItem<LassoItem> LASSO =
            ITEMS.register("lasso", () -> new LassoItem(new Item.Properties()));
    /** Updated every tick and tracked far enough to cover the longest rope. */
    public static final DeferredHolder<EntityType<?>, EntityType<LassoLoopEntity>> LASSO_LOOP =
            ENTITY_TYPES.register("lasso_loop", () -> EntityType.Builder
                    .<LassoLoopEntity>of(LassoLoopEntity::new, MobCategory.MISC)
                    .sized(0.5F, 0.5F).clientTrackingRange(8).updateInterval(1).build("lasso_loop"));

    private HogtiedRegistry() {}

    /**
     * Call this once while the mod is being constructed, before the registration events fire.
     * Otherwise neither register gets its entries into the game registries.
     */
    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
        ENTITY_TYPES.register(modBus);
    }
}
