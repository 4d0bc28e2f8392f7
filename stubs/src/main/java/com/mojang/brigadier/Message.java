package com.mojang.brigadier;
// Stand-in for Mojang Brigadier (Message); not the real code.

public interface Message {
    String getString();
}
