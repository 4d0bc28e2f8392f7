package net.neoforged.fml.config;
// Stand-in for FML (the config spec interface); not the real code.

public interface IConfigSpec {
}
