package net.minecraft.server;
// Stand-in for Minecraft (MinecraftServer); not the real code.

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ClasspathResources;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final String worldName;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private RegistryAccess registryAccess = RegistryAccess.BUILTIN;
    private Commands commands;
    private int tickCount;
    private boolean running;

    public MinecraftServer(String worldName) { this.worldName = worldName; }

    public String getWorldName() { return worldName; }

    /**
     * Creates only the overworld, while the game also creates the nether, the end and any other
     * configured dimension.
     */
    public void start() {
        BuiltInRegistries.bootstrap();
        List<ResourceLocation> tagged = new ArrayList<>();
        for (Registry<?> r : BuiltInRegistries.all()) tagged.add(r.key().location());
        tagged.add(Registries.DAMAGE_TYPE.location());
        TagLoader.load(tagged);
        registryAccess = new RegistryAccess.ImmutableRegistryAccess(Map.of(Registries.DAMAGE_TYPE, loadDamageTypes()));
        commands = new Commands();
        ServerLevel overworld = new ServerLevel(this, Level.OVERWORLD);
        levels.put(Level.OVERWORLD, overworld);
        NeoForge.EVENT_BUS.post(new LevelEvent.Load(overworld));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        running = true;
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    private static MappedRegistry<DamageType> loadDamageTypes() {
        MappedRegistry<DamageType> registry = new MappedRegistry<>(Registries.DAMAGE_TYPE);
        for (Map.Entry<String, byte[]> e : ClasspathResources.list("data/").entrySet()) {
            String[] parts = e.getKey().split("/", 4);
            if (parts.length != 4 || !parts[2].equals("damage_type") || !parts[3].endsWith(".json")) continue;
            ResourceLocation id = ResourceLocation.tryBuild(parts[1], parts[3].substring(0, parts[3].length() - 5));
            if (id == null) continue;
            JsonObject json = JsonParser.parseString(new String(e.getValue(), StandardCharsets.UTF_8)).getAsJsonObject();
            // Only message_id and exhaustion are read, while the game's damage type also carries
            // scaling, effects and a death message type.
            float exhaustion = json.has("exhaustion") ? json.get("exhaustion").getAsFloat() : 0f;
            registry.register(ResourceKey.create(Registries.DAMAGE_TYPE, id), new DamageType(json.get("message_id").getAsString(), exhaustion));
        }
        return registry;
    }

    public void tickServer() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        tickCount++;
        for (ServerLevel level : getAllLevels()) level.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void stop() {
        if (!running) return;
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        playerList.removeAll();
        for (ServerLevel level : getAllLevels()) level.save();
        running = false;
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public Iterable<ServerLevel> getAllLevels() { return List.copyOf(levels.values()); }

    public PlayerList getPlayerList() { return playerList; }

    public Commands getCommands() { return commands; }

    public RegistryAccess registryAccess() { return registryAccess; }

    public CommandSourceStack createCommandSourceStack() {
        // The game places this source at the overworld spawn point rather than at zero.
        return new CommandSourceStack(null, Vec3.ZERO, overworld(), 4, "Server", this);
    }

    public void sendSystemMessage(Component message) {
        // The game writes system messages to the server log instead of passing them to a feedback
        // listener.
        CommandSourceStack.FEEDBACK_LISTENER.onFeedback(null, message, true);
    }
}
