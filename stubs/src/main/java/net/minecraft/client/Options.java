package net.minecraft.client;
// Stand-in for Minecraft (Options: the key mappings and a few view settings); not the real code.

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

/** Client settings. Key bindings use the vanilla defaults. */
public class Options {
    private static final String MOVEMENT = "key.categories.movement";
    private static final String GAMEPLAY = "key.categories.gameplay";

    public final KeyMapping keyUp = new KeyMapping("key.forward", GLFW.GLFW_KEY_W, MOVEMENT);
    public final KeyMapping keyLeft = new KeyMapping("key.left", GLFW.GLFW_KEY_A, MOVEMENT);
    public final KeyMapping keyDown = new KeyMapping("key.back", GLFW.GLFW_KEY_S, MOVEMENT);
    public final KeyMapping keyRight = new KeyMapping("key.right", GLFW.GLFW_KEY_D, MOVEMENT);
    public final KeyMapping keyJump = new KeyMapping("key.jump", GLFW.GLFW_KEY_SPACE, MOVEMENT);
    public final KeyMapping keyShift = new KeyMapping("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT, MOVEMENT);
    public final KeyMapping keySprint = new KeyMapping("key.sprint", GLFW.GLFW_KEY_LEFT_CONTROL, MOVEMENT);
    public final KeyMapping keyAttack = KeyMapping.mouse("key.attack", GLFW.GLFW_MOUSE_BUTTON_LEFT, GAMEPLAY);
    public final KeyMapping keyUse = KeyMapping.mouse("key.use", GLFW.GLFW_MOUSE_BUTTON_RIGHT, GAMEPLAY);
    public final KeyMapping keyPickItem = KeyMapping.mouse("key.pickItem", GLFW.GLFW_MOUSE_BUTTON_MIDDLE, GAMEPLAY);

    public boolean hideGui;
    public int fov = 70;
    private CameraType cameraType = CameraType.FIRST_PERSON;
    private final List<KeyMapping> keyMappings = new ArrayList<>(List.of(keyAttack, keyUse, keyUp, keyLeft, keyDown,
            keyRight, keyJump, keyShift, keySprint, keyPickItem));

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    /** Every key mapping, vanilla first, then those mods registered. */
    public List<KeyMapping> keyMappings() {
        return List.copyOf(keyMappings);
    }

    public void addKeyMapping(KeyMapping key) {
        if (!keyMappings.contains(key)) {
            keyMappings.add(key);
        }
    }
}
