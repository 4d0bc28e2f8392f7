/*
 * Unlike Veil, no payload leaves the process here: each one is encoded into a fresh in-memory
 * buffer and decoded again, and its handler runs at once in place of a network channel.
 */
package foundry.veil.api.network;
// Stand-in for Veil (VeilPacketManager: payload registration and delivery); not the real code.

import foundry.veil.api.network.handler.ClientPacketContext;
import foundry.veil.api.network.handler.PacketContext;
import foundry.veil.api.network.handler.ServerPacketContext;

import io.netty.buffer.Unpooled;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class VeilPacketManager {
    /**
     * Tracking is a fixed sphere of 128 blocks here, where the game tracks each entity by its own
     * type's tracking range within the view distance.
     */
    private static final double TRACKING_RANGE = 128.0;
    /** Told "S->C id to player" / "C->S id" for every packet that crosses. Default: no-op. */
    public static Consumer<String> LISTENER = line -> { };

    private static final Map<ResourceLocation, Registration<?>> CLIENTBOUND = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, Registration<?>> SERVERBOUND = new ConcurrentHashMap<>();
    private static volatile MinecraftServer server;
    /**
     * Packets for players the one client is not playing, kept in order (the newest 512) and handed to
     * that player's client when the client becomes that player, as its own connection would have.
     */
    private static final Map<UUID, Deque<Runnable>> PENDING = new HashMap<>();
    private static final int MAX_PENDING = 512;

    static {
        NeoForge.EVENT_BUS.addListener(ServerStartingEvent.class, e -> server = e.getServer());
        NeoForge.EVENT_BUS.addListener(ServerStoppedEvent.class, e -> {
            server = null;
            PENDING.clear();
        });
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerLoggedOutEvent.class, e -> PENDING.remove(e.getEntity().getUUID()));
        NeoForge.EVENT_BUS.addListener(ClientPlayerNetworkEvent.LoggingIn.class, e -> {
            Deque<Runnable> pending = PENDING.remove(e.getPlayer().getUUID());
            if (pending != null) pending.forEach(Runnable::run);
        });
    }

    private final IEventBus bus;

    private VeilPacketManager(IEventBus bus) { this.bus = bus; }

    /** Creates the channel of {@code modId}; payloads go live on that mod's payload event (at once without a bus). */
    public static VeilPacketManager create(String modId, String version) {
        // The version argument is ignored here, so the two sides never check versions against each
        // other.
        return new VeilPacketManager(ModList.get().getModContainerById(modId).map(ModContainer::getEventBus).orElse(null));
    }

    public <T extends CustomPacketPayload> void registerClientbound(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, PacketHandler<T> handler) {
        add(new Registration<>(type, codec, handler, true));
    }

    public <T extends CustomPacketPayload> void registerServerbound(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, PacketHandler<T> handler) {
        add(new Registration<>(type, codec, handler, false));
    }

    private void add(Registration<?> r) {
        if (bus == null) publish(r);
        else bus.addListener(RegisterPayloadHandlersEvent.class, e -> publish(r));
    }

    private static void publish(Registration<?> r) { (r.clientbound ? CLIENTBOUND : SERVERBOUND).put(r.type.id(), r); }

    public static PacketSink player(ServerPlayer player) { return payloads -> toClient(List.of(player), payloads); }

    public static PacketSink trackingAndSelf(Entity entity) {
        return payloads -> {
            List<ServerPlayer> targets = new ArrayList<>();
            if (entity.level() instanceof ServerLevel level) {
                if (entity instanceof ServerPlayer player) targets.add(player);
                for (ServerPlayer player : level.players()) {
                    if (player != entity && !player.isRemoved()
                            && player.position().distanceToSqr(entity.position()) <= TRACKING_RANGE * TRACKING_RANGE) {
                        targets.add(player);
                    }
                }
            }
            toClient(targets, payloads);
        };
    }

    public static PacketSink server() { return VeilPacketManager::toServer; }

    /** The stand-in has one client: only the player it mirrors receives anything. */
    private static void toClient(List<ServerPlayer> targets, CustomPacketPayload... payloads) {
        LocalPlayer local = Minecraft.getInstance().player;
        for (ServerPlayer target : targets) {
            for (CustomPacketPayload payload : payloads) {
                Registration<?> r = CLIENTBOUND.get(payload.type().id());
                if (r == null) continue;
                String line = "S->C " + payload.type().id() + " to " + target.getName().getString();
                if (local != null && local.getUUID().equals(target.getUUID())) {
                    LISTENER.accept(line);
                    r.deliver(payload, target.level().registryAccess(), (ClientPacketContext) () -> local);
                } else {
                    Deque<Runnable> pending = PENDING.computeIfAbsent(target.getUUID(), id -> new ArrayDeque<>());
                    if (pending.size() == MAX_PENDING) pending.removeFirst();
                    pending.add(() -> {
                        LISTENER.accept(line + " (caught up)");
                        r.deliver(payload, target.level().registryAccess(), (ClientPacketContext) () -> Minecraft.getInstance().player);
                    });
                }
            }
        }
    }

    private static void toServer(CustomPacketPayload... payloads) {
        LocalPlayer local = Minecraft.getInstance().player;
        MinecraftServer s = server;
        ServerPlayer sender = local == null || s == null ? null : s.getPlayerList().getPlayer(local.getUUID());
        for (CustomPacketPayload payload : payloads) {
            Registration<?> r = SERVERBOUND.get(payload.type().id());
            if (sender != null && r != null) {
                LISTENER.accept("C->S " + payload.type().id());
                Level.onServer(() -> r.deliver(payload, sender.level().registryAccess(), (ServerPacketContext) () -> sender));
            }
        }
    }

    @FunctionalInterface
    public interface PacketHandler<T extends CustomPacketPayload> {
        void handlePacket(T payload, PacketContext context);
    }

    @FunctionalInterface
    public interface PacketSink {
        void sendPacket(CustomPacketPayload... payloads);
    }

    private record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, PacketHandler<T> handler, boolean clientbound) {

        @SuppressWarnings("unchecked")
        void deliver(CustomPacketPayload payload, RegistryAccess access, PacketContext context) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), access);
            codec.encode(buf, (T) payload);
            handler.handlePacket(codec.decode(buf), context);
        }
    }
}
