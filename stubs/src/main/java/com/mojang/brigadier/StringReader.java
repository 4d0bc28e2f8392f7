package com.mojang.brigadier;
// Stand-in for Mojang Brigadier (StringReader); not the real code.

/** A cursor over the command line; arguments are separated by single spaces. */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() { return string; }

    public int getCursor() { return cursor; }

    public void setCursor(int cursor) { this.cursor = cursor; }

    public boolean canRead() { return cursor < string.length(); }

    public boolean canRead(int n) { return cursor + n <= string.length(); }

    public char peek() { return string.charAt(cursor); }

    public char read() { return string.charAt(cursor++); }

    public void skip() { cursor++; }

    public String getRemaining() { return string.substring(cursor); }

    public void skipWhitespace() {
        while (canRead() && Character.isWhitespace(peek())) cursor++;
    }

    /** Reads up to the next space. */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && peek() != ' ') cursor++;
        return string.substring(start, cursor);
    }

    public String readString() { return readUnquotedString(); }

    public int readInt() throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        String s = readUnquotedString();
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new com.mojang.brigadier.exceptions.SimpleCommandExceptionType(new LiteralMessage("Invalid integer '" + s + "'")).create();
        }
    }
}
