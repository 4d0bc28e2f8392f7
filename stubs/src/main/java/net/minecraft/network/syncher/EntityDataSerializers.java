package net.minecraft.network.syncher;
// Stand-in for Minecraft (EntityDataSerializers); not the real code.

import io.netty.buffer.ByteBuf;
import java.util.Optional;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import org.joml.Vector3f;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Byte> BYTE = EntityDataSerializer.forValueType(ByteBufCodecs.BYTE);
    public static final EntityDataSerializer<Integer> INT = EntityDataSerializer.forValueType(ByteBufCodecs.VAR_INT);
    public static final EntityDataSerializer<Long> LONG = EntityDataSerializer.forValueType(ByteBufCodecs.VAR_LONG);
    public static final EntityDataSerializer<Float> FLOAT = EntityDataSerializer.forValueType(ByteBufCodecs.FLOAT);
    public static final EntityDataSerializer<String> STRING = EntityDataSerializer.forValueType(ByteBufCodecs.STRING_UTF8);
    public static final EntityDataSerializer<Boolean> BOOLEAN = EntityDataSerializer.forValueType(ByteBufCodecs.BOOL);
    public static final EntityDataSerializer<BlockPos> BLOCK_POS = EntityDataSerializer.forValueType(BlockPos.STREAM_CODEC);
    public static final EntityDataSerializer<Optional<UUID>> OPTIONAL_UUID =
            EntityDataSerializer.forValueType(ByteBufCodecs.optional(UUIDUtil.STREAM_CODEC));
    public static final EntityDataSerializer<Vector3f> VECTOR3 = EntityDataSerializer.withCopy(
            StreamCodec.<ByteBuf, Vector3f>of((b, v) -> {
                b.writeFloat(v.x);
                b.writeFloat(v.y);
                b.writeFloat(v.z);
            }, b -> new Vector3f(b.readFloat(), b.readFloat(), b.readFloat())), Vector3f::new);
    /** Compound tags are shared between the stand-in's sides; copied on set. */
    public static final EntityDataSerializer<CompoundTag> COMPOUND_TAG = EntityDataSerializer.withCopy(
            StreamCodec.<ByteBuf, CompoundTag>of((b, v) -> {
                throw new UnsupportedOperationException("NBT is not sent over the wire by the stand-in");
            }, b -> new CompoundTag()), CompoundTag::copy);

    private EntityDataSerializers() {}
}
