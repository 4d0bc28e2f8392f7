package net.neoforged.api.distmarker;
// Stand-in for NeoForge's dist marker (the physical side enum); not the real code.

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
