package com.mojang.brigadier.context;
// Stand-in for Mojang Brigadier (CommandContext); not the real code.

import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, ParsedArgument<S, ?>> arguments;

    public CommandContext(S source, String input, Map<String, ParsedArgument<S, ?>> arguments) {
        this.source = source;
        this.input = input;
        this.arguments = arguments;
    }

    public S getSource() { return source; }

    /**
     * A primitive class such as int.class always fails the check here; Brigadier maps it to its
     * wrapper type first.
     */
    public <V> V getArgument(String name, Class<V> type) {
        ParsedArgument<S, ?> arg = arguments.get(name);
        if (arg == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        Object result = arg.getResult();
        if (!type.isInstance(result)) {
            throw new IllegalArgumentException("Argument '" + name + "' is defined as " + result.getClass().getSimpleName()
                    + ", not " + type);
        }
        return type.cast(result);
    }
}
