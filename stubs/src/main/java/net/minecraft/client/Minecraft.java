package net.minecraft.client;
// Stand-in for Minecraft (the client: one LocalPlayer mirroring a ServerPlayer, key input, hit result, one counted frame per call); not the real code.

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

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

/**
 * The client. {@link #connect} makes a ClientLevel and a LocalPlayer mirroring one ServerPlayer; {@link #tick}
 * turns the key mappings into actions of that ServerPlayer (through the server's own API, as packets would);
 * {@link #renderFrame} draws one frame through counting buffers and records the HUD text.
 */
public class Minecraft {
    private static final double ENTITY_REACH = 3.0;
    private static Minecraft instance;

    @Nullable
    public LocalPlayer player;
    @Nullable
    public ClientLevel level;
    @Nullable
    public HitResult hitResult;
    @Nullable
    public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();

    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final ItemRenderer itemRenderer = new ItemRenderer(blockEntityRenderDispatcher, entityModels);
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(itemRenderer, font);
    private final GuiLayerManager guiLayers = new GuiLayerManager();
    private final Frustum frustum = new Frustum();
    private DeltaTracker timer = DeltaTracker.ONE;
    private boolean windowActive = true;
    @Nullable
    private Entity cameraEntity;
    @Nullable
    private ServerPlayer serverPlayer;
    @Nullable
    private MinecraftServer server;
    private int rightClickDelay;
    private int frames;
    @Nullable
    private GuiGraphics lastGui;

    private Minecraft() {
        for (var id : VanillaGuiLayers.ORDER) {
            guiLayers.add(id, (graphics, delta) -> { });
        }
    }

    public static Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
        return blockEntityRenderDispatcher;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    /** The HUD layers (filled by RegisterGuiLayersEvent). */
    public GuiLayerManager guiLayers() {
        return guiLayers;
    }

    public boolean isWindowActive() {
        return windowActive;
    }

    public void setWindowActive(boolean active) {
        this.windowActive = active;
    }

    public DeltaTracker getTimer() {
        return timer;
    }

    /** Sets the partial tick the next frames are drawn at (stand-in; default 1). */
    public void setPartialTick(float partialTick) {
        this.timer = new DeltaTracker.DefaultValue(partialTick);
    }

    @Nullable
    public Entity getCameraEntity() {
        return cameraEntity != null ? cameraEntity : player;
    }

    public void setCameraEntity(@Nullable Entity entity) {
        this.cameraEntity = entity;
    }

    /** The ServerPlayer the LocalPlayer mirrors (stand-in accessor). */
    @Nullable
    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    @Nullable
    public MinecraftServer getSingleplayerServer() {
        return server;
    }

    /** The HUD drawn by the last {@link #renderFrame()} (stand-in accessor). */
    @Nullable
    public GuiGraphics lastGui() {
        return lastGui;
    }

    // ---------------------------------------------------------------- connection

    /** Joins as the given server player: a ClientLevel mirroring its level and a LocalPlayer mirroring it. */
    public void connect(MinecraftServer server, ServerPlayer serverPlayer) {
        if (player != null) {
            disconnect();
        }
        this.server = server;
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
        if (player == null && level == null) {
            return;
        }
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(player));
        for (KeyMapping key : options.keyMappings()) {
            key.release();
        }
        if (level != null) {
            NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        }
        screen = null;
        hitResult = null;
        player = null;
        level = null;
        cameraEntity = null;
        serverPlayer = null;
        server = null;
    }

    public void setScreen(@Nullable Screen newScreen) {
        Screen old = screen;
        if (newScreen == null) {
            if (old != null) {
                NeoForge.EVENT_BUS.post(new ScreenEvent.Closing(old));
                old.removed();
            }
            screen = null;
            return;
        }
        ScreenEvent.Opening event = NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(old, newScreen));
        if (event.isCanceled()) {
            return;
        }
        if (old != null) {
            NeoForge.EVENT_BUS.post(new ScreenEvent.Closing(old));
            old.removed();
        }
        screen = event.getNewScreen();
        for (KeyMapping key : options.keyMappings()) {
            key.release();
        }
    }

    // ---------------------------------------------------------------- input

    public void mousePress(int button) {
        onMouseButton(button, GLFW.GLFW_PRESS);
    }

    public void mouseRelease(int button) {
        onMouseButton(button, GLFW.GLFW_RELEASE);
    }

    /** A press and release of a mouse button within one tick. */
    public void click(int button) {
        mousePress(button);
        mouseRelease(button);
    }

    private void onMouseButton(int button, int action) {
        if (NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(button, action, 0)).isCanceled()) {
            return;
        }
        for (KeyMapping key : options.keyMappings()) {
            if (key.matchesMouse(button)) {
                press(key, action == GLFW.GLFW_PRESS);
            }
        }
        NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Post(button, action, 0));
    }

    private void onKey(int keyCode, int action) {
        for (KeyMapping key : options.keyMappings()) {
            if (key.matches(keyCode, 0)) {
                press(key, action == GLFW.GLFW_PRESS);
            }
        }
        NeoForge.EVENT_BUS.post(new InputEvent.Key(keyCode, 0, action, 0));
    }

    private void press(KeyMapping key, boolean down) {
        if (!down) {
            key.setDown(false);
        } else if (screen == null) {
            key.setDown(true);
            key.click();
        }
    }

    /** Presses the key or mouse button of a mapping (through the mouse or keyboard input path). */
    public void pressKey(KeyMapping key) {
        if (key.isMouse()) {
            mousePress(key.getKeyCode());
        } else {
            onKey(key.getKeyCode(), GLFW.GLFW_PRESS);
        }
    }

    public void releaseKey(KeyMapping key) {
        if (key.isMouse()) {
            mouseRelease(key.getKeyCode());
        } else {
            onKey(key.getKeyCode(), GLFW.GLFW_RELEASE);
        }
    }

    /** Mouse wheel: moves the selected hotbar slot unless a listener cancels it. */
    public void scroll(double delta) {
        if (NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(0.0, delta)).isCanceled() || player == null
                || delta == 0) {
            return;
        }
        var inventory = player.getInventory();
        inventory.selected = Math.floorMod(inventory.selected - (int) Math.signum(delta), 9);
    }

    /** Turns the player to look at a point. */
    public void lookAt(Vec3 target) {
        if (serverPlayer == null) {
            return;
        }
        Vec3 d = target.subtract(serverPlayer.getEyePosition());
        float yaw = (float) (Mth.atan2(d.z, d.x) * (180.0 / Math.PI)) - 90.0F;
        float pitch = (float) -(Mth.atan2(d.y, Math.sqrt(d.x * d.x + d.z * d.z)) * (180.0 / Math.PI));
        look(yaw, pitch);
    }

    /** Sets the player's yaw and pitch in degrees. */
    public void look(float yaw, float pitch) {
        if (serverPlayer == null) {
            return;
        }
        serverPlayer.setYRot(Mth.wrapDegrees(yaw));
        serverPlayer.setXRot(Mth.clamp(pitch, -90.0F, 90.0F));
        serverPlayer.yHeadRot = serverPlayer.getYRot();
        serverPlayer.yBodyRot = serverPlayer.getYRot();
        sync();
        pick();
    }

    // ---------------------------------------------------------------- tick

    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (player != null && serverPlayer != null && serverPlayer.isRemoved()) {
            disconnect();
        }
        if (player != null && serverPlayer != null) {
            sync();
            if (rightClickDelay > 0) {
                rightClickDelay--;
            }
            pick();
            if (screen == null) {
                handleKeybinds();
            }
            tickMovementInput();
            sync();
            pick();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private void sync() {
        if (level != null) {
            level.syncPlayers();
        }
    }

    private void handleKeybinds() {
        if (player.isUsingItem()) {
            if (!options.keyUse.isDown()) {
                serverPlayer.releaseUsingItem();
            }
            while (options.keyAttack.consumeClick()) {
                // dropped while using an item
            }
            while (options.keyUse.consumeClick()) {
                // dropped while using an item
            }
            while (options.keyPickItem.consumeClick()) {
                // dropped while using an item
            }
        } else {
            while (options.keyAttack.consumeClick()) {
                startAttack();
            }
            while (options.keyUse.consumeClick()) {
                startUseItem();
            }
            while (options.keyPickItem.consumeClick()) {
                pickBlock();
            }
        }
        if (options.keyUse.isDown() && rightClickDelay == 0 && !player.isUsingItem()) {
            startUseItem();
        }
    }

    /** The server-side entity behind a client view (client players map to their server player). */
    private static Entity serverEntity(Entity entity) {
        return entity instanceof AbstractClientPlayer copy && copy.source() != null ? copy.source() : entity;
    }

    private void startAttack() {
        if (hitResult == null) {
            return;
        }
        InputEvent.InteractionKeyMappingTriggered event = NeoForge.EVENT_BUS.post(
                new InputEvent.InteractionKeyMappingTriggered(0, options.keyAttack, InteractionHand.MAIN_HAND));
        if (!event.isCanceled()) {
            if (hitResult instanceof EntityHitResult entityHit) {
                serverPlayer.attack(serverEntity(entityHit.getEntity()));
            } else if (hitResult instanceof BlockHitResult blockHit && hitResult.getType() == HitResult.Type.BLOCK
                    && !serverPlayer.serverLevel().getBlockState(blockHit.getBlockPos()).isAir()) {
                serverPlayer.gameMode.startDestroy(blockHit.getBlockPos(), blockHit.getDirection());
            }
        }
        if (event.shouldSwingHand()) {
            serverPlayer.swing(InteractionHand.MAIN_HAND);
        }
    }

    private void startUseItem() {
        rightClickDelay = 4;
        for (InteractionHand hand : InteractionHand.values()) {
            InputEvent.InteractionKeyMappingTriggered event = NeoForge.EVENT_BUS.post(
                    new InputEvent.InteractionKeyMappingTriggered(1, options.keyUse, hand));
            if (event.isCanceled()) {
                if (event.shouldSwingHand()) {
                    serverPlayer.swing(hand);
                }
                return;
            }
            ItemStack stack = serverPlayer.getItemInHand(hand);
            if (hitResult instanceof EntityHitResult entityHit) {
                InteractionResult result = serverPlayer.interactOn(serverEntity(entityHit.getEntity()), hand);
                if (result.consumesAction()) {
                    if (event.shouldSwingHand()) {
                        serverPlayer.swing(hand);
                    }
                    return;
                }
            } else if (hitResult instanceof BlockHitResult blockHit && hitResult.getType() == HitResult.Type.BLOCK) {
                InteractionResult result = serverPlayer.gameMode.useItemOn(serverPlayer, serverPlayer.serverLevel(),
                        stack, hand, blockHit);
                if (result.consumesAction()) {
                    if (event.shouldSwingHand()) {
                        serverPlayer.swing(hand);
                    }
                    return;
                }
                if (result == InteractionResult.FAIL) {
                    return;
                }
            }
            if (!stack.isEmpty()) {
                InteractionResult result = serverPlayer.gameMode.useItem(serverPlayer, serverPlayer.serverLevel(),
                        stack, hand);
                if (result.consumesAction()) {
                    return;
                }
            }
        }
    }

    private void pickBlock() {
        NeoForge.EVENT_BUS.post(
                new InputEvent.InteractionKeyMappingTriggered(2, options.keyPickItem, InteractionHand.MAIN_HAND));
    }

    private void tickMovementInput() {
        Input input = player.input;
        boolean free = screen == null;
        input.up = free && options.keyUp.isDown();
        input.down = free && options.keyDown.isDown();
        input.left = free && options.keyLeft.isDown();
        input.right = free && options.keyRight.isDown();
        input.forwardImpulse = input.up == input.down ? 0.0F : input.up ? 1.0F : -1.0F;
        input.leftImpulse = input.left == input.right ? 0.0F : input.left ? 1.0F : -1.0F;
        input.jumping = free && options.keyJump.isDown();
        input.shiftKeyDown = free && options.keyShift.isDown();
        if (input.shiftKeyDown) {
            input.forwardImpulse *= 0.3F;
            input.leftImpulse *= 0.3F;
        }
        NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(player, input));
        if (player.isUsingItem() && !player.isPassenger()) {
            input.forwardImpulse *= 0.2F;
            input.leftImpulse *= 0.2F;
        }
        serverPlayer.xxa = input.leftImpulse;
        serverPlayer.zza = input.forwardImpulse;
        serverPlayer.setJumping(input.jumping);
        serverPlayer.setShiftKeyDown(input.shiftKeyDown);
        player.setShiftKeyDown(input.shiftKeyDown);
    }

    /** Works out what the player looks at: blocks within block reach, entities within 3 blocks. */
    private void pick() {
        Entity viewer = getCameraEntity();
        if (viewer == null || level == null || player == null) {
            hitResult = null;
            return;
        }
        Vec3 eye = viewer.getEyePosition(1.0F);
        Vec3 look = viewer.getViewVector(1.0F);
        double blockReach = player.blockInteractionRange();
        Vec3 end = eye.add(look.scale(blockReach));
        BlockHitResult block = level.clip(new ClipContext(eye, end, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, viewer));
        double limit = Math.min(ENTITY_REACH, block.getType() == HitResult.Type.MISS
                ? blockReach : eye.distanceTo(block.getLocation()));
        Vec3 ray = look.scale(ENTITY_REACH);
        AABB search = viewer.getBoundingBox().expandTowards(ray).inflate(1.0);
        Entity best = null;
        Vec3 bestHit = null;
        double bestDistance = limit;
        for (Entity candidate : level.getEntities(viewer, search, e -> !e.isSpectator() && e.isPickable())) {
            if (candidate.getId() == player.getId() || candidate.getId() == viewer.getId()) {
                continue;
            }
            double t = rayBox(eye, ray, candidate.getBoundingBox());
            if (t >= 0 && t * ENTITY_REACH <= bestDistance) {
                bestDistance = t * ENTITY_REACH;
                best = candidate;
                bestHit = eye.add(ray.scale(t));
            }
        }
        if (best != null) {
            Entity view = level.getEntity(best.getId());
            hitResult = new EntityHitResult(view != null ? view : best, bestHit);
        } else {
            hitResult = block;
        }
    }

    /** Fraction along the ray where it enters the box (0 when it starts inside), or -1 on a miss. */
    private static double rayBox(Vec3 from, Vec3 ray, AABB box) {
        double tMin = 0.0;
        double tMax = 1.0;
        double[] origin = {from.x, from.y, from.z};
        double[] dir = {ray.x, ray.y, ray.z};
        double[] min = {box.minX, box.minY, box.minZ};
        double[] max = {box.maxX, box.maxY, box.maxZ};
        for (int axis = 0; axis < 3; axis++) {
            if (Math.abs(dir[axis]) < 1.0E-12) {
                if (origin[axis] < min[axis] || origin[axis] > max[axis]) {
                    return -1;
                }
            } else {
                double t1 = (min[axis] - origin[axis]) / dir[axis];
                double t2 = (max[axis] - origin[axis]) / dir[axis];
                tMin = Math.max(tMin, Math.min(t1, t2));
                tMax = Math.min(tMax, Math.max(t1, t2));
                if (tMin > tMax) {
                    return -1;
                }
            }
        }
        return tMin;
    }

    // ---------------------------------------------------------------- frame

    /** Draws one frame: level stages, entities, first-person hands and the HUD. */
    public void renderFrame() {
        if (player == null || level == null) {
            return;
        }
        sync();
        float partialTick = timer.getGameTimeDeltaPartialTick(false);
        Camera camera = gameRenderer.getMainCamera();
        Entity viewer = getCameraEntity();
        CameraType cameraType = options.getCameraType();
        camera.setup(level, viewer, !cameraType.isFirstPerson(), cameraType.isMirrored(), partialTick);
        NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(gameRenderer, camera, partialTick, options.fov, true));
        MultiBufferSource.BufferSource buffers = renderBuffers.bufferSource();
        PoseStack pose = new PoseStack();
        Vec3 cam = camera.getPosition();
        frustum.prepare(cam.x, cam.y, cam.z);
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.BEFORE_ENTITIES) {
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, pose, frames, timer, camera, frustum));
        }
        for (Entity entity : level.entitiesForRendering()) {
            if (entity == viewer && !camera.isDetached()) {
                continue;
            }
            renderEntity(entity, cam, partialTick, pose, buffers);
        }
        buffers.endBatch();
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.AFTER_ENTITIES_ORDER) {
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, pose, frames, timer, camera, frustum));
        }
        buffers.endBatch();
        if (cameraType.isFirstPerson() && !options.hideGui && viewer == player) {
            renderHands(partialTick, buffers);
        }
        GuiGraphics graphics = new GuiGraphics(this, buffers);
        if (!NeoForge.EVENT_BUS.post(new RenderGuiEvent.Pre(graphics, timer)).isCanceled()) {
            guiLayers.render(graphics, timer);
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, timer));
        }
        graphics.flush();
        lastGui = graphics;
        frames++;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void renderEntity(Entity entity, Vec3 cam, float partialTick, PoseStack pose,
            MultiBufferSource.BufferSource buffers) {
        EntityRenderer renderer = entityRenderDispatcher.getRenderer(entity);
        if (!renderer.shouldRender(entity, frustum, cam.x, cam.y, cam.z)) {
            return;
        }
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
            RenderHandEvent event = NeoForge.EVENT_BUS.post(new RenderHandEvent(hand, pose, buffers, light,
                    partialTick, player.getViewXRot(partialTick), 0.0F, 0.0F, stack));
            if (event.isCanceled()) {
                continue;
            }
            boolean main = hand == InteractionHand.MAIN_HAND;
            if (stack.isEmpty()) {
                if (main && entityRenderDispatcher.getRenderer(player) instanceof PlayerRenderer renderer) {
                    renderer.renderRightHand(pose, buffers, light, player);
                }
            } else {
                itemRenderer.renderStatic(stack, main ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                        : ItemDisplayContext.FIRST_PERSON_LEFT_HAND, light, OverlayTexture.NO_OVERLAY, pose, buffers);
            }
        }
        buffers.endBatch();
    }

    /** The strings the last frame's HUD drew (stand-in accessor). */
    public List<String> lastDrawnText() {
        return lastGui == null ? List.of() : lastGui.drawnText();
    }
}
