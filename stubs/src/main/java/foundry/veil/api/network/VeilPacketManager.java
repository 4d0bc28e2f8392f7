package foundry.veil.api.network;
// Stand-in for Veil (VeilPacketManager: payload registration and delivery); not the real code.

import com.mojang.logging.LogUtils;

import foundry.veil.api.network.handler.ClientPacketContext;
import foundry.veil.api.network.handler.PacketContext;
import foundry.veil.api.network.handler.ServerPacketContext;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * One mod's payload channel. Registrations are collected per manager and go live when the mod's
 * bus posts {@link RegisterPayloadHandlersEvent}. Sending encodes the payload with its codec into a
 * {@link RegistryFriendlyByteBuf}, decodes it again and calls the handler on the other side at once.
 */
public final class VeilPacketManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    /** A player tracks entities and positions in its level within this many blocks. */
    public static final double TRACKING_RANGE = 128.0;
    /** Told "S->C id to player" / "C->S id" for every packet that crosses. Default: no-op. */
    public static Consumer<String> LISTENER = line -> { };

    private static final Map<ResourceLocation, Registration<?>> CLIENTBOUND = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, Registration<?>> SERVERBOUND = new ConcurrentHashMap<>();
    private static volatile @Nullable MinecraftServer server;

    static {
        NeoForge.EVENT_BUS.addListener(ServerStartingEvent.class, e -> server = e.getServer());
        NeoForge.EVENT_BUS.addListener(ServerStoppedEvent.class, e -> server = null);
    }

    private final String modId;
    private final String version;
    private final List<Registration<?>> pending = new ArrayList<>();
    private boolean live;

    private VeilPacketManager(String modId, String version) {
        this.modId = modId;
        this.version = version;
    }

    /** Creates the channel of {@code modId}; its payloads go live on that mod's payload event. */
    public static VeilPacketManager create(String modId, String version) {
        VeilPacketManager manager = new VeilPacketManager(modId, version);
        Optional<? extends ModContainer> container = ModList.get().getModContainerById(modId);
        IEventBus bus = container.map(ModContainer::getEventBus).orElse(null);
        if (bus != null) {
            bus.addListener(RegisterPayloadHandlersEvent.class, e -> manager.goLive());
        } else {
            LOGGER.warn("Veil: no mod bus for '{}', payloads are registered at once", modId);
            manager.live = true;
        }
        return manager;
    }

    public String modId() {
        return modId;
    }

    public String version() {
        return version;
    }

    public <T extends CustomPacketPayload> void registerClientbound(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, PacketHandler<T> handler) {
        add(new Registration<>(type, codec, handler, true));
    }

    public <T extends CustomPacketPayload> void registerServerbound(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, PacketHandler<T> handler) {
        add(new Registration<>(type, codec, handler, false));
    }

    private synchronized void add(Registration<?> registration) {
        pending.add(registration);
        if (live) {
            publish(registration);
        }
    }

    private synchronized void goLive() {
        live = true;
        pending.forEach(VeilPacketManager::publish);
    }

    private static void publish(Registration<?> r) {
        Map<ResourceLocation, Registration<?>> map = r.clientbound ? CLIENTBOUND : SERVERBOUND;
        if (map.putIfAbsent(r.type.id(), r) != null) {
            throw new IllegalStateException("Payload registered twice: " + r.type.id());
        }
    }

    // ---- sinks ----

    /** Sends to one player. */
    public static PacketSink player(ServerPlayer player) {
        return payloads -> toClient(List.of(player), payloads);
    }

    /** Sends to every player tracking the entity (not the entity itself). */
    public static PacketSink tracking(Entity entity) {
        return payloads -> toClient(trackers(entity, false), payloads);
    }

    /** Sends to every player tracking the entity, and to the entity if it is a player. */
    public static PacketSink trackingAndSelf(Entity entity) {
        return payloads -> toClient(trackers(entity, true), payloads);
    }

    /** Sends to every player tracking the block position. */
    public static PacketSink tracking(ServerLevel level, BlockPos pos) {
        return payloads -> toClient(near(level, Vec3.atCenterOf(pos), null), payloads);
    }

    /** Sends to every player on the server. */
    public static PacketSink all() {
        return payloads -> {
            MinecraftServer s = server;
            toClient(s == null ? List.of() : new ArrayList<>(s.getPlayerList().getPlayers()), payloads);
        };
    }

    /** Sends from the client to the server. */
    public static PacketSink server() {
        return VeilPacketManager::toServer;
    }

    private static List<ServerPlayer> trackers(Entity entity, boolean self) {
        if (!(entity.level() instanceof ServerLevel level)) {
            return List.of();
        }
        List<ServerPlayer> out = near(level, entity.position(), entity);
        if (self && entity instanceof ServerPlayer player) {
            out.add(0, player);
        }
        return out;
    }

    private static List<ServerPlayer> near(ServerLevel level, Vec3 at, @Nullable Entity except) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer player : level.players()) {
            if (player != except && !player.isRemoved()
                    && player.position().distanceToSqr(at) <= TRACKING_RANGE * TRACKING_RANGE) {
                out.add(player);
            }
        }
        return out;
    }

    // ---- delivery ----

    private static void toClient(List<ServerPlayer> targets, CustomPacketPayload... payloads) {
        for (ServerPlayer target : targets) {
            LocalPlayer local = Minecraft.getInstance().player;
            // The stand-in has one client: only the player it mirrors receives anything.
            if (local == null || !local.getUUID().equals(target.getUUID())) {
                continue;
            }
            for (CustomPacketPayload payload : payloads) {
                Registration<?> r = CLIENTBOUND.get(payload.type().id());
                if (r == null) {
                    LOGGER.warn("Veil: dropped clientbound {}: no handler registered", payload.type().id());
                    continue;
                }
                LISTENER.accept("S->C " + payload.type().id() + " to " + target.getName().getString());
                ClientPacketContext context = () -> local;
                r.deliver(payload, target.level().registryAccess(), context);
            }
        }
    }

    private static void toServer(CustomPacketPayload... payloads) {
        LocalPlayer local = Minecraft.getInstance().player;
        MinecraftServer s = server;
        ServerPlayer sender = local == null || s == null ? null : s.getPlayerList().getPlayer(local.getUUID());
        for (CustomPacketPayload payload : payloads) {
            Registration<?> r = SERVERBOUND.get(payload.type().id());
            if (sender == null) {
                LOGGER.warn("Veil: dropped serverbound {}: not connected", payload.type().id());
                continue;
            }
            if (r == null) {
                LOGGER.warn("Veil: dropped serverbound {}: no handler registered", payload.type().id());
                continue;
            }
            LISTENER.accept("C->S " + payload.type().id());
            ServerPacketContext context = () -> sender;
            r.deliver(payload, sender.level().registryAccess(), context);
        }
    }

    /** The handler a payload type is registered with. */
    @FunctionalInterface
    public interface PacketHandler<T extends CustomPacketPayload> {
        void handlePacket(T payload, PacketContext context);
    }

    /** Where packets go. */
    @FunctionalInterface
    public interface PacketSink {
        void sendPacket(CustomPacketPayload... payloads);
    }

    private record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, PacketHandler<T> handler, boolean clientbound) {

        void deliver(CustomPacketPayload payload, RegistryAccess access, PacketContext context) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), access);
            @SuppressWarnings("unchecked")
            T typed = (T) payload;
            codec.encode(buf, typed);
            T decoded = codec.decode(buf);
            if (buf.readableBytes() > 0) {
                LOGGER.warn("Veil: {} left {} unread bytes", type.id(), buf.readableBytes());
            }
            handler.handlePacket(decoded, context);
        }
    }
}
