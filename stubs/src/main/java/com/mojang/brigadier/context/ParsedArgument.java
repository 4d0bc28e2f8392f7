package com.mojang.brigadier.context;
// Stand-in for Mojang Brigadier (ParsedArgument); not the real code.

public record ParsedArgument<S, T>(int start, int end, T result) {
    public T getResult() { return result; }
}
