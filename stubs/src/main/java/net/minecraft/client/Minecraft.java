/*
 * Unlike the game's client, this one has no window, GPU or connection: input becomes actions on
 * the mirrored ServerPlayer, and a frame only fires the render events, counts itself and keeps the
 * drawn HUD text, where the game draws through OpenGL and talks to its server over a connection.
 */
package net.minecraft.client;
// Stand-in for Minecraft (the client: one LocalPlayer mirroring a ServerPlayer, key input, hit result, one counted frame per call); not the real code.

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.gui.GuiLayerManager;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/** The client: key input becomes actions of the mirrored ServerPlayer; frames are counted, the HUD text recorded. */
public class Minecraft {
    /**
     * Entity reach is fixed at 3 blocks here, where the game reads the player's entity interaction
     * range attribute, which is 3 by default but can be changed.
     */
    private static final double ENTITY_REACH = 3.0;
    private static Minecraft instance;

    @Nullable
    public LocalPlayer player;
    @Nullable
    public ClientLevel level;
    @Nullable
    public HitResult hitResult;
    /** The open screen, if any. */
    @Nullable
    public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();

    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final ItemRenderer itemRenderer = new ItemRenderer(blockEntityRenderDispatcher, entityModels);
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(itemRenderer);
    private final GuiLayerManager guiLayers = new GuiLayerManager();
    private final Frustum frustum = new Frustum();
    /**
     * The partial tick is always 1 here, so rendering never interpolates between ticks, where the
     * game's timer gives the fraction of the current tick that has elapsed.
     */
    private final DeltaTracker timer = DeltaTracker.ONE;
    @Nullable
    private ServerPlayer serverPlayer;
    private int rightClickDelay;
    private int frames;
    private List<String> lastDrawnText = List.of();

    private Minecraft() { for (var id : VanillaGuiLayers.ORDER) guiLayers.add(id, (graphics, delta) -> {}); }

    /**
     * Created lazily on first call, so this never returns null here, where the game sets the
     * instance in its constructor at startup.
     */
    public static Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public RenderBuffers renderBuffers() { return renderBuffers; }

    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }

    public ItemRenderer getItemRenderer() { return itemRenderer; }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return blockEntityRenderDispatcher; }

    public EntityModelSet getEntityModels() { return entityModels; }

    public GuiLayerManager guiLayers() { return guiLayers; }

    private boolean windowActive = true;

    public boolean isWindowActive() { return windowActive; }

    /** Losing focus releases every key, as the game does. */
    public void setWindowActive(boolean active) {
        windowActive = active;
        if (!active) for (KeyMapping key : options.keyMappings()) key.release();
    }

    public DeltaTracker getTimer() { return timer; }

    /**
     * Always the local player here, where the game can view through another entity, such as one
     * being spectated.
     */
    @Nullable
    public Entity getCameraEntity() { return player; }

    @Nullable
    public ServerPlayer serverPlayer() { return serverPlayer; }

    /** Joins as the given server player: a ClientLevel mirroring its level and a LocalPlayer mirroring it. */
    public void connect(MinecraftServer server, ServerPlayer serverPlayer) {
        if (player != null) disconnect();
        this.serverPlayer = serverPlayer;
        this.level = new ClientLevel(serverPlayer.serverLevel());
        NeoForge.EVENT_BUS.post(new LevelEvent.Load(level));
        LocalPlayer local = new LocalPlayer(level, serverPlayer.getUUID(), serverPlayer.getName().getString());
        local.setId(serverPlayer.getId());
        level.setLocalPlayer(local);
        this.player = local;
        level.syncPlayers();
        pick();
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(local));
    }

    public void disconnect() {
        if (player == null && level == null) return;
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(player));
        for (KeyMapping key : options.keyMappings()) key.release();
        if (level != null) NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        screen = null;
        hitResult = null;
        player = null;
        level = null;
        serverPlayer = null;
    }

    public void click(int button) {
        onMouseButton(button, GLFW.GLFW_PRESS);
        onMouseButton(button, GLFW.GLFW_RELEASE);
    }

    /** One notch of the mouse wheel (up is positive): unless a listener cancels it, the hotbar selection moves. */
    public void scroll(double delta) {
        // Scrolling moves the hotbar here even with a screen open, and it changes the server
        // inventory directly, where the game first hands the scroll to an open screen.
        if (serverPlayer == null || NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(0, delta)).isCanceled()) return;
        serverPlayer.getInventory().selected = Math.floorMod(serverPlayer.getInventory().selected - (int) Math.signum(delta), 9);
    }

    /** Presses the key or mouse button of a mapping (through the mouse or keyboard input path). */
    public void pressKey(KeyMapping key) { onInput(key, GLFW.GLFW_PRESS); }

    public void releaseKey(KeyMapping key) { onInput(key, GLFW.GLFW_RELEASE); }

    private void onInput(KeyMapping mapping, int action) {
        if (mapping.isMouse()) {
            onMouseButton(mapping.getKeyCode(), action);
            return;
        }
        for (KeyMapping key : options.keyMappings()) {
            if (key.matches(mapping.getKeyCode(), 0)) press(key, action == GLFW.GLFW_PRESS);
        }
        NeoForge.EVENT_BUS.post(new InputEvent.Key(mapping.getKeyCode(), 0, action, 0));
    }

    /**
     * Mapped buttons are pressed here even while a screen is open, where the game gives mouse
     * buttons to the open screen and does not click the mappings.
     */
    private void onMouseButton(int button, int action) {
        if (NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(button, action, 0)).isCanceled()) return;
        for (KeyMapping key : options.keyMappings()) {
            if (key.matchesMouse(button)) press(key, action == GLFW.GLFW_PRESS);
        }
        NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Post(button, action, 0));
    }

    private static void press(KeyMapping key, boolean down) {
        key.setDown(down);
        if (down) key.click();
    }

    public void lookAt(Vec3 target) {
        if (serverPlayer == null) return;
        Vec3 d = target.subtract(serverPlayer.getEyePosition());
        float yaw = (float) (Mth.atan2(d.z, d.x) * (180.0 / Math.PI)) - 90.0F;
        float pitch = (float) -(Mth.atan2(d.y, Math.sqrt(d.x * d.x + d.z * d.z)) * (180.0 / Math.PI));
        serverPlayer.setYRot(Mth.wrapDegrees(yaw));
        serverPlayer.setXRot(Mth.clamp(pitch, -90.0F, 90.0F));
        serverPlayer.yHeadRot = serverPlayer.getYRot();
        serverPlayer.yBodyRot = serverPlayer.getYRot();
        sync();
        pick();
    }

    /** Opens a screen unless a listener cancels it; null closes the open one. */
    public void setScreen(@Nullable Screen newScreen) {
        // Unlike the game, opening a screen here releases no held keys, and a replacement screen
        // set on the event by a listener is not used.
        if (newScreen != null && NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(screen, newScreen)).isCanceled()) return;
        screen = newScreen;
    }

    public void tick() {
        Level.clientView = level;
        try {
            tickClient();
        } finally {
            Level.clientView = null;
        }
    }

    private void tickClient() {
        if (level != null) level.particles().clear();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (player != null && serverPlayer != null && serverPlayer.isRemoved()) disconnect();
        if (player != null && serverPlayer != null) {
            sync();
            if (rightClickDelay > 0) rightClickDelay--;
            pick();
            handleKeybinds();
            tickMovementInput();
            sync();
            pick();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private void sync() { if (level != null) level.syncPlayers(); }

    /** Runs the queued clicks; while an item is in use they are dropped. */
    private void handleKeybinds() {
        boolean using = player.isUsingItem();
        if (using && !options.keyUse.isDown()) Level.onServer(serverPlayer::releaseUsingItem);
        while (options.keyAttack.consumeClick()) {
            if (!using) startAttack();
        }
        while (options.keyUse.consumeClick()) {
            if (!using) startUseItem();
        }
        while (options.keyPickItem.consumeClick()) {
            if (!using) {
                // Only the event is posted here, where the game then copies the looked-at block
                // into the hotbar in creative mode when the event is not cancelled.
                NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(2, options.keyPickItem,
                        InteractionHand.MAIN_HAND));
            }
        }
        if (options.keyUse.isDown() && rightClickDelay == 0 && !player.isUsingItem()) startUseItem();
    }

    /** The server-side entity behind a client view (client players map to their server player). */
    private static Entity serverEntity(Entity entity) {
        return entity instanceof AbstractClientPlayer copy && copy.source() != null ? copy.source() : entity;
    }

    private void startAttack() {
        // On a miss this only swings, where the game also resets the attack strength ticker and
        // can start an attack cooldown.
        if (hitResult == null) return;
        InputEvent.InteractionKeyMappingTriggered event = NeoForge.EVENT_BUS.post(
                new InputEvent.InteractionKeyMappingTriggered(0, options.keyAttack, InteractionHand.MAIN_HAND));
        if (!event.isCanceled()) {
            if (hitResult instanceof EntityHitResult entityHit) {
                Level.onServer(() -> serverPlayer.attack(serverEntity(entityHit.getEntity())));
            } else if (hitResult instanceof BlockHitResult blockHit && hitResult.getType() == HitResult.Type.BLOCK
                    && !serverPlayer.serverLevel().getBlockState(blockHit.getBlockPos()).isAir()) {
                Level.onServer(() -> serverPlayer.gameMode.startDestroy(blockHit.getBlockPos(), blockHit.getDirection()));
            }
        }
        if (event.shouldSwingHand()) serverPlayer.swing(InteractionHand.MAIN_HAND);
    }

    private void startUseItem() {
        rightClickDelay = 4;
        for (InteractionHand hand : InteractionHand.values()) {
            InputEvent.InteractionKeyMappingTriggered event = NeoForge.EVENT_BUS.post(
                    new InputEvent.InteractionKeyMappingTriggered(1, options.keyUse, hand));
            if (event.isCanceled()) {
                if (event.shouldSwingHand()) serverPlayer.swing(hand);
                return;
            }
            ItemStack stack = serverPlayer.getItemInHand(hand);
            InteractionResult result = null;
            if (hitResult instanceof EntityHitResult entityHit) {
                // Only interactOn is tried for an entity here, where the game first tries an
                // interaction at the exact hit position and falls back to this one.
                result = Level.onServer(() -> serverPlayer.interactOn(serverEntity(entityHit.getEntity()), hand));
            } else if (hitResult instanceof BlockHitResult blockHit && hitResult.getType() == HitResult.Type.BLOCK) {
                result = Level.onServer(() -> serverPlayer.gameMode.useItemOn(serverPlayer, serverPlayer.serverLevel(), stack,
                        hand, blockHit));
            }
            if (result != null && result.consumesAction()) {
                if (event.shouldSwingHand()) serverPlayer.swing(hand);
                return;
            }
            if (result == InteractionResult.FAIL && hitResult instanceof BlockHitResult) return;
            if (!stack.isEmpty()
                    && Level.onServer(() -> serverPlayer.gameMode.useItem(serverPlayer, serverPlayer.serverLevel(), stack, hand))
                            .consumesAction()) {
                return;
            }
        }
    }

    private void tickMovementInput() {
        Input input = player.input;
        input.up = options.keyUp.isDown();
        input.down = options.keyDown.isDown();
        input.left = options.keyLeft.isDown();
        input.right = options.keyRight.isDown();
        input.forwardImpulse = input.up == input.down ? 0.0F : input.up ? 1.0F : -1.0F;
        input.leftImpulse = input.left == input.right ? 0.0F : input.left ? 1.0F : -1.0F;
        input.jumping = options.keyJump.isDown();
        input.shiftKeyDown = options.keyShift.isDown();
        if (input.shiftKeyDown) {
            input.forwardImpulse *= 0.3F;
            input.leftImpulse *= 0.3F;
        }
        NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(player, input));
        if (player.isUsingItem() && !player.isPassenger()) {
            input.forwardImpulse *= 0.2F;
            input.leftImpulse *= 0.2F;
        }
        // Movement input is written straight onto the server player here, where in the game the
        // local player moves itself and sends its position to the server.
        serverPlayer.xxa = input.leftImpulse;
        serverPlayer.zza = input.forwardImpulse;
        serverPlayer.setJumping(input.jumping);
        serverPlayer.setShiftKeyDown(input.shiftKeyDown);
        player.setShiftKeyDown(input.shiftKeyDown);
    }

    /** Works out what the player looks at: blocks within block reach, entities within 3 blocks. */
    private void pick() {
        if (level == null || player == null) {
            hitResult = null;
            return;
        }
        Vec3 eye = player.getEyePosition(1.0F);
        Vec3 look = player.getViewVector(1.0F);
        double blockReach = player.blockInteractionRange();
        BlockHitResult block = level.clip(new ClipContext(eye, eye.add(look.scale(blockReach)),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        double bestDistance = Math.min(ENTITY_REACH, block.getType() == HitResult.Type.MISS
                ? blockReach : eye.distanceTo(block.getLocation()));
        Vec3 ray = look.scale(ENTITY_REACH);
        Entity best = null;
        Vec3 bestHit = null;
        AABB search = player.getBoundingBox().expandTowards(ray).inflate(1.0);
        for (Entity candidate : level.getEntities(player, search, e -> !e.isSpectator() && e.isPickable())) {
            if (candidate.getId() == player.getId()) continue;
            double t = rayBox(eye, ray, candidate.getBoundingBox());
            if (t >= 0 && t * ENTITY_REACH <= bestDistance) {
                bestDistance = t * ENTITY_REACH;
                best = candidate;
                bestHit = eye.add(ray.scale(t));
            }
        }
        if (best == null) {
            hitResult = block;
            return;
        }
        Entity view = level.getEntity(best.getId());
        hitResult = new EntityHitResult(view != null ? view : best, bestHit);
    }

    /** Fraction along the ray where it enters the box (0 when it starts inside), or -1 on a miss. */
    private static double rayBox(Vec3 from, Vec3 ray, AABB box) {
        double tMin = 0.0;
        double tMax = 1.0;
        for (Direction.Axis axis : Direction.Axis.values()) {
            double origin = axis.choose(from.x, from.y, from.z);
            double dir = axis.choose(ray.x, ray.y, ray.z);
            double min = box.min(axis);
            double max = box.max(axis);
            if (Math.abs(dir) < 1.0E-12) {
                if (origin < min || origin > max) return -1;
            } else {
                double t1 = (min - origin) / dir;
                double t2 = (max - origin) / dir;
                tMin = Math.max(tMin, Math.min(t1, t2));
                tMax = Math.min(tMax, Math.max(t1, t2));
                if (tMin > tMax) return -1;
            }
        }
        return tMin;
    }

    public void renderFrame() {
        Level.clientView = level;
        try {
            drawFrame();
        } finally {
            Level.clientView = null;
        }
    }

    private void drawFrame() {
        if (player == null || level == null) return;
        sync();
        float partialTick = timer.getGameTimeDeltaPartialTick(false);
        Camera camera = gameRenderer.getMainCamera();
        CameraType cameraType = options.getCameraType();
        camera.setup(level, player, !cameraType.isFirstPerson(), cameraType.isMirrored(), partialTick);
        NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(gameRenderer, camera, partialTick, options.fov, true));
        MultiBufferSource.BufferSource buffers = renderBuffers.bufferSource();
        PoseStack pose = new PoseStack();
        Vec3 cam = camera.getPosition();
        frustum.prepare(cam.x, cam.y, cam.z);
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.BEFORE_ENTITIES) {
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, pose, frames, timer, camera, frustum));
        }
        for (Entity entity : level.entitiesForRendering()) {
            if (entity != player || camera.isDetached()) renderEntity(entity, cam, partialTick, pose, buffers);
        }
        buffers.endBatch();
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.AFTER_ENTITIES_ORDER) {
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, pose, frames, timer, camera, frustum));
        }
        buffers.endBatch();
        if (cameraType.isFirstPerson() && !options.hideGui) renderHands(partialTick, buffers);
        GuiGraphics graphics = new GuiGraphics(this, buffers);
        if (!NeoForge.EVENT_BUS.post(new RenderGuiEvent.Pre(graphics, timer)).isCanceled()) {
            guiLayers.render(graphics, timer);
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, timer));
        }
        graphics.flush();
        lastDrawnText = graphics.drawnText();
        frames++;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void renderEntity(Entity entity, Vec3 cam, float partialTick, PoseStack pose,
            MultiBufferSource.BufferSource buffers) {
        EntityRenderer renderer = entityRenderDispatcher.getRenderer(entity);
        if (!renderer.shouldRender(entity, frustum, cam.x, cam.y, cam.z)) return;
        double x = Mth.lerp(partialTick, entity.xOld, entity.getX()) - cam.x;
        double y = Mth.lerp(partialTick, entity.yOld, entity.getY()) - cam.y;
        double z = Mth.lerp(partialTick, entity.zOld, entity.getZ()) - cam.z;
        int light = LevelRenderer.getLightColor(level, entity.blockPosition());
        entityRenderDispatcher.render(entity, x, y, z, entity.getYRot(), partialTick, pose, buffers, light);
    }

    private void renderHands(float partialTick, MultiBufferSource.BufferSource buffers) {
        int light = LevelRenderer.getLightColor(level, player.blockPosition());
        for (InteractionHand hand : InteractionHand.values()) {
            PoseStack pose = new PoseStack();
            ItemStack stack = player.getItemInHand(hand);
            // The event is given zero swing and equip progress here, where the game passes the
            // current swing and equip animation values, so hands never animate.
            if (NeoForge.EVENT_BUS.post(new RenderHandEvent(hand, pose, buffers, light, partialTick,
                    player.getViewXRot(partialTick), 0.0F, 0.0F, stack)).isCanceled()) {
                continue;
            }
            boolean main = hand == InteractionHand.MAIN_HAND;
            if (!stack.isEmpty()) {
                itemRenderer.renderStatic(stack, main ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                        : ItemDisplayContext.FIRST_PERSON_LEFT_HAND, light, OverlayTexture.NO_OVERLAY, pose, buffers);
            } else if (main && entityRenderDispatcher.getRenderer(player) instanceof PlayerRenderer renderer) {
                renderer.renderRightHand(pose, buffers, light, player);
            }
        }
        buffers.endBatch();
    }

    public List<String> lastDrawnText() { return lastDrawnText; }
}
