package net.minecraft.commands.arguments.selector;
// Stand-in for Minecraft (EntitySelector); not the real code.

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntitySelector {
    private static final SimpleCommandExceptionType NOT_ALLOWED =
            new SimpleCommandExceptionType(new LiteralMessage("Selector not allowed"));

    private final String text;

    public EntitySelector(String text) { this.text = text; }

    public List<? extends Entity> findEntities(CommandSourceStack source) throws CommandSyntaxException {
        List<Entity> out = new ArrayList<>();
        // No selector here checks the source's permission level, while the game refuses selectors
        // below level 2; any other @ selector, such as @r, is rejected, though the game supports
        // it.
        switch (text) {
            case "@a" -> out.addAll(source.getServer().getPlayerList().getPlayers());
            case "@e" -> {
                for (ServerLevel level : source.getServer().getAllLevels()) {
                    for (Entity e : level.getAllEntities()) if (e.isAlive()) out.add(e);
                }
            }
            case "@s" -> {
                if (source.getEntity() != null) out.add(source.getEntity());
            }
            case "@p" -> source.getServer().getPlayerList().getPlayers().stream()
                    .filter(p -> p.level() == source.getLevel())
                    .min(Comparator.comparingDouble(p -> p.position().distanceToSqr(source.getPosition())))
                    .ifPresent(out::add);
            default -> {
                if (text.startsWith("@")) throw NOT_ALLOWED.create();
                ServerPlayer byName = source.getServer().getPlayerList().getPlayerByName(text);
                if (byName != null) {
                    out.add(byName);
                } else {
                    UUID id = parseUuid(text);
                    if (id != null) {
                        for (ServerLevel level : source.getServer().getAllLevels()) {
                            Entity e = level.getEntity(id);
                            if (e != null) out.add(e);
                        }
                    }
                }
            }
        }
        return out;
    }

    private static UUID parseUuid(String s) {
        try {
            return UUID.fromString(s);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
