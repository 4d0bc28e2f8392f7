package com.velnono.hogtied;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInLoader;

import com.velnono.hogtied.hogtie.HogtieServer;
import com.velnono.hogtied.lasso.LassoServer;

/**
 * The host's part for tests: loads the mod through the stand-in loader (once per JVM; each test class
 * has a JVM of its own), starts a server on a stone floor and drives server, client and one frame a tick.
 */
public final class TestGame {
    public static final Set<String> ALL_MODS =
            Set.of("sable", "simulated", "create", "veil", "remains", "sable_player_ragdoll");

    public final MinecraftServer server;
    public final Minecraft client = Minecraft.getInstance();
    private boolean stopped;

    private TestGame(MinecraftServer server) {
        this.server = server;
    }

    /** The running game, stopped when the next test starts one. */
    private static TestGame current;

    public static TestGame start(Set<String> mods) {
        if (!StandInLoader.isLoaded()) StandInLoader.load(mods);
        TestGame game = restart("test-" + UUID.randomUUID());
        for (int x = -12; x <= 12; x++) {
            for (int z = -12; z <= 12; z++) game.place(new BlockPos(x, -1, z), Blocks.STONE);
        }
        return game;
    }

    /** The same world started again, with the client's player logged in anew. */
    public static TestGame restart(String world) {
        if (current != null && !current.stopped) current.stop();
        MinecraftServer server = new MinecraftServer(world);
        server.start();
        current = new TestGame(server);
        return current;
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

    /** Raises the lasso in the client player's hand, winds, throws at the target and waits for the catch. */
    public void catchWithLasso(LivingEntity target) {
        client.lookAt(target.position().add(0, target.getBbHeight() * 0.6, 0));
        client.pressKey(client.options.keyUse);
        tick(2);
        client.pressKey(client.options.keyAttack);
        tick(15);
        client.releaseKey(client.options.keyAttack);
        for (int i = 0; i < 60 && !LassoServer.isBound(target); i++) tick(1);
    }

    /** The client's player hogties the captive by command, then crouches looking at it, ready to grip. */
    public void hogtieAndCrouchAt(ServerPlayer captive) {
        server.getCommands().performPrefixedCommand(client.serverPlayer().createCommandSourceStack(),
                "hogtied hogtie " + captive.getName().getString());
        tick(5);
        client.lookAt(HogtieServer.position(level(), captive));
        client.pressKey(client.options.keyShift);
        tick(1);
    }

    /** A crouched fresh attack press aimed at a block: the lasso's tie-off. */
    public void tieOffAt(BlockPos pos) {
        client.lookAt(Vec3.atCenterOf(pos));
        client.pressKey(client.options.keyShift);
        client.pressKey(client.options.keyAttack);
        tick(3);
        client.releaseKey(client.options.keyAttack);
        client.releaseKey(client.options.keyShift);
        tick(2);
    }

    /** The items lying on the ground around the floor. */
    public List<ItemEntity> drops() {
        return level().getEntitiesOfClass(ItemEntity.class, new AABB(-30, -5, -30, 30, 30, 30), e -> true);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            client.tick();
            client.renderFrame();
        }
    }

    public void stop() {
        stopped = true;
        client.disconnect();
        server.stop();
    }
}
