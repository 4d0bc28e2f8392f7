package com.mojang.brigadier;
// Stand-in for Mojang Brigadier (LiteralMessage); not the real code.

public record LiteralMessage(String getString) implements Message {
    @Override
    public String toString() { return getString; }
}
