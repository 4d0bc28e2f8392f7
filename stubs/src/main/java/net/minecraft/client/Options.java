package net.minecraft.client;
// Stand-in for Minecraft (Options: the key mappings and a few view settings); not the real code.

import java.util.ArrayList;
import java.util.List;
import org.lwjgl.glfw.GLFW;

public class Options {
    public final KeyMapping keyUp = new KeyMapping("key.forward", GLFW.GLFW_KEY_W, "key.categories.movement");
    public final KeyMapping keyLeft = new KeyMapping("key.left", GLFW.GLFW_KEY_A, "key.categories.movement");
    public final KeyMapping keyDown = new KeyMapping("key.back", GLFW.GLFW_KEY_S, "key.categories.movement");
    public final KeyMapping keyRight = new KeyMapping("key.right", GLFW.GLFW_KEY_D, "key.categories.movement");
    public final KeyMapping keyJump = new KeyMapping("key.jump", GLFW.GLFW_KEY_SPACE, "key.categories.movement");
    public final KeyMapping keyShift = new KeyMapping("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT, "key.categories.movement");
    public final KeyMapping keyAttack = KeyMapping.mouse("key.attack", GLFW.GLFW_MOUSE_BUTTON_LEFT);
    public final KeyMapping keyUse = KeyMapping.mouse("key.use", GLFW.GLFW_MOUSE_BUTTON_RIGHT);
    public final KeyMapping keyPickItem = KeyMapping.mouse("key.pickItem", GLFW.GLFW_MOUSE_BUTTON_MIDDLE);

    public boolean hideGui;
    public int fov = 70;
    private final List<KeyMapping> keyMappings = new ArrayList<>(List.of(keyAttack, keyUse, keyUp, keyLeft, keyDown,
            keyRight, keyJump, keyShift, keyPickItem));

    /**
     * The camera type is fixed to first person in this stub, whereas real Minecraft returns
     * whichever camera type the player has switched to, which changes with the perspective key.
     */
    public CameraType getCameraType() { return CameraType.FIRST_PERSON; }

    public List<KeyMapping> keyMappings() { return List.copyOf(keyMappings); }

    public void addKeyMapping(KeyMapping key) { if (!keyMappings.contains(key)) keyMappings.add(key); }
}
