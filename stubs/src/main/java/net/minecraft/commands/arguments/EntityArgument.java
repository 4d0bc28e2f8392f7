package net.minecraft.commands.arguments;
// Stand-in for Minecraft (EntityArgument); not the real code.

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.Collection;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<EntitySelector> {
    public static final SimpleCommandExceptionType NO_ENTITIES_FOUND =
            new SimpleCommandExceptionType(new LiteralMessage("No entity was found"));
    private static final SimpleCommandExceptionType EXPECTED =
            new SimpleCommandExceptionType(new LiteralMessage("Expected an entity selector"));

    public static EntityArgument entities() { return new EntityArgument(); }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        // Reads one unquoted word, so selector arguments in brackets are not parsed, unlike the
        // game's selector parser.
        String token = reader.readUnquotedString();
        if (token.isEmpty()) throw EXPECTED.create();
        return new EntitySelector(token);
    }

    public static Collection<? extends Entity> getEntities(CommandContext<CommandSourceStack> ctx, String name)
            throws CommandSyntaxException {
        Collection<? extends Entity> found = ctx.getArgument(name, EntitySelector.class).findEntities(ctx.getSource());
        if (found.isEmpty()) throw NO_ENTITIES_FOUND.create();
        return found;
    }
}
