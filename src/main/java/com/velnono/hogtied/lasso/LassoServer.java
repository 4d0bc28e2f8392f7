package com.velnono.hogtied.lasso;

import com.velnono.hogtied.Hogtied;
import com.velnono.hogtied.compat.ragdoll.RagdollCompat;
import com.velnono.hogtied.config.HogtiedConfig;
import com.velnono.hogtied.hogtie.HogtieServer;
import com.velnono.hogtied.network.packet.ClientboundCaptiveStatePacket;
import com.velnono.hogtied.network.packet.ClientboundLassoWindPacket;
import com.velnono.hogtied.tow.RopeItems;
import com.velnono.hogtied.tow.ServerTowRope;
import com.velnono.hogtied.tow.TowAnchorPoints;
import com.velnono.hogtied.tow.TowRopeSavedData;

import dev.ryanhcode.sable.Sable;

import foundry.veil.api.network.VeilPacketManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class LassoServer {
    public static final TagKey<Item> CUTS_ROPE =
        TagKey.create(Registries.ITEM, Hogtied.path("cuts_rope"));

    /** Entities the lasso cannot catch. Data-pack extendable via
     *  `data/<ns>/tags/entity_type/lasso_immune.json`. */
    public static final TagKey<EntityType<?>> LASSO_IMMUNE =
        TagKey.create(Registries.ENTITY_TYPE, Hogtied.path("lasso_immune"));

    private static final ResourceLocation BOUND_SPEED = Hogtied.path("bound_speed");
    private static final ResourceLocation BOUND_JUMP = Hogtied.path("bound_jump");

    /** Floor on the time between rope wriggles — caps the input rate at ~10 clicks/s. */
    private static final int MIN_TICKS_BETWEEN_WRIGGLES = 2;
    /** Every this many ticks, each captive's wriggle progress drops by one. */
    private static final int WRIGGLE_DECAY_INTERVAL = 10;

    /**
     * This is 6 blocks, squared.
     */
    private static final double TIE_REACH_SQR = 36.0;

    /** Per-player input edge tracking and wind-up state, alive while the player holds the lasso. */
    private static final class Thrower extends LassoInputState {
        /** Ticks spent hogtying the loop's target in the current sneak-hold. */
        int hogtieTicks;
        /** Wind-up ticks while the attack key is held before a throw. */
        int windTicks;
        /** Entity id of the thrown loop, or -1. */
        int loopId = -1;
    }

    /** What holds a captive, and how far they've come free. */
    public static final class Captive {
        UUID captor;
        /**
         * -1 when no thrown loop holds the captive.
         */
        int loopId;
        /** Held by a Tow rope attachment instead of a live thrown loop. */
        boolean boundByRope;
        /** Flopping on the ground (thrown-loop capture); gates the rope wriggle. */
        boolean ragdolled;
        /**
         * Wriggle progress toward lassoWriggleClicks. It decays over time in serverTick.
         */
        int wriggle;
        long lastWriggleTick = -1000;
    }

    private static final Map<UUID, Thrower> THROWERS = new HashMap<>();
    private static final Map<UUID, Captive> CAPTIVES = new ConcurrentHashMap<>();
    /** Players whose ragdoll may end once this wall-clock time (ms) has passed. */
    private static final Map<UUID, Long> RAGDOLL_ENDS_AT = new ConcurrentHashMap<>();
    /** Mobs whose ragdoll is released once this game tick is reached; drained by {@link #serverTick}. */
    private static final Map<UUID, Long> MOB_RAGDOLL_RELEASE = new HashMap<>();

    private LassoServer() {
    }

    /** Whether using {@code stack} cuts rope — the `cuts_rope` item tag, or an item id or tag listed in config. */
    public static boolean isCuttingTool(ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (stack.is(CUTS_ROPE)) return true;
        for (String entry : HogtiedConfig.SERVER.lassoCuttingTools.get()) {
            // An entry starting with "#" names an item tag; any other entry names an item id.
            // Entries that do not parse are skipped.
            if (entry.startsWith("#")) {
                ResourceLocation tag = ResourceLocation.tryParse(entry.substring(1));
                if (tag != null && stack.is(TagKey.create(Registries.ITEM, tag))) return true;
            } else {
                ResourceLocation id = ResourceLocation.tryParse(entry);
                if (id != null && id.equals(BuiltInRegistries.ITEM.getKey(stack.getItem()))) return true;
            }
        }
        return false;
    }

    public static boolean isBound(Entity entity) {
        return CAPTIVES.containsKey(entity.getUUID()) || HogtieServer.isHogtied(entity);
    }

    public static boolean isHeldBy(Entity entity, LassoLoopEntity loop) {
        Captive c = CAPTIVES.get(entity.getUUID());
        return c != null && c.loopId == loop.getId();
    }

    /** Whether {@code thrower} is reeling a captive in right now: attack is held, crouched or not. */
    public static boolean isPulling(Player thrower) {
        Thrower t = THROWERS.get(thrower.getUUID());
        return t != null && t.pressed;
    }

    /** Whether the ragdoll of {@code playerId} may end: never while hogtied or held
     *  ragdolled by a live loop, otherwise once any pending grace window has run out. */
    public static boolean ragdollMayEnd(UUID playerId) {
        if (HogtieServer.isHogtied(playerId)) return false;

        Captive c = CAPTIVES.get(playerId);
        // A live loop that holds a ragdolled captive keeps the ragdoll on, whatever the grace
        // timer says.
        if (c != null && c.ragdolled && c.loopId != -1) return false;

        Long endsAt = RAGDOLL_ENDS_AT.get(playerId);
        // With no pending grace, the ragdoll may end unless the entity is still a ragdolled
        // captive.
        if (endsAt == null) return c == null || !c.ragdolled;

        if (System.currentTimeMillis() >= endsAt) {
            // An expired deadline is consumed, so later calls fall back to the no-grace rule
            // above.
            RAGDOLL_ENDS_AT.remove(playerId);
            return true;
        }
        return false;
    }

    /**
     * Drives a use of the lasso. {@code attackDown} is the attack key's held state,
     * {@code sneaking} whether the player is crouched, and {@code tieAt} the block
     * the player is aiming at, if any.
     *
     * <ul>
     *     <li><b>Crouched</b> — a fresh press aimed at a tow block ties the caught
     *     target off to it; holding the crouch hogties whatever the loop has caught.</li>
     *     <li><b>Standing</b> — hold to wind up a throw; releasing casts the loop.</li>
     * </ul>
     */
    public static void handleInput(ServerPlayer player, boolean attackDown, boolean sneaking, @Nullable BlockPos tieAt) {
        if (!holdingLasso(player)) return;
        Thrower t = THROWERS.computeIfAbsent(player.getUUID(), id -> new Thrower());
        boolean edge = t.updateInput(attackDown, sneaking);
        // Releasing the crouch resets hogtie progress.
        if (!t.sneakHeld) t.hogtieTicks = 0;

        if (sneaking) {
            // Crouched: a half-wound throw never lingers to fire the moment the player stands up,
            // and every client sees the winding stop.
            if (t.windTicks > 0) broadcastWinding(player, false);
            t.windTicks = 0;
            // Only a fresh press aimed at a tow block tries to tie off.
            if (edge && tieAt != null && tryTieOff(player, t, tieAt)) {
                // Only a fresh press may hogtie afterwards.
                t.sneakHeld = false;
                t.sneakBlocked = true;
            }
        }
    }

    /** Advances hogtie wind-up while the loop holds a target in reach. */
    private static void tickHogtie(ServerPlayer player, Thrower t) {
        // If the loop, its target, the hold or the reach is lost, the progress resets and the HUD
        // clears.
        if (!(player.level().getEntity(t.loopId) instanceof LassoLoopEntity loop)
            || !(loop.target() instanceof LivingEntity target)
            || !isHeldBy(target, loop) || !HogtieServer.inReach(player, target)) {
            t.hogtieTicks = 0;
            HogtieServer.progress(player, 0f, "");
            return;
        }
        if (!t.sneakHeld || !player.isShiftKeyDown()) {
            // Not holding the crouch: reset progress and show how to hogtie. A crouch held since a
            // refusal keeps the refusal on screen instead.
            t.hogtieTicks = 0;
            HogtieServer.progress(player, 0f, "");
            if (!t.sneakBlocked) player.displayClientMessage(Component.translatable("hud.hogtied.hogtie_hint"), true);
            return;
        }
        int needed = HogtiedConfig.SERVER.hogtieWindupTicks.get();
        // The HUD fraction is clamped to 1, and the divisor to at least 1, so a configured windup
        // of 0 cannot divide by zero. For example, needed 40 at tick 10 shows 0.25.
        HogtieServer.progress(player, Math.min(1f, (++t.hogtieTicks) / (float) Math.max(1, needed)), "hud.hogtied.tying");
        if (t.hogtieTicks < needed) return;

        ItemStack lasso = player.getUseItem();
        // A creative player passes no rope id and, further down, keeps the lasso.
        if (!HogtieServer.tryHogtie(target, player.getUUID(),
            player.getAbilities().instabuild ? null : RopeItems.idOf(lasso))) {
            player.displayClientMessage(Component.translatable("message.hogtied.hogtie_refused"), true);
            // Don't immediately re-run the (failed) attempt: demand a fresh hold.
            t.sneakHeld = false;
            t.sneakBlocked = true;
            t.hogtieTicks = 0;
            return;
        }
        loop.discardForHogtie();
        // The rope is spent only after the hogtie succeeded, and never for creative players.
        if (!player.getAbilities().instabuild) lasso.shrink(1);
        HogtieServer.progress(player, 0f, "");
        player.stopUsingItem();
    }

    /**
     * Server-side: throw on release, hogtie while the lasso is deployed, wind the
     * throw while it isn't.
     */
    public static void tickUsing(ServerPlayer player) {
        Thrower t = THROWERS.computeIfAbsent(player.getUUID(), id -> new Thrower());
        // The loop vanished without loopGone clearing it, so the thrower drops back to the winding
        // state.
        if (t.loopId != -1 && !(player.level().getEntity(t.loopId) instanceof LassoLoopEntity)) {
            t.loopId = -1;
            t.windTicks = 0;
        }
        // While a loop is out, this tick only runs the hogtie; winding and throwing are paused.
        if (t.loopId != -1) {
            tickHogtie(player, t);
            return;
        }
        if (t.attackDown) {
            t.windTicks++;
            // The start of winding is broadcast only once, on the first tick of the hold.
            if (t.windTicks == 1) broadcastWinding(player, true);
            // Fires on ticks 1, 7, 13 and so on.
            if (t.windTicks % 6 == 1) {
                // Quiet riptide whine while the loop is wound.
                player.level().playSound(null, player.blockPosition(), SoundEvents.TRIDENT_RIPTIDE_1.value(),
                    SoundSource.PLAYERS, 0.15f, 1.8f);
            }
        } else if (t.windTicks > 0) {
            // Releasing after any wind-up throws, even a single tick, at the 0.15 power floor.
            throwLoop(player, t);
        }
    }

    /** Called when the player stops using the lasso: ends any winding and returns a
     *  deployed loop, releasing whatever it holds. */
    public static void stopUsing(ServerPlayer player) {
        HogtieServer.progress(player, 0f, ""); // clear the HUD hint
        Thrower t = THROWERS.remove(player.getUUID());
        // A winding broadcast only exists when no loop was out, so stop is sent only in that case.
        if (t != null && t.windTicks > 0 && t.loopId == -1) broadcastWinding(player, false);
        if (t != null && t.loopId != -1 && player.level().getEntity(t.loopId) instanceof LassoLoopEntity loop) {
            loop.releaseAndReturn();
        }
    }

    /** Owner callback: the loop went away. */
    public static void loopGone(@Nullable UUID owner, int loopId) {
        if (owner == null) return;
        Thrower t = THROWERS.get(owner);
        // The loop id is matched so that a late callback from an older loop cannot clear a newer
        // one.
        if (t != null && t.loopId == loopId) {
            t.loopId = -1;
            t.windTicks = 0;
        }
    }

    private static void throwLoop(ServerPlayer player, Thrower t) {
        // Power scales with wind-up time, from a 0.15 floor up to full at 30 ticks.
        double power = Mth.clamp(t.windTicks / 30.0, 0.15, 1.0);
        t.windTicks = 0;
        broadcastWinding(player, false);
        double speed = 0.35 + power * HogtiedConfig.SERVER.lassoThrowSpeed.get();

        Vec3 look = player.getLookAngle();
        LassoLoopEntity loop = new LassoLoopEntity(HogtiedRegistry.LASSO_LOOP.get(), player.level());
        loop.setOwner(player);
        // The loop spawns 0.6 blocks ahead of the eyes and 0.25 lower.
        loop.setPos(player.getEyePosition().add(look.scale(0.6)).subtract(0, 0.25, 0));
        // Lift goes from 0.08 at the floor power to 0.2 at full power. The thrower's own velocity
        // is carried into the throw.
        loop.setDeltaMovement(look.scale(speed).add(0, 0.08 + 0.12 * power, 0).add(player.getDeltaMovement()));
        player.level().addFreshEntity(loop);
        t.loopId = loop.getId();
        player.level().playSound(null, player.blockPosition(), SoundEvents.FISHING_BOBBER_THROW,
            SoundSource.PLAYERS, 0.7f, 0.6f);
    }

    private static void broadcastWinding(ServerPlayer player, boolean winding) {
        VeilPacketManager.trackingAndSelf(player)
            .sendPacket(new ClientboundLassoWindPacket(player.getId(), winding));
    }

    /** Whether the player is currently using the lasso. */
    static boolean holdingLasso(Player player) {
        return player.isUsingItem() && player.getUseItem().is(HogtiedRegistry.LASSO.get());
    }

    /** Whether the lasso can catch {@code entity} at all. */
    public static boolean catchable(Entity entity, Entity thrower) {
        if (entity instanceof LivingEntity living && entity.level() instanceof ServerLevel level) {
            // A stale entry is cleared before the isBound check, so it does not make the entity
            // permanently uncatchable.
            clearIfStale(level, living); // self-heal after any missed unbind path
        }
        // Already bound or hogtied entities cannot be caught a second time.
        if (entity == thrower || !entity.isAlive() || entity.isSpectator() || isBound(entity)) return false;
        if (entity.getType().is(LASSO_IMMUNE)) return false;
        if (entity instanceof Player player) {
            // Creative players are never catchable. Other players are catchable only when the
            // config allows it.
            return HogtiedConfig.SERVER.lassoCatchPlayers.get() && !player.isCreative();
        }
        return entity instanceof LivingEntity living
            && !(entity instanceof ArmorStand)
            && !living.isDeadOrDying();
    }

    /** Self-heal: a {@link Captive} held neither by its thrown loop nor by a Tow
     *  rope attachment, and not hogtied, is stale — clear it instead of leaking
     *  a half-hostage. */
    private static void clearIfStale(ServerLevel level, LivingEntity target) {
        Captive c = CAPTIVES.get(target.getUUID());
        if (c == null) return;
        boolean heldByLoop = c.loopId != -1
            && level.getEntity(c.loopId) instanceof LassoLoopEntity loop
            && loop.target() == target;
        boolean heldByRope = c.boundByRope
            && TowRopeSavedData.get(level).hasEntityAttachment(target.getUUID());
        // Being hogtied also counts as held, so a hogtied captive's entry is kept.
        if (!heldByLoop && !heldByRope && !HogtieServer.isHogtied(target)) {
            free(target, null);
        }
    }

    static void bind(LivingEntity target, ServerPlayer captor, LassoLoopEntity loop) {
        Captive c = new Captive();
        c.captor = captor.getUUID();
        c.loopId = loop.getId();
        CAPTIVES.put(target.getUUID(), c);
        // A snared target is pulled off whatever it rides.
        target.stopRiding();
        // This cancels grace left from an earlier capture, so an old timer cannot end the new
        // capture's ragdoll, which the new capture takes over.
        c.ragdolled = RAGDOLL_ENDS_AT.remove(target.getUUID()) != null
            | MOB_RAGDOLL_RELEASE.remove(target.getUUID()) != null;
        applyBinding(target);
        if (target instanceof ServerPlayer player) {
            // Interrupt item use and close any open menu.
            player.stopUsingItem();
            player.closeContainer();
            sync(player);
        }
    }

    /**
     * Applies the restrained state: slowed movement, no jumping, and for mobs a
     * cleared attack target. {@code stopWalking=false} keeps a mob's current path.
     */
    static void applyBinding(LivingEntity target) {
        applyBinding(target, true);
    }

    static void applyBinding(LivingEntity target, boolean stopWalking) {
        double keep = HogtiedConfig.SERVER.lassoBoundSpeed.get();
        // ADD_MULTIPLIED_TOTAL with keep - 1 scales the final speed by keep. For example, keep 0.3
        // gives -0.7, so the speed becomes 30%.
        addModifier(target.getAttribute(Attributes.MOVEMENT_SPEED), BOUND_SPEED, keep - 1D);
        // -1 under ADD_MULTIPLIED_TOTAL multiplies jump strength by zero, so the target cannot
        // jump.
        addModifier(target.getAttribute(Attributes.JUMP_STRENGTH), BOUND_JUMP, -1D);
        if (target instanceof Mob mob) {
            if (stopWalking) mob.getNavigation().stop();
            mob.setTarget(null);
        }
    }

    private static void addModifier(@Nullable AttributeInstance attribute, ResourceLocation id, double amount) {
        // The existing-id check makes applyBinding idempotent, so tickRopeBound can reapply it
        // every tick without stacking modifiers.
        if (attribute == null || attribute.hasModifier(id)) return;
        attribute.addTransientModifier(new AttributeModifier(id, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }

    /** Entered the ragdoll: unlocks the ground wriggle for a captive. */
    static void markRagdolled(LivingEntity target) {
        Captive c = CAPTIVES.get(target.getUUID());
        if (c != null) {
            c.ragdolled = true;
            if (target instanceof ServerPlayer p) sync(p);
        }
    }

    /**
     * The loop let go of the target. If a rope still holds it, drop only the loop
     * and the ragdoll wriggle and keep the binding; otherwise free it.
     */
    static void releaseFromLasso(LivingEntity target) {
        Captive c = CAPTIVES.get(target.getUUID());
        if (c == null) return;
        boolean ragdolled = c.ragdolled;
        if (c.boundByRope) {
            // The rope keeps the binding. Only the loop link and the ragdoll wriggle are dropped,
            // and grace starts from the previous ragdoll flag.
            c.loopId = -1;
            c.ragdolled = false;
            startRagdollGrace(target, ragdolled);
            if (target instanceof ServerPlayer p) {
                sync(p);
            }
        } else {
            free(target, null);
        }
    }

    /** Frees a captive: removes the binding modifiers and starts any ragdoll grace.
     *  {@code messageKey} is an optional actionbar message. */
    public static void free(LivingEntity target, @Nullable String messageKey) {
        // This also works for an entity with no Captive: the modifiers are still removed, but no
        // grace starts.
        Captive c = CAPTIVES.remove(target.getUUID());
        removeModifier(target.getAttribute(Attributes.MOVEMENT_SPEED), BOUND_SPEED);
        removeModifier(target.getAttribute(Attributes.JUMP_STRENGTH), BOUND_JUMP);

        if (c != null) {
            startRagdollGrace(target, c.ragdolled);
        }
        if (target instanceof ServerPlayer p) {
            if (messageKey != null) {
                p.displayClientMessage(Component.translatable(messageKey), true);
            }
            sync(p);
        }
    }

    private static void startRagdollGrace(LivingEntity target, boolean ragdolled) {
        // No grace is given unless the target was ragdolled, and a hogtied target never gets one.
        if (!ragdolled || HogtieServer.isHogtied(target)) return;
        int graceTicks = HogtiedConfig.SERVER.lassoRagdollGraceTicks.get();
        if (target instanceof ServerPlayer) {
            // Player grace is kept in wall-clock milliseconds so that ragdollMayEnd can answer
            // from the UUID alone. At 50 ms per tick, 40 grace ticks become 2000 ms. Mob grace
            // stays in game ticks and is drained by serverTick.
            RAGDOLL_ENDS_AT.put(target.getUUID(), System.currentTimeMillis() + graceTicks * 50L);
        } else {
            MOB_RAGDOLL_RELEASE.put(target.getUUID(), target.level().getGameTime() + graceTicks);
        }
    }

    private static void removeModifier(@Nullable AttributeInstance attribute, ResourceLocation id) {
        if (attribute != null) {
            attribute.removeModifier(id);
        }
    }

    /**
     * Tie off the deployed thrown loop to the tow block the player is crouched at.
     * Returns true if a tie was attempted (success or refusal) so the input isn't
     * also treated as anything else this tick.
     */
    private static boolean tryTieOff(ServerPlayer player, Thrower t, BlockPos pos) {
        ServerLevel level = player.serverLevel();
        // Returning false lets the press fall through to the other crouch handling.
        if (t.loopId == -1
            || !(level.getEntity(t.loopId) instanceof LassoLoopEntity loop)
            || !(loop.target() instanceof LivingEntity target)
            || !isHeldBy(target, loop)
            || !TowAnchorPoints.isTowBlockAttachment(level, pos)) return false;

        // Reach check that accounts for Sable sub-levels.
        if (Sable.HELPER.distanceSquaredWithSubLevels(level, player.getEyePosition(),
            Vec3.atCenterOf(pos)) > TIE_REACH_SQR) return false;

        ItemStack lasso = player.getUseItem();
        if (!lasso.is(HogtiedRegistry.LASSO.get())) return false;

        TowRopeSavedData.TieResult result = TowRopeSavedData.get(level)
            .tryCreate(pos, target.getUUID(), RopeItems.idOf(lasso));
        if (result != TowRopeSavedData.TieResult.TIED) {
            // A refused tie doesn't cost the lasso.
            player.displayClientMessage(Component.translatable(result.messageKey()), true);
            // Any non-TIED result still counts as handled, so the press does nothing else this
            // tick.
            return true;
        }

        Captive c = CAPTIVES.get(target.getUUID());
        // This is set before the loop is returned. releaseFromLasso keeps a rope-bound captive
        // instead of freeing it.
        if (c != null) c.boundByRope = true;
        level.playSound(null, pos, SoundEvents.LEASH_KNOT_PLACE, SoundSource.PLAYERS, 1f, 0.9f);
        loop.releaseAndReturn();
        if (!player.getAbilities().instabuild) lasso.shrink(1);
        player.stopUsingItem();
        return true;
    }

    /** Called when a tow-rope attachment is removed. */
    public static void onRopeRemoved(ServerLevel level, UUID entityId) {
        Captive c = CAPTIVES.get(entityId);
        // Only a rope-bound captive is affected by losing its rope attachment.
        if (c == null || !c.boundByRope) return;
        c.boundByRope = false;
        // With no loop left, the captive is freed if it is loaded. Otherwise only its entry is
        // dropped.
        if (c.loopId == -1 && level.getEntity(entityId) instanceof LivingEntity target) {
            free(target, null);
        } else if (c.loopId == -1) {
            CAPTIVES.remove(entityId);
        }
    }

    /** Wriggle input from a captive. A hogtied player is handed to {@link HogtieServer};
     *  otherwise a cutting tool in the main hand frees at once, and each click adds
     *  wriggle progress until {@code lassoWriggleClicks} breaks the captive free.
     *  Clicks closer than {@link #MIN_TICKS_BETWEEN_WRIGGLES} ticks apart are ignored. */
    public static void wriggle(ServerPlayer player) {
        if (HogtieServer.isHogtied(player)) {
            HogtieServer.wriggle(player);
            return;
        }
        Captive c = CAPTIVES.get(player.getUUID());
        // Only a ragdolled captive, or one held by a rope alone, may wriggle.
        if (c == null || !canWriggle(c)) return;

        // A cutting tool saws through instead: one point of durability and the captive is free.
        ItemStack hand = player.getMainHandItem();
        if (isCuttingTool(hand)) {
            // Only damageable tools lose durability; others cut for free.
            if (hand.isDamageableItem()) hand.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
            player.level().playSound(null, player.blockPosition(), SoundEvents.SHEEP_SHEAR,
                SoundSource.PLAYERS, 1f, 1f);
            breakFree(player, c, "message.hogtied.cut_free");
            return;
        }

        long now = player.level().getGameTime();
        // Clicks less than 2 ticks apart are dropped. The -1000 starting value lets the first
        // click through.
        if (now - c.lastWriggleTick < MIN_TICKS_BETWEEN_WRIGGLES) return;
        c.lastWriggleTick = now;
        // The knot sound plays only on every fourth accepted wriggle.
        if (++c.wriggle % 4 == 0) {
            player.level().playSound(null, player.blockPosition(), SoundEvents.LEASH_KNOT_PLACE,
                SoundSource.PLAYERS, 0.4f, 1.4f);
        }
        if (c.wriggle >= HogtiedConfig.SERVER.lassoWriggleClicks.get()) {
            breakFree(player, c, null);
        } else {
            sync(player);
        }
    }

    /** Releases whatever actually holds the target: the Tow rope for a tied-off
     *  restraint, the thrown loop for a thrown capture. */
    private static void breakFree(ServerPlayer player, Captive c, @Nullable String messageKey) {
        ServerLevel level = player.serverLevel();
        if (c.boundByRope) {
            // The rope attachment is removed first, then the loop lets go, and free runs last.
            TowRopeSavedData.get(level).removeByEntity(player.getUUID(), true);
        }
        if (c.loopId != -1 && level.getEntity(c.loopId) instanceof LassoLoopEntity loop) {
            loop.loseCaptive();
        }
        free(player, messageKey);
    }

    /** Decays wriggle progress, drags rope-bound captives, clears stale captives and
     *  releases mob ragdolls whose grace has run out. */
    public static void serverTick(MinecraftServer server) {
        // Decay wriggle progress on a cadence and push the new value to the captive.
        long now = server.overworld().getGameTime();
        // Decay follows overworld time. One point every 10 ticks means two points per second. Only
        // online players receive the new value.
        if (now % WRIGGLE_DECAY_INTERVAL == 0) {
            for (var e : CAPTIVES.entrySet()) {
                Captive c = e.getValue();
                if (c.wriggle > 0) {
                    c.wriggle--;
                    ServerPlayer player = server.getPlayerList().getPlayer(e.getKey());
                    if (player != null) sync(player);
                }
            }
        }
        tickRopeBound(server);
        // Every 20 ticks, drop any loaded captive no longer backed by a thrown loop or rope.
        if (now % 20L == 0L && !CAPTIVES.isEmpty()) {
            // The keys are snapshotted because clearIfStale may call free, which removes entries
            // while the loop runs.
            for (UUID id : new ArrayList<>(CAPTIVES.keySet())) {
                // A captive is checked in the first level where it is loaded. Captives loaded
                // nowhere are left untouched.
                for (ServerLevel level : server.getAllLevels()) {
                    if (level.getEntity(id) instanceof LivingEntity target) {
                        clearIfStale(level, target);
                        break;
                    }
                }
            }
        }
        if (!MOB_RAGDOLL_RELEASE.isEmpty()) {
            Iterator<Map.Entry<UUID, Long>> it = MOB_RAGDOLL_RELEASE.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<UUID, Long> e = it.next();
                if (now < e.getValue()) continue;
                // The entry is removed before the release, so an expired entry whose mob is not
                // loaded is dropped without any release.
                it.remove();
                // Release the mob's ragdoll if it's still loaded and not hogtied.
                for (ServerLevel level : server.getAllLevels()) {
                    if (level.getEntity(e.getKey()) instanceof LivingEntity mob) {
                        if (!HogtieServer.isHogtied(mob)) RagdollCompat.releaseMob(mob);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Keeps captives held only by a Tow rope bound, and drags rope-bound players
     * back toward the anchor once the rope is stretched past its length: a
     * ragdolled player is steered through {@link RagdollCompat}, anyone else gets
     * their motion along the rope raised to a speed that grows with the stretch.
     */
    private static void tickRopeBound(MinecraftServer server) {
        if (CAPTIVES.isEmpty()) return;

        for (var e : CAPTIVES.entrySet()) {
            Captive c = e.getValue();
            // Only captives held by a rope alone are dragged here; while a loop holds them, the
            // loop is in charge.
            if (!c.boundByRope || c.loopId != -1) continue;

            for (ServerLevel level : server.getAllLevels()) {
                if (level.getEntity(e.getKey()) instanceof LivingEntity living) {
                    // Transient modifiers are not saved, so reapplying them each tick restores the
                    // binding after a reload. stopWalking is false, so a mob's path is kept.
                    applyBinding(living, false);
                    if (!(living instanceof ServerPlayer player)) break;
                    ServerTowRope.Tether tether = TowRopeSavedData.get(level).tetherFor(player);
                    if (tether == null) break;

                    // The rope is measured to a point 55% of the way up the player's hitbox, not
                    // to the feet.
                    Vec3 to = tether.anchor().subtract(player.position().add(0, player.getBbHeight() * 0.55, 0));
                    double stretch = to.length() - tether.length();
                    // Slack and a 0.05 dead zone leave the player alone, so a taut rope does not
                    // jitter.
                    if (stretch <= 0.05) break;

                    Vec3 dir = to.normalize();
                    // The pull grows with the stretch. A stretch of 2 gives 0.1 + 0.5 = 0.6, and
                    // the pull caps at 1.0 once the stretch reaches 3.6.
                    double speed = Math.min(0.1 + stretch * 0.25, 1.0);
                    if (RagdollCompat.isRagdolled(player)) {
                        // A ragdoll gets a gentler nudge. A stretch of 2 gives 0.12, capped at
                        // 0.15 from a stretch of 2.6.
                        RagdollCompat.steer(level, player, dir, Math.min(0.02 + stretch * 0.05, 0.15));
                        break;
                    }
                    Vec3 motion = player.getDeltaMovement();
                    double along = motion.dot(dir);
                    // This only tops up motion along the rope. A player already moving toward the
                    // anchor faster than speed is not slowed.
                    if (along < speed) {
                        player.setDeltaMovement(motion.add(dir.scale(speed - along)));
                        // hurtMarked makes the server send the new velocity to the client.
                        // Resetting fall distance keeps a dragged player from taking fall damage.
                        player.hurtMarked = true;
                        player.fallDistance = 0;
                    }
                    break;
                }
            }
        }
    }

    /** Forget server bookkeeping for a leaving entity. Rope attachments are only
     *  removed when {@code removeRopes} is set. */
    public static void forget(Entity entity, boolean removeRopes) {
        UUID id = entity.getUUID();
        Captive c = CAPTIVES.get(id);
        if (c != null) {
            if (removeRopes && c.boundByRope && entity.level() instanceof ServerLevel level) {
                TowRopeSavedData.get(level).removeByEntity(id, true);
            }
            if (entity instanceof LivingEntity living) {
                free(living, null);
            } else {
                CAPTIVES.remove(id);
            }
        }
        // Ending use returns any loop this player had out.
        if (entity instanceof ServerPlayer player) stopUsing(player);
    }

    /** Wipes every in-flight lasso state. */
    public static void clearAll() {
        THROWERS.clear();
        CAPTIVES.clear();
        RAGDOLL_ENDS_AT.clear();
        MOB_RAGDOLL_RELEASE.clear();
    }

    private static boolean canWriggle(Captive c) {
        // Either a ragdolled captive, or one whose only hold is a rope.
        return c.ragdolled || (c.boundByRope && c.loopId == -1);
    }

    /** Pushes the current player capture state to the owning client. */
    static void sync(ServerPlayer player) {
        // Skip players whose connection is already gone.
        if (player.connection == null) return;
        // Hogtie state takes over the client packet while the player is hogtied.
        if (HogtieServer.isHogtied(player)) {
            HogtieServer.sync(player);
            return;
        }
        Captive c = CAPTIVES.get(player.getUUID());
        VeilPacketManager.player(player).sendPacket(new ClientboundCaptiveStatePacket(
            c != null,
            c != null && canWriggle(c),
            false,
            c == null ? 0 : c.wriggle,
            HogtiedConfig.SERVER.lassoWriggleClicks.get()
        ));
    }
}
