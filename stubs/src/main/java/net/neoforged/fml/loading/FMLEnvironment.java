package net.neoforged.fml.loading;
// Stand-in for FML (the running environment: always the client dist here); not the real code.

import net.neoforged.api.distmarker.Dist;

/** Facts about the running game. */
public final class FMLEnvironment {
    /** The stand-in game always runs one client together with its server. */
    public static final Dist dist = Dist.CLIENT;
    public static final boolean production = false;

    private FMLEnvironment() {
    }
}
