package com.velnono.hogtied.tow;

import io.netty.buffer.ByteBuf;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

import org.jetbrains.annotations.Nullable;

/**
 * One end of a tow rope: a block end (the rope point, plus the Sable sub-level it sits in, if
 * any) or an entity end (the tied creature or body, by UUID).
 */
public record TowRopeAttachment(@Nullable BlockPos blockPos, @Nullable UUID subLevelId, @Nullable UUID entityId) {
    private static final StreamCodec<ByteBuf, Optional<UUID>> OPTIONAL_UUID = ByteBufCodecs.optional(UUIDUtil.STREAM_CODEC);

    /**
     * A leading flag says which kind follows: true for a block end (position, then the optional
     * sub-level id), false for an entity end (its UUID).
     */
    public static final StreamCodec<ByteBuf, TowRopeAttachment> STREAM_CODEC = StreamCodec.of(
            (buf, value) -> {
                buf.writeBoolean(value.isBlock());
                if (value.isBlock()) {
                    BlockPos.STREAM_CODEC.encode(buf, value.blockPos);
                    OPTIONAL_UUID.encode(buf, Optional.ofNullable(value.subLevelId));
                } else {
                    UUIDUtil.STREAM_CODEC.encode(buf, value.entityId);
                }
            },
            buf -> buf.readBoolean()
                    ? block(BlockPos.STREAM_CODEC.decode(buf), OPTIONAL_UUID.decode(buf).orElse(null))
                    : entity(UUIDUtil.STREAM_CODEC.decode(buf)));

    public static TowRopeAttachment block(BlockPos pos, @Nullable UUID subLevelId) {
        return new TowRopeAttachment(pos.immutable(), subLevelId, null);
    }

    public static TowRopeAttachment entity(UUID entityId) {
        return new TowRopeAttachment(null, null, entityId);
    }

    public boolean isBlock() {
        return blockPos != null;
    }

    /** Writes the attachment; {@link #load} reads it back. */
    CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        if (blockPos != null) {
            tag.putInt("x", blockPos.getX());
            tag.putInt("y", blockPos.getY());
            tag.putInt("z", blockPos.getZ());
            if (subLevelId != null) tag.putUUID("subLevel", subLevelId);
        } else {
            tag.putUUID("entity", entityId);
        }
        return tag;
    }

    /** Null when the tag holds neither kind, so a damaged entry is skipped. */
    static @Nullable TowRopeAttachment load(CompoundTag tag) {
        if (tag.hasUUID("entity")) return entity(tag.getUUID("entity"));
        if (!tag.contains("x")) return null;
        return block(new BlockPos(tag.getInt("x"), tag.getInt("y"), tag.getInt("z")),
                tag.hasUUID("subLevel") ? tag.getUUID("subLevel") : null);
    }
}
