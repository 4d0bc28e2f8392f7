package com.mojang.brigadier.arguments;
// Stand-in for Mojang Brigadier (ArgumentType); not the real code.

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;
}
