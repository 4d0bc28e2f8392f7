package com.mojang.brigadier.exceptions;
// Stand-in for Mojang Brigadier (CommandSyntaxException); not the real code.

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final CommandExceptionType type;
    private final Message message;

    public CommandSyntaxException(CommandExceptionType type, Message message) {
        super(message.getString(), null, false, false);
        this.type = type;
        this.message = message;
    }

    public CommandExceptionType getType() { return type; }

    @Override
    public String getMessage() { return message.getString(); }
}
