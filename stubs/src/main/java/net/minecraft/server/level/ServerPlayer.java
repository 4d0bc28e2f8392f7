package net.minecraft.server.level;
// Stand-in for Minecraft (ServerPlayer); not the real code.

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import org.jetbrains.annotations.Nullable;

/** A player on the server; chat and action-bar messages are recorded and handed to {@link #MESSAGE_LISTENER}. */
public class ServerPlayer extends Player {
    /** Receives every message shown to a player (default: nothing). */
    public static volatile MessageListener MESSAGE_LISTENER = (player, message, actionBar) -> { };

    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    @Nullable
    public ServerGamePacketListenerImpl connection;
    @Nullable
    private Component lastChatMessage;
    @Nullable
    private Component lastActionBarMessage;
    private int permissionLevel = 4;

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

    /** Operator level used for this player's commands; 4 by default, like the host of a world with cheats. */
    public int getPermissionLevel() { return permissionLevel; }

    public void setPermissionLevel(int level) { permissionLevel = level; }

    @Override
    public net.minecraft.commands.CommandSourceStack createCommandSourceStack() {
        return new net.minecraft.commands.CommandSourceStack(this, position(), serverLevel(), permissionLevel,
                getScoreboardName(), server);
    }

    @Override
    public MinecraftServer getServer() { return server; }

    /** Moves the player to another level of the same server (kept off the old level's entity list). */
    public void changeLevel(ServerLevel target) {
        if (target == level()) return;
        level().removeEntity(this);
        setLevel(target);
        target.addFreshEntity(this);
    }

    @Override
    public void setGameMode(GameType type) {
        super.setGameMode(type);
    }

    public boolean setGameModeFor(GameType type) {
        setGameMode(type);
        return true;
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        if (actionBar) lastActionBarMessage = message;
        else lastChatMessage = message;
        MESSAGE_LISTENER.onMessage(this, message, actionBar);
    }

    public void sendSystemMessage(Component message, boolean actionBar) {
        displayClientMessage(message, actionBar);
    }

    @Nullable
    public Component lastChatMessage() { return lastChatMessage; }

    @Nullable
    public Component lastActionBarMessage() { return lastActionBarMessage; }

    /** Right-click on an entity: EntityInteractSpecific, then EntityInteract (both cancellable), then the interaction. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        Vec3 eye = getEyePosition();
        Vec3 end = eye.add(getLookAngle().scale(entityInteractionRange() + 2.0));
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

    /** Left-click on an entity: AttackEntityEvent (cancellable), then the hit. */
    @Override
    public void attack(Entity target) {
        if (NeoForge.EVENT_BUS.post(new AttackEntityEvent(this, target)).isCanceled()) return;
        super.attack(target);
    }

    /** Opens a container screen (the stand-in has no menus): posts PlayerContainerEvent.Open. */
    public void openContainerStandIn() {
        containerOpen = true;
        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Open(this));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("playerGameType", gameType.ordinal());
    }
}
