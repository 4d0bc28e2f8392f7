package net.minecraft.nbt;
// Stand-in for Minecraft (NBT IntTag); not the real code.

public final class IntTag extends NumericTag {
    private final int data;

    private IntTag(int data) { this.data = data; }

    public static IntTag valueOf(int data) { return new IntTag(data); }

    @Override
    public byte getId() { return TAG_INT; }

    @Override
    public Number getAsNumber() { return data; }

    @Override
    public String toString() { return data + ""; }
}
