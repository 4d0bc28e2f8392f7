/*
 * Builds the server config spec once, in a static initializer. The Server constructor defines
 * every value on a ModConfigSpec.Builder, and only then is build() called. SERVER holds the typed
 * value handles that other code reads. SERVER_SPEC is the finished spec those handles belong to.
 * The values fall into nested sections: server, then bodies, lasso and hogtie inside it.
 */
package com.velnono.hogtied.config;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class HogtiedConfig {
    public static final Server SERVER;
    public static final ModConfigSpec SERVER_SPEC;

    static {
        ModConfigSpec.Builder server = new ModConfigSpec.Builder();
        SERVER = new Server(server);
        // build() runs after the constructor has defined every value, so the spec contains all of
        // them; defining anything after this point would leave it out of SERVER_SPEC.
        SERVER_SPEC = server.build();
    }

    private HogtiedConfig() {}

    /**
     * Holds one handle per setting; the key of each setting is its section path plus its own name.
     */
    public static final class Server {
        public final ModConfigSpec.IntValue maxRopesPerEntity;
        public final ModConfigSpec.DoubleValue bodyBuoyancy;
        public final ModConfigSpec.DoubleValue bodySnapDistance;
        public final ModConfigSpec.DoubleValue bodyPullStrength;
        public final ModConfigSpec.BooleanValue floatUntiedBodies;
        public final ModConfigSpec.DoubleValue hangingDamage;
        public final ModConfigSpec.IntValue hangingIntervalTicks;
        public final ModConfigSpec.BooleanValue lassoCatchPlayers;
        public final ModConfigSpec.DoubleValue lassoMaxRange;
        public final ModConfigSpec.DoubleValue lassoThrowSpeed;
        public final ModConfigSpec.IntValue lassoWriggleClicks;
        public final ModConfigSpec.IntValue lassoRagdollGraceTicks;
        public final ModConfigSpec.DoubleValue lassoBoundSpeed;
        public final ModConfigSpec.DoubleValue lassoPullStrength;
        public final ModConfigSpec.ConfigValue<List<? extends String>> lassoCuttingTools;
        public final ModConfigSpec.ConfigValue<List<? extends String>> lassoNoRagdoll;
        public final ModConfigSpec.DoubleValue hogtieReach;
        public final ModConfigSpec.IntValue hogtieWindupTicks;
        public final ModConfigSpec.IntValue hogtieWriggleClicks;
        public final ModConfigSpec.IntValue hogtieCutHoldTicks;
        public final ModConfigSpec.DoubleValue hogtieRollSpeed;
        public final ModConfigSpec.BooleanValue hogtieKeepOnLogout;
        public final ModConfigSpec.BooleanValue hogtieDrag;
        public final ModConfigSpec.BooleanValue hogtieCarry;
        public final ModConfigSpec.BooleanValue hogtieCarryDropOnDamage;
        public final ModConfigSpec.BooleanValue hogtieReturnsLasso;

        /**
         * Every push has a matching pop, for the server, bodies, lasso and hogtie sections.
         * Because keys are scoped by section, bodies and lasso can both
         * define pull_strength, and lasso and hogtie can both define wriggle_clicks, without
         * clashing.
         */
        Server(ModConfigSpec.Builder b) {
            b.comment("Server-side settings for Create: Hogtied").push("server");

            // Integer setting with allowed range 1 to 64 and default 2.
            maxRopesPerEntity = b
                .comment(
                    "Maximum number of tow-ropes that can be attached to a single entity (animal/mob) at once.",
                    "Default: 2  |  Min: 1  |  Max: 64"
                )
                .defineInRange("max_ropes_per_entity", 2, 1, 64);

            // Read as a double; the range starts at 0.0, so turning damage off is a valid setting.
            hangingDamage = b
                .comment(
                    "Damage dealt to a mob or player hanging from a rope point above them,"
                        + " every hanging_interval_ticks. 0 = no damage.",
                    "Default: 1  |  Min: 0  |  Max: 20"
                )
                .defineInRange("hanging_damage", 1.0, 0.0, 20.0);

            // Sets the period for hanging_damage, with a lower bound of 10 ticks.
            hangingIntervalTicks = b
                .comment(
                    "How often (ticks) hanging deals its damage. 40 = every 2 seconds.",
                    "Default: 40  |  Min: 10  |  Max: 1200"
                )
                .defineInRange("hanging_interval_ticks", 40, 10, 1200);

            // The bodies section is always defined, whether or not Remains is loaded.
            b.comment("Settings for Vaskars Remains bodies on ropes (ignored when Remains isn't installed)")
                .push("bodies");
            // Applied per tick to each submerged part of a tied body, with allowed range 0.0 to
            // 0.1.
            bodyBuoyancy = b
                .comment(
                    "Upward push per tick on each part of a tied body that is under water. 0 = bodies sink.",
                    "Remains already slows sinking in water; around 0.01 makes a tied body float"
                        + " up until the rope is tight.",
                    "Default: 0.012  |  Min: 0  |  Max: 0.1"
                )
                .defineInRange("buoyancy", 0.012, 0.0, 0.1);
            // Measured beyond the rope's length, not from the anchor. With the default 12 and,
            // say, a 5-block rope, the rope snaps once the body is more than 17 blocks away.
            bodySnapDistance = b
                .comment(
                    "If a tied body ends up this many blocks beyond the rope's length (a teleport, a very fast ship), the rope snaps",
                    "and drops its item instead of yanking the body across the world.",
                    "Default: 12  |  Min: 2  |  Max: 64"
                )
                .defineInRange("snap_distance", 12.0, 2.0, 64.0);
            bodyPullStrength = b
                .comment(
                    "How hard a tight rope on a body pulls back on the rope point's ship or anchor.",
                    "Default: 25  |  Min: 0  |  Max: 200"
                )
                .defineInRange("pull_strength", 25.0, 0.0, 200.0);
            // Plain boolean with no range; it governs bodies that have no rope attachment.
            floatUntiedBodies = b
                .comment(
                    "Bodies that aren't tied to anything also float up in water and drift at the surface, instead of sinking.",
                    "A floating body stays a ragdoll until it drifts somewhere with ground under it."
                )
                .define("float_untied", true);
            b.pop();

            b.comment("Settings for the lasso").push("lasso");
            // Boolean, default true; creative players are excluded no matter what this is set to.
            lassoCatchPlayers = b
                .comment("Whether a lasso can catch other players (creative players can never be caught).")
                .define("catch_players", true);
            // Range 4 to 64 blocks, default 24.
            lassoMaxRange = b
                .comment(
                    "How far (blocks) the lasso's rope can stretch."
                        + " A captive farther than this from the thrower is let go.",
                    "Default: 24  |  Min: 4  |  Max: 64"
                )
                .defineInRange("max_range", 24.0, 4.0, 64.0);
            lassoThrowSpeed = b
                .comment(
                    "Extra speed (blocks per tick) a fully wound-up throw adds. Higher throws farther.",
                    "Default: 1.6  |  Min: 0.2  |  Max: 4"
                )
                .defineInRange("throw_speed", 1.6, 0.2, 4.0);
            // A separate key from hogtie.wriggle_clicks, which has its own default and range.
            lassoWriggleClicks = b
                .comment(
                    "How many left-clicks a caught player needs to wriggle free. Clicks slowly wear off if they stop.",
                    "Default: 40  |  Min: 1  |  Max: 500"
                )
                .defineInRange("wriggle_clicks", 40, 1, 500);
            lassoRagdollGraceTicks = b
                .comment(
                    "How long (ticks) a pulled-down captive stays ragdolled after the lasso lets go."
                        + " Needs Sable Ragdolls.",
                    "Default: 10  |  Min: 0  |  Max: 200"
                )
                .defineInRange("ragdoll_grace_ticks", 10, 0, 200);
            // A fraction of normal walking speed: 0.0 stops the captive completely and 1.0 leaves
            // their speed unchanged.
            lassoBoundSpeed = b
                .comment(
                    "How much of their normal walking speed a caught player or mob keeps.",
                    "Default: 0.1  |  Min: 0  |  Max: 1"
                )
                .defineInRange("bound_speed", 0.1, 0.0, 1.0);
            lassoPullStrength = b
                .comment(
                    "How hard reeling in pulls a ragdolled captive (needs Sable Ragdolls). 2 = twice as strong.",
                    "Raise it if bodies can't be hauled up a block; lower it if they fly at you.",
                    "Default: 1  |  Min: 0.1  |  Max: 10"
                )
                .defineInRange("pull_strength", 1.0, 0.1, 10.0);
            // The validator strips a leading # before parsing, so "#c:tools/knife" is checked as
            // "c:tools/knife". Any non-string entry, or one that tryParse rejects, fails
            // validation.
            lassoCuttingTools = b
                .comment(
                    "Extra items that cut a pulled-down captive free at once, on top of the hogtied:cuts_rope item tag",
                    "(shears, Farmer's Delight knives, Epic Fight daggers). Item ids, or tags starting with #.",
                    "Example: [\"minecraft:iron_sword\", \"#c:tools/knife\"]"
                )
                .defineListAllowEmpty(
                    "cutting_tools", List.of(), () -> "",
                    o -> o instanceof String s
                        && ResourceLocation.tryParse(
                                s.startsWith("#") ? s.substring(1) : s) != null
                );
            // Also accepts any string ending in ":*" without parsing it, since "*" is not a valid
            // resource-location path; that branch does not check the mod id before the colon.
            lassoNoRagdoll = b
                .comment(
                    "Mobs the lasso never turns into ragdolls (they're dragged like a lead instead), on top of the",
                    "hogtied:no_ragdoll entity tag. Use it for mobs whose Sable Ragdolls ragdoll comes out broken, e.g. when",
                    "another mod replaces their model. Entity ids, tags starting with #, or a whole mod as \"modid:*\".",
                    "Example: [\"minecraft:villager\", \"minecraft:horse\", \"icys-better-horses:*\"]"
                )
                .defineListAllowEmpty(
                    "no_ragdoll", List.of(), () -> "",
                    o -> o instanceof String s
                        && (s.endsWith(":*")
                            || ResourceLocation.tryParse(
                                    s.startsWith("#") ? s.substring(1) : s) != null)
                );
            b.pop();
            b.comment("Persistent hogties (requires Sable Ragdolls)").push("hogtie");
            // Hogtie settings use shorter one-line comments; reach covers both tying and cutting.
            hogtieReach = b.comment("Hogtie and cutting reach in blocks.", "Default: 3.0 | Min: 0.5 | Max: 6.0")
                .defineInRange("reach", 3.0, 0.5, 6.0);
            hogtieWindupTicks = b.comment("Ticks holding sneak and attack to hogtie; 0 is instant.", "Default: 10 | Min: 0 | Max: 1200")
                .defineInRange("windup_ticks", 10, 0, 1200);
            // 0 is inside the range and turns wriggling off.
            hogtieWriggleClicks = b.comment("Clicks to escape; 0 disables wriggling.", "Default: 120 | Min: 0 | Max: 2000")
                .defineInRange("wriggle_clicks", 120, 0, 2000);
            // Range 0 to 1200 ticks for holding attack with a cutting tool.
            hogtieCutHoldTicks = b.comment("Ticks holding attack with a cutting tool to free another captive.", "Default: 40 | Min: 0 | Max: 1200")
                .defineInRange("cut_hold_ticks", 40, 0, 1200);
            // A multiplier on free rolling; 0.0 turns rolling off.
            hogtieRollSpeed = b.comment("Rolling strength relative to free rolling; 0 disables rolling.", "Default: 0.25 | Min: 0.0 | Max: 1.0")
                .defineInRange("roll_speed", 0.25, 0.0, 1.0);
            hogtieKeepOnLogout = b.comment("Preserve ties across logout, dimension changes and restarts.", "Default: true | Values: true, false")
                .define("keep_on_logout", true);
            hogtieDrag = b.comment("Allow dragging.", "Default: true | Values: true, false").define("drag", true);
            hogtieCarry = b.comment("Allow carrying.", "Default: true | Values: true, false").define("carry", true);
            hogtieCarryDropOnDamage = b.comment("Drop on damage.", "Default: true | Values: true, false").define("carry_drop_on_damage", true);
            hogtieReturnsLasso = b.comment("Return a consumed lasso when freed.", "Default: true | Values: true, false").define("returns_lasso", true);
            b.pop();
            // The first pop closes hogtie; this one closes the outer server section.
            b.pop();
        }
    }
}
