/*
 * Runs a scripted game session from standard input. main picks the mod set from the arguments,
 * prints chat, command feedback and packet lines through listeners, starts a server on a stone
 * floor, then hands each input line to run until "quit" or end of input. The server, the client,
 * the name-to-UUID map and the last HUD text are static state that every handler shares. Most
 * commands act on the overworld through level() and on the connected player through me(), so a
 * player has to be connected (by "spawn player" or "as") before any command that uses me().
 */
package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.velnono.hogtied.client.ClientTowRopeManager;
import com.velnono.hogtied.client.HogtiedClientRopeStrand;
import com.velnono.hogtied.hogtie.HogtieServer;
import com.velnono.hogtied.lasso.LassoServer;

import dev.jonas.remains.FallingBody;
import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;
import dev.simulated_team.simulated.content.blocks.rope.RopeStrandHolderBehavior;
import foundry.veil.api.network.VeilPacketManager;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.fml.loading.mixin.StandInMixinAgent;
import net.neoforged.neoforge.common.ModConfigSpec;
import com.velnono.hogtied.config.HogtiedConfig;

/**
 * The host's part and no more: starts the stand-in game with the mod loaded and reads one command a line
 * from standard input (see the README for the list). Arguments: --no-remains, --no-ragdolls.
 */
public final class Console {
    /**
     * World name given to every server this class creates, including the one built on restart.
     */
    private static final String WORLD = "example";
    private static final Minecraft CLIENT = Minecraft.getInstance();
    private static MinecraftServer server;
    /**
     * Name to UUID, recorded when a player is spawned, so that login can rebuild a player after
     * logout or restart with the same UUID; a name that was never spawned looks up as null.
     */
    private static final Map<String, UUID> PLAYERS = new HashMap<>();
    /**
     * Packet lines containing any of these ids, matched as substrings anywhere in the line, are
     * not printed.
     */
    private static final Set<String> HIDDEN_PACKETS = Set.of("hogtied:clientboundhogtieprogresspacket",
            "hogtied:lasso_input", "hogtied:tow_rope_data", "hogtied:hogtie_body", "hogtied:serverboundhogtierollpacket",
            "hogtied:serverboundhogtiecutpacket", "hogtied:captive_state");
    /**
     * HUD text from the previous tick; it starts empty, so the first non-empty HUD is printed.
     */
    private static List<String> lastHud = List.of();

    public static void main(String[] args) throws Exception {
        Set<String> mods = new HashSet<>(Set.of("sable", "simulated", "create", "veil", "remains", "sable_player_ragdoll"));
        // Each flag removes one mod id and any other argument removes nothing; for example
        // "--no-remains --no-ragdolls" leaves sable, simulated, create and veil.
        for (String arg : args) mods.remove(arg.equals("--no-remains") ? "remains" : arg.equals("--no-ragdolls") ? "sable_player_ragdoll" : "");
        StandInLoader.load(mods);
        System.out.println("loaded: " + ModList.get().getModIds() + (StandInMixinAgent.active() ? ", mixins applied" : ", MIXINS NOT APPLIED (run with the agent)"));
        ServerPlayer.MESSAGE_LISTENER = (player, message, actionBar) ->
                System.out.println((actionBar ? "[action bar " : "[chat ") + player.getName().getString() + "] " + message.getString());
        CommandSourceStack.FEEDBACK_LISTENER = (source, message, success) ->
                System.out.println((success ? "[command] " : "[command failed] ") + message.getString());
        VeilPacketManager.LISTENER = line -> {
            if (HIDDEN_PACKETS.stream().noneMatch(line::contains)) System.out.println("[packet " + line + "]");
        };
        startServer();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // The loop ends at end of input as well as on "quit".
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            // Blank lines and lines starting with # are skipped without an echo.
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                // The raw line is passed along with the words so that slash commands keep their
                // original text. A RuntimeException from a bad number, a missing argument or an
                // unknown entity or key is printed, and reading goes on.
                if (!run(line.split("\\s+"), line)) break;
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
        // The client is disconnected before the server stops, the same order restart uses.
        CLIENT.disconnect();
        server.stop();
    }

    private static void startServer() {
        server = new MinecraftServer(WORLD);
        server.start();
        // A 33 by 33 stone floor at y = -1 from -16 to 16, so anything placed at the default y of
        // 0 stands on it.
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) level().setBlockAndUpdate(new BlockPos(x, -1, z), block("stone").defaultBlockState());
        }
    }

    private static boolean run(String[] a, String line) {
        switch (a[0]) {
            case "quit" -> { return false; }
            case "spawn" -> spawn(a);
            case "as" -> CLIENT.connect(server, player(a[1]));
            // Replaces whatever is in the selected hotbar slot; the count defaults to 1.
            case "give" -> me().getInventory().setItem(me().getInventory().selected,
                    new ItemStack(BuiltInRegistries.ITEM.get(id(a[1])), a.length > 2 ? Integer.parseInt(a[2]) : 1));
            case "select" -> me().getInventory().selected = Integer.parseInt(a[1]);
            case "place" -> level().setBlockAndUpdate(pos(a, 2), block(a[1]).defaultBlockState());
            // vec is read three times with the same arguments, so all three coordinates come from
            // one point, (0.5, 0, 0.5) when none are given.
            case "drop" -> level().addFreshEntity(new ItemEntity(level(), vec(a, 2).x, vec(a, 2).y, vec(a, 2).z,
                    new ItemStack(BuiltInRegistries.ITEM.get(id(a[1])))));
            // The first end is read from a[1..3], the second from a[4..6].
            case "rope" -> System.out.println("rope " + RopeStrandHolderBehavior.connect(level(), pos(a, 1), pos(a, 4)));
            case "assemble" -> assemble(a);
            case "tp" -> entity(a[1]).setPos(vec(a, 2));
            // With a single argument the camera aims at a point 60% up the entity's box, for
            // example 1.08 above the feet for a height of 1.8; otherwise it aims at the given
            // coordinates.
            case "look" -> CLIENT.lookAt(a.length == 2 ? entity(a[1]).position().add(0, entity(a[1]).getBbHeight() * 0.6, 0) : vec(a, 1));
            case "press", "release" -> key(a[1], a[0].equals("press"));
            // "left" is button 0 and any other word is button 1.
            case "click" -> CLIENT.click(a[1].equals("left") ? 0 : 1);
            case "scroll" -> CLIENT.scroll(a[1].equals("up") ? 1 : -1);
            // Sets both the server player's shift state and the client's sneak key, so the two
            // sides agree.
            case "sneak" -> { me().setShiftKeyDown(a[1].equals("on")); key("sneak", a[1].equals("on")); }
            // A non-living entity fails the cast with ClassCastException, which the main loop
            // prints.
            case "hurt" -> ((LivingEntity) entity(a[1])).hurt(level().damageSources().generic(), Float.parseFloat(a[2]));
            case "kill" -> entity(a[1]).kill();
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "logout" -> server.getPlayerList().remove(player(a[1]));
            case "login" -> login(a[1]);
            case "restart" -> restart();
            case "show" -> show(entity(a[1]));
            case "ropes" -> ropes();
            case "hud" -> System.out.println("[hud] " + CLIENT.lastDrawnText());
            case "open" -> {
                CLIENT.setScreen(new AbstractContainerScreen<>(me().getInventory(), Component.literal("Inventory")));
                System.out.println(CLIENT.screen == null ? "the inventory stays shut" : "inventory open");
            }
            case "close" -> CLIENT.setScreen(null);
            case "focus" -> CLIENT.setWindowActive(a[1].equals("on"));
            case "config" -> config(a);
            default -> {
                // A line starting with "/" runs as a server command from the connected player,
                // without the slash.
                if (line.startsWith("/")) server.getCommands().performPrefixedCommand(me().createCommandSourceStack(), line.substring(1));
                else System.out.println("unknown command: " + a[0]);
            }
        }
        // True keeps the main loop reading.
        return true;
    }

    /**
     * a[1] is "player" (name in a[2], coordinates from a[3]), "body", or an entity type id with
     * coordinates from a[2]. The first player spawned while no client player exists becomes the
     * connected client.
     */
    private static void spawn(String[] a) {
        Entity entity;
        if (a[1].equals("player")) {
            ServerPlayer player = new ServerPlayer(server, level(), UUID.randomUUID(), a[2]);
            PLAYERS.put(a[2], player.getUUID());
            player.setPos(vec(a, 3));
            server.getPlayerList().placeNewPlayer(player);
            if (CLIENT.player == null) CLIENT.connect(server, player);
            entity = player;
        } else if (a[1].equals("body")) {
            entity = FallingBody.spawn(level(), vec(a, 2));
        } else {
            entity = BuiltInRegistries.ENTITY_TYPE.get(id(a[1])).create(level());
            entity.setPos(vec(a, 2));
            level().addFreshEntity(entity);
        }
        // The printed @id is what entity() accepts as "@N".
        System.out.println("spawned @" + entity.getId() + " " + entity.getName().getString() + " " + entity.getUUID());
    }

    /**
     * Rebuilds the player at (0.5, 0, 0.5) under its remembered UUID and moves the client onto it.
     */
    private static void login(String name) {
        ServerPlayer player = new ServerPlayer(server, level(), PLAYERS.get(name), name);
        player.setPos(new Vec3(0.5, 0, 0.5));
        server.getPlayerList().placeNewPlayer(player);
        CLIENT.connect(server, player);
    }

    /**
     * Names are collected before the stop because the old player list goes away with the server.
     * Every player comes back at the origin, and the client ends up connected to the last name in
     * the list.
     */
    private static void restart() {
        List<String> names = new ArrayList<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) names.add(player.getName().getString());
        CLIENT.disconnect();
        server.stop();
        startServer();
        for (String name : names) login(name);
    }

    private static void assemble(String[] a) {
        List<BlockPos> blocks = new ArrayList<>();
        BlockPos from = pos(a, 1), to = pos(a, 4);
        // Only non-air blocks in the closed box between the two corners are collected; immutable()
        // is needed because betweenClosed reuses one mutable position for each step.
        for (BlockPos p : BlockPos.betweenClosed(from, to)) if (!level().getBlockState(p).isAir()) blocks.add(p.immutable());
        var ship = SubLevelAssemblyHelper.assemble(level(), blocks);
        System.out.println(ship == null ? "nothing to assemble" : "ship " + ship.getUniqueId() + " plot centre " + ship.getPlot().getCenterBlock());
    }

    /**
     * Maps a key name to a client key binding; an unknown name throws and the main loop prints it.
     */
    private static void key(String name, boolean down) {
        var o = CLIENT.options;
        KeyMapping key = switch (name) {
            case "use" -> o.keyUse; case "attack" -> o.keyAttack; case "pick" -> o.keyPickItem;
            case "forward" -> o.keyUp; case "back" -> o.keyDown; case "left" -> o.keyLeft; case "right" -> o.keyRight;
            case "jump" -> o.keyJump; case "sneak" -> o.keyShift;
            default -> throw new IllegalArgumentException("no key " + name);
        };
        if (down) CLIENT.pressKey(key); else CLIENT.releaseKey(key);
    }

    private static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Each tick runs the server, then the client, then a frame, so lastDrawnText reflects
            // this tick's state.
            server.tickServer();
            CLIENT.tick();
            CLIENT.renderFrame();
            List<String> hud = CLIENT.lastDrawnText();
            // HUD text is printed only when it differs from the previous tick, so a steady HUD is
            // not repeated.
            if (!hud.equals(lastHud)) System.out.println("[hud] " + hud);
            lastHud = hud;
        }
    }

    /**
     * Prints position, motion, alive, lasso-bound and hogtied state, plus health and held item for
     * living entities and non-empty inventory stacks for players.
     */
    private static void show(Entity e) {
        String state = e instanceof LivingEntity living
                ? String.format(" health=%.1f holding=%s", living.getHealth(), living.getMainHandItem()) : "";
        System.out.printf("@%d %s at %s motion %s%s alive=%s bound=%s hogtied=%s%n", e.getId(), e.getName().getString(),
                fmt(e.position()), fmt(e.getDeltaMovement()), state, e.isAlive(), LassoServer.isBound(e), HogtieServer.isHogtied(e));
        if (e instanceof ServerPlayer player) System.out.println("inventory: " + player.getInventory().items.stream().filter(s -> !s.isEmpty()).toList());
    }

    private static void ropes() {
        // getOrCreate returns null when the client has no client level, and then nothing is
        // printed.
        ClientTowRopeManager manager = ClientTowRopeManager.getOrCreate(CLIENT.level);
        if (manager == null) return;
        for (HogtiedClientRopeStrand strand : manager.getAll()) {
            var points = strand.getPoints();
            var first = points.get(0).position();
            var last = points.get(points.size() - 1).position();
            System.out.printf("rope %s from (%.2f, %.2f, %.2f) to (%.2f, %.2f, %.2f)%n", strand.getUuid(), first.x, first.y, first.z, last.x, last.y, last.z);
        }
    }

    /**
     * a[1] names a server config value and a[2] is its new value as text; the value read back
     * afterwards is printed.
     */
    private static void config(String[] a) {
        ModConfigSpec.ConfigValue<?> value = HogtiedConfig.SERVER_SPEC.getValue(a[1]);
        if (value == null) {
            System.out.println("no server config value " + a[1]);
            return;
        }
        value.setFromString(a[2]);
        System.out.println(a[1] + " = " + value.get());
    }

    private static ServerLevel level() {
        return server.overworld();
    }

    private static ServerPlayer me() {
        return CLIENT.serverPlayer();
    }

    private static ServerPlayer player(String name) {
        return server.getPlayerList().getPlayerByName(name);
    }

    private static Entity entity(String ref) {
        if (ref.startsWith("@")) return level().getEntity(Integer.parseInt(ref.substring(1)));
        if (player(ref) != null) return player(ref);
        for (Entity e : level().getAllEntities()) {
            if (BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).getPath().equals(ref)) return e;
        }
        throw new IllegalArgumentException("no entity " + ref);
    }

    private static net.minecraft.world.level.block.Block block(String name) {
        return BuiltInRegistries.BLOCK.get(id(name));
    }

    /**
     * A bare name gets the default namespace, so "stone" becomes minecraft:stone, while "mod:name"
     * is parsed as given.
     */
    private static ResourceLocation id(String name) {
        return name.contains(":") ? ResourceLocation.parse(name) : ResourceLocation.withDefaultNamespace(name);
    }

    /**
     * The block containing the point, floored per axis: (1.7, -0.2, 3) gives (1, -1, 3).
     */
    private static BlockPos pos(String[] a, int i) {
        return BlockPos.containing(vec(a, i));
    }

    /**
     * Reads three numbers starting at a[i]; with fewer than three left it returns (0.5, 0, 0.5),
     * so "tp cow 1 2" without z sends the cow to that default.
     */
    private static Vec3 vec(String[] a, int i) {
        return a.length > i + 2 ? new Vec3(Double.parseDouble(a[i]), Double.parseDouble(a[i + 1]), Double.parseDouble(a[i + 2])) : new Vec3(0.5, 0, 0.5);
    }

    private static String fmt(Vec3 v) {
        return String.format("(%.2f, %.2f, %.2f)", v.x, v.y, v.z);
    }
}
