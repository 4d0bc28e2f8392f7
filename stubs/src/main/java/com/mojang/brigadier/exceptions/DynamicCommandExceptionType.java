package com.mojang.brigadier.exceptions;
// Stand-in for Mojang Brigadier (DynamicCommandExceptionType); not the real code.

import com.mojang.brigadier.Message;
import java.util.function.Function;

public class DynamicCommandExceptionType implements CommandExceptionType {
    private final Function<Object, Message> function;

    public DynamicCommandExceptionType(Function<Object, Message> function) {
        this.function = function;
    }

    public CommandSyntaxException create(Object arg) {
        return new CommandSyntaxException(this, function.apply(arg));
    }
}
