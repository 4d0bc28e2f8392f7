package net.minecraft.server.level;
// Stand-in for Minecraft (ServerPlayer); not the real code.

import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayer extends Player {
    public static volatile MessageListener MESSAGE_LISTENER = (player, message, actionBar) -> { };

    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    public ServerGamePacketListenerImpl connection;
    private Component lastActionBarMessage;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
    }

    @FunctionalInterface
    public interface MessageListener {
        void onMessage(ServerPlayer player, Component message, boolean actionBar);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    @Override
    public net.minecraft.commands.CommandSourceStack createCommandSourceStack() {
        // Permission level is fixed at 4 here; the game takes it from the server's op list for the
        // player's profile.
        return new net.minecraft.commands.CommandSourceStack(this, position(), serverLevel(), 4,
                getScoreboardName(), server);
    }

    @Override
    public MinecraftServer getServer() { return server; }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        // Records the message and calls MESSAGE_LISTENER, where the game sends a chat packet to
        // the client.
        if (actionBar) lastActionBarMessage = message;
        MESSAGE_LISTENER.onMessage(this, message, actionBar);
    }

    public Component lastActionBarMessage() { return lastActionBarMessage; }

    /** As the game's close packet: the client playing this player shuts its open screen. */
    @Override
    public void closeContainer() {
        if (Minecraft.getInstance().serverPlayer() == this) Minecraft.getInstance().setScreen(null);
    }

    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        Vec3 eye = getEyePosition();
        Vec3 end = eye.add(getLookAngle().scale(entityInteractionRange() + 2.0));
        // The hit point relative to the target is found here by clipping the eye ray, or zero on a
        // miss; in the game it comes from the client's interact packet.
        Vec3 local = target.getBoundingBox().clip(eye, end).map(p -> p.subtract(target.position())).orElse(Vec3.ZERO);
        PlayerInteractEvent.EntityInteractSpecific specific =
                NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(this, hand, target, local));
        if (specific.isCanceled()) return specific.getCancellationResult();
        InteractionResult at = target.interactAt(this, local, hand);
        if (at.consumesAction()) return at;
        PlayerInteractEvent.EntityInteract plain = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, target));
        if (plain.isCanceled()) return plain.getCancellationResult();
        return super.interactOn(target, hand);
    }

    @Override
    public void attack(Entity target) {
        if (NeoForge.EVENT_BUS.post(new AttackEntityEvent(this, target)).isCanceled()) return;
        super.attack(target);
    }
}
