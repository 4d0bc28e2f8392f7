package net.minecraft.client;
// Stand-in for Minecraft (KeyMapping: a named key or mouse button with down state and queued clicks); not the real code.

/** A bindable key. Presses are queued as clicks that the client tick consumes. */
public class KeyMapping {
    private final String name;
    private final boolean mouse;
    private final int code;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) { this(name, false, keyCode); }

    private KeyMapping(String name, boolean mouse, int code) {
        this.name = name;
        this.mouse = mouse;
        this.code = code;
    }

    public static KeyMapping mouse(String name, int button) { return new KeyMapping(name, true, button); }

    public boolean isMouse() { return mouse; }

    public int getKeyCode() { return code; }

    public boolean isDown() { return isDown; }

    public void setDown(boolean down) { isDown = down; }

    public void click() { clickCount++; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public void release() {
        clickCount = 0;
        setDown(false);
    }

    public boolean matches(int keyCode, int scanCode) { return !mouse && keyCode == code; }

    public boolean matchesMouse(int button) { return mouse && button == code; }

    @Override
    public String toString() { return name; }
}
