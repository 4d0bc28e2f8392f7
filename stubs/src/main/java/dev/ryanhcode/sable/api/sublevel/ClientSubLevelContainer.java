package dev.ryanhcode.sable.api.sublevel;
// Stand-in for Sable (the client sub-level container); not the real code.

import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.List;

import net.minecraft.world.level.Level;

public final class ClientSubLevelContainer extends SubLevelContainer {
    private final Level level;

    ClientSubLevelContainer(Level level) { this.level = level; }

    @Override
    public List<? extends SubLevel> getAllSubLevels() {
        ServerSubLevelContainer server = ServerSubLevelContainer.forDimension(level.dimension());
        return server == null ? List.of() : server.getAllSubLevels();
    }
}
