package com.mojang.brigadier;
// Stand-in for Mojang Brigadier (CommandDispatcher); not the real code.

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.ParsedArgument;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN =
            new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command"));
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Match<S> match = parse(root, new StringReader(input), source, new LinkedHashMap<>());
        if (match == null) throw UNKNOWN.create();
        return match.node.getCommand().run(new CommandContext<>(source, input, match.arguments));
    }

    private record Match<S>(CommandNode<S> node, Map<String, ParsedArgument<S, ?>> arguments) {}

    /**
     * Returns the first branch that ends on a node with a command, trying literal children before
     * argument children, unlike Brigadier, which parses every relevant branch and keeps the best
     * parse.
     */
    private Match<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, ParsedArgument<S, ?>> args)
            throws CommandSyntaxException {
        if (!reader.canRead()) return node.getCommand() != null ? new Match<>(node, args) : null;
        if (node != root) {
            if (reader.peek() != ' ') return null;
            reader.skip();
        }
        int start = reader.getCursor();
        CommandSyntaxException argumentError = null;
        for (int pass = 0; pass < 2; pass++) {
            for (CommandNode<S> child : node.getChildren()) {
                if ((pass == 0) != (child instanceof LiteralCommandNode) || !child.canUse(source)) continue;
                reader.setCursor(start);
                Map<String, ParsedArgument<S, ?>> next = new LinkedHashMap<>(args);
                if (child instanceof LiteralCommandNode<S> literal) {
                    if (!literal.getLiteral().equals(reader.readUnquotedString())) continue;
                } else if (child instanceof ArgumentCommandNode<S, ?> argument) {
                    try {
                        Object value = argument.getType().parse(reader);
                        next.put(argument.getName(), new ParsedArgument<>(start, reader.getCursor(), value));
                    } catch (CommandSyntaxException e) {
                        argumentError = e;
                        continue;
                    }
                    if (reader.canRead() && reader.peek() != ' ') continue;
                }
                Match<S> m = parse(child, reader, source, next);
                if (m != null) return m;
            }
        }
        if (argumentError != null) throw argumentError;
        return null;
    }
}
