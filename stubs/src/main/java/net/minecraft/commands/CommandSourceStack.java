package net.minecraft.commands;
// Stand-in for Minecraft (CommandSourceStack); not the real code.

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/** Who runs a command. Feedback is recorded and handed to {@link #FEEDBACK_LISTENER}. */
public class CommandSourceStack {
    /** Receives every command feedback line (default: nothing). */
    public static volatile FeedbackListener FEEDBACK_LISTENER = (source, message, success) -> { };
    private static final SimpleCommandExceptionType NOT_PLAYER =
            new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));
    private static final SimpleCommandExceptionType NOT_ENTITY =
            new SimpleCommandExceptionType(new LiteralMessage("An entity is required to run this command here"));

    @Nullable
    private final Entity entity;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final MinecraftServer server;
    private final List<Component> feedback = new ArrayList<>();

    public CommandSourceStack(@Nullable Entity entity, Vec3 position, ServerLevel level, int permissionLevel,
            String textName, MinecraftServer server) {
        this.entity = entity;
        this.position = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.server = server;
    }

    @FunctionalInterface
    public interface FeedbackListener {
        void onFeedback(@Nullable CommandSourceStack source, Component message, boolean success);
    }

    public CommandSourceStack withPermission(int level) {
        return new CommandSourceStack(entity, position, this.level, level, textName, server);
    }

    public CommandSourceStack withEntity(Entity e) {
        return new CommandSourceStack(e, position, level, permissionLevel, e.getName().getString(), server);
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    @Nullable
    public Entity getEntity() { return entity; }

    public Entity getEntityOrException() throws CommandSyntaxException {
        if (entity == null) throw NOT_ENTITY.create();
        return entity;
    }

    @Nullable
    public ServerPlayer getPlayer() { return entity instanceof ServerPlayer p ? p : null; }

    public boolean isPlayer() { return entity instanceof ServerPlayer; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw NOT_PLAYER.create();
    }

    public Vec3 getPosition() { return position; }

    public ServerLevel getLevel() { return level; }

    public MinecraftServer getServer() { return server; }

    public String getTextName() { return textName; }

    public Component getDisplayName() { return entity != null ? entity.getDisplayName() : Component.literal(textName); }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        Component c = message.get();
        feedback.add(c);
        FEEDBACK_LISTENER.onFeedback(this, c, true);
    }

    public void sendFailure(Component message) {
        feedback.add(message);
        FEEDBACK_LISTENER.onFeedback(this, message, false);
    }

    public void sendSystemMessage(Component message) {
        sendSuccess(() -> message, false);
    }

    /** Feedback this source received, oldest first. */
    public List<Component> feedback() { return List.copyOf(feedback); }
}
