package com.velnono.hogtied;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInLoader;

/**
 * The host's part for tests: loads the mod through the stand-in loader (once per JVM; each test class
 * has a JVM of its own), starts a server on a stone floor and drives server, client and one frame a tick.
 */
public final class TestGame {
    public static final Set<String> ALL_MODS =
            Set.of("sable", "simulated", "create", "veil", "remains", "sable_player_ragdoll");

    public final MinecraftServer server;
    public final Minecraft client = Minecraft.getInstance();

    private TestGame(MinecraftServer server) {
        this.server = server;
    }

    public static TestGame start(Set<String> mods) {
        if (!StandInLoader.isLoaded()) StandInLoader.load(mods);
        MinecraftServer server = new MinecraftServer("test-" + UUID.randomUUID());
        server.start();
        TestGame game = new TestGame(server);
        for (int x = -12; x <= 12; x++) {
            for (int z = -12; z <= 12; z++) game.place(new BlockPos(x, -1, z), Blocks.STONE);
        }
        return game;
    }

    public static TestGame start() {
        return start(ALL_MODS);
    }

    public ServerLevel level() {
        return server.overworld();
    }

    /** A player that logs in at the position; the first one is the client's player. */
    public ServerPlayer join(String name, Vec3 at) {
        ServerPlayer player = new ServerPlayer(server, level(),
                UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name);
        player.setPos(at);
        server.getPlayerList().placeNewPlayer(player);
        if (client.player == null) client.connect(server, player);
        return player;
    }

    public <T extends Entity> T spawn(EntityType<T> type, Vec3 at) {
        T entity = type.create(level());
        entity.setPos(at);
        level().addFreshEntity(entity);
        return entity;
    }

    public void place(BlockPos pos, Block block) {
        level().setBlockAndUpdate(pos, block.defaultBlockState());
    }

    public void give(ServerPlayer player, ItemStack stack) {
        player.getInventory().setItem(player.getInventory().selected, stack);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            client.tick();
            client.renderFrame();
        }
    }

    public void stop() {
        client.disconnect();
        server.stop();
    }
}
