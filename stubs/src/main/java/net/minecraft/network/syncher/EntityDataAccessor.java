package net.minecraft.network.syncher;
// Stand-in for Minecraft (EntityDataAccessor); not the real code.

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {}
