package net.minecraft.commands;
// Stand-in for Minecraft (CommandSourceStack); not the real code.

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    public static volatile FeedbackListener FEEDBACK_LISTENER = (source, message, success) -> { };
    private static final SimpleCommandExceptionType NOT_PLAYER =
            new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));

    private final Entity entity;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permissionLevel;
    private final MinecraftServer server;

    /**
     * textName is ignored here, while the game's source keeps it along with a display name.
     */
    public CommandSourceStack(Entity entity, Vec3 position, ServerLevel level, int permissionLevel,
            String textName, MinecraftServer server) {
        this.entity = entity;
        this.position = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.server = server;
    }

    @FunctionalInterface
    public interface FeedbackListener {
        void onFeedback(CommandSourceStack source, Component message, boolean success);
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    public Entity getEntity() { return entity; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw NOT_PLAYER.create();
    }

    public Vec3 getPosition() { return position; }

    public ServerLevel getLevel() { return level; }

    public MinecraftServer getServer() { return server; }

    /**
     * allowLogging is ignored and the message goes to FEEDBACK_LISTENER, whereas the game sends it
     * to the source's output and may also broadcast it to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        FEEDBACK_LISTENER.onFeedback(this, message.get(), true);
    }

    public void sendFailure(Component message) { FEEDBACK_LISTENER.onFeedback(this, message, false); }

    public void sendSystemMessage(Component message) { FEEDBACK_LISTENER.onFeedback(this, message, true); }
}
