package net.minecraft.network.syncher;
// Stand-in for Minecraft (EntityDataSerializer); not the real code.

import java.util.function.UnaryOperator;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public interface EntityDataSerializer<T> {
    StreamCodec<? super RegistryFriendlyByteBuf, T> codec();

    default T copy(T value) { return value; }

    static <T> EntityDataSerializer<T> withCopy(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, UnaryOperator<T> copier) {
        return new EntityDataSerializer<>() {
            @Override
            public StreamCodec<? super RegistryFriendlyByteBuf, T> codec() { return codec; }

            @Override
            public T copy(T value) { return copier.apply(value); }
        };
    }
}
