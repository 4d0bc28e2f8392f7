package com.mojang.brigadier.exceptions;
// Stand-in for Mojang Brigadier (CommandExceptionType); not the real code.

public interface CommandExceptionType {
}
