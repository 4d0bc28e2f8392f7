package net.minecraft.util.datafix;
// Stand-in for Minecraft (DataFixTypes); not the real code.

public enum DataFixTypes {
    LEVEL, PLAYER, SAVED_DATA_COMMAND_STORAGE, SAVED_DATA_RAIDS, SAVED_DATA_MAP_DATA
}
