package net.minecraft.client;
// Stand-in for Minecraft (KeyMapping: a named key or mouse button with down state and queued clicks); not the real code.

/** A bindable key. Presses are queued as clicks that the client tick consumes. */
public class KeyMapping {
    /** Marks mouse-button bindings in {@link #getKeyCode()}'s place. */
    public static final int MOUSE = -1;

    private final String name;
    private final String category;
    private final boolean mouse;
    private final int code;
    private boolean isDown;
    private int clickCount;

    /** A keyboard binding with a GLFW key code. */
    public KeyMapping(String name, int keyCode, String category) {
        this(name, false, keyCode, category);
    }

    private KeyMapping(String name, boolean mouse, int code, String category) {
        this.name = name;
        this.mouse = mouse;
        this.code = code;
        this.category = category;
    }

    /** A mouse binding with a GLFW mouse button (stand-in factory). */
    public static KeyMapping mouse(String name, int button, String category) {
        return new KeyMapping(name, true, button, category);
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public boolean isMouse() {
        return mouse;
    }

    /** The GLFW key code or mouse button. */
    public int getKeyCode() {
        return code;
    }

    public boolean isDown() {
        return isDown;
    }

    public void setDown(boolean down) {
        isDown = down;
    }

    /** Queues one press. */
    public void click() {
        clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public void release() {
        clickCount = 0;
        setDown(false);
    }

    public boolean matches(int keyCode, int scanCode) {
        return !mouse && keyCode == code;
    }

    public boolean matchesMouse(int button) {
        return mouse && button == code;
    }

    @Override
    public String toString() {
        return name;
    }
}
