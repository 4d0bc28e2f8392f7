package dev.ryanhcode.sable;
// Stand-in for Sable (mod entry point and sub-level helper); not the real code.

public final class Sable {
    public static final String MOD_ID = "sable";
    public static final SubLevelHelper HELPER = new SubLevelHelper();
}
