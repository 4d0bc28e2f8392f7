package net.neoforged.fml.config;
// Stand-in for FML (a registered mod config); not the real code.

public record ModConfig(ModConfig.Type type, IConfigSpec spec) {
    public enum Type {
        COMMON,
        CLIENT,
        SERVER,
        STARTUP
    }
}
