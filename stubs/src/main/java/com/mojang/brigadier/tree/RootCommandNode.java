package com.mojang.brigadier.tree;
// Stand-in for Mojang Brigadier (RootCommandNode); not the real code.

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() { super(null, s -> true); }

    @Override
    public String getName() { return ""; }
}
