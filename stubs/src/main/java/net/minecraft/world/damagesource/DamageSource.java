package net.minecraft.world.damagesource;
// Stand-in for Minecraft (DamageSource); not the real code.

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import org.jetbrains.annotations.Nullable;

public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable
    private final Entity causingEntity;
    @Nullable
    private final Entity directEntity;

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null);
    }

    @Nullable
    public Entity getEntity() { return causingEntity; }

    @Nullable
    public Entity getDirectEntity() { return directEntity; }

    public boolean isDirect() { return causingEntity == directEntity; }

    public DamageType type() { return type.value(); }

    public Holder<DamageType> typeHolder() { return type; }

    public String getMsgId() { return type.value().msgId(); }

    public boolean is(ResourceKey<DamageType> key) { return type.is(key); }

    public boolean is(TagKey<DamageType> tag) { return type.is(tag); }

    /** "death.attack.<msgId>" with the victim's name, or the ".player" form with the killer's name. */
    public Component getLocalizedDeathMessage(LivingEntity victim) {
        String base = "death.attack." + getMsgId();
        if (causingEntity != null && causingEntity != victim) {
            return Component.translatable(base + ".player", victim.getDisplayName(), causingEntity.getDisplayName());
        }
        return Component.translatable(base, victim.getDisplayName());
    }

    @Override
    public String toString() {
        return "DamageSource (" + getMsgId() + ")";
    }
}
