package com.mojang.brigadier.exceptions;
// Stand-in for Mojang Brigadier (SimpleCommandExceptionType); not the real code.

import com.mojang.brigadier.Message;

public class SimpleCommandExceptionType implements CommandExceptionType {
    private final Message message;

    public SimpleCommandExceptionType(Message message) { this.message = message; }

    public CommandSyntaxException create() { return new CommandSyntaxException(this, message); }
}
