package net.minecraft.network.protocol.common.custom;
// Stand-in for Minecraft (CustomPacketPayload); not the real code.

import net.minecraft.resources.ResourceLocation;

public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    record Type<T extends CustomPacketPayload>(ResourceLocation id) {}
}
