package net.minecraft.network.syncher;
// Stand-in for Minecraft (EntityDataSerializers); not the real code.

import io.netty.buffer.ByteBuf;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import org.joml.Vector3f;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> INT = () -> ByteBufCodecs.VAR_INT;
    public static final EntityDataSerializer<Boolean> BOOLEAN = () -> ByteBufCodecs.BOOL;
    public static final EntityDataSerializer<Vector3f> VECTOR3 = EntityDataSerializer.withCopy(
            StreamCodec.<ByteBuf, Vector3f>of((b, v) -> b.writeFloat(v.x).writeFloat(v.y).writeFloat(v.z),
                    b -> new Vector3f(b.readFloat(), b.readFloat(), b.readFloat())), Vector3f::new);
    /** Compound tags are shared between the stand-in's sides; copied on set. */
    public static final EntityDataSerializer<CompoundTag> COMPOUND_TAG = EntityDataSerializer.withCopy(
            StreamCodec.<ByteBuf, CompoundTag>of((b, v) -> {
                // Encoding throws and decoding reads nothing, yielding an empty tag, whereas the
                // game writes and reads the tag as NBT.
                throw new UnsupportedOperationException("NBT is not sent over the wire by the stand-in");
            }, b -> new CompoundTag()), CompoundTag::copy);

    private EntityDataSerializers() {}
}
