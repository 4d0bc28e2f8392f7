package net.neoforged.api.distmarker;
// Stand-in for NeoForge's dist marker (the physical side enum); not the real code.

/** The physical side the game runs on. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }

    public boolean isDedicatedServer() {
        return this == DEDICATED_SERVER;
    }
}
