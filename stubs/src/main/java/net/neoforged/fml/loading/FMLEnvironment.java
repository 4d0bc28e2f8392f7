package net.neoforged.fml.loading;
// Stand-in for FML (the running environment: always the client dist here); not the real code.

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static final Dist dist = Dist.CLIENT;
}
