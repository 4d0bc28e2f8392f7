/*
 * Turns a use-key press with a rope-removing item into a cut request for the rope under the
 * crosshair. onInteract tries pick over the tow ropes first, and falls back to pickNative over the
 * native strands only when the held item needs help. Both scan every link between consecutive rope
 * points with rayToSegment, keep the strand with the nearest hit along the eye ray, and limit the
 * search with reachFor. A found rope's UUID goes to the server, and the press is consumed.
 */
package com.velnono.hogtied.client;

import com.velnono.hogtied.interaction.NativeRopeCutting;
import com.velnono.hogtied.network.packet.ServerboundCutNativeRopePacket;
import com.velnono.hogtied.network.packet.ServerboundCutRopePacket;
import com.velnono.hogtied.tow.RopeItems;

import dev.simulated_team.simulated.content.blocks.rope.strand.client.ClientLevelRopeManager;
import dev.simulated_team.simulated.content.blocks.rope.strand.client.ClientRopePoint;
import dev.simulated_team.simulated.content.blocks.rope.strand.client.ClientRopeStrand;

import foundry.veil.api.network.VeilPacketManager;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.InputEvent;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;

/** Client-side rope picking for rope-cutting items. */
public final class RopeCutClient {
    private RopeCutClient() {}

    /**
     * When a rope-removing item is used, asks the server to cut the rope under the crosshair:
     * a tow rope first, otherwise a native rope if the item needs help cutting it.
     */
    public static void onInteract(InputEvent.InteractionKeyMappingTriggered event) {
        if (!event.isUseItem()) return;
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        if (player == null || minecraft.level == null
                || !RopeItems.removesRope(player.getItemInHand(event.getHand()))) return;

        UUID uuid = pick(minecraft, player);
        if (uuid != null) {
            VeilPacketManager.server().sendPacket(new ServerboundCutRopePacket(uuid));
            // Swinging and cancelling consume the press, so normal item use does not run as well.
            event.setSwingHand(true);
            event.setCanceled(true);
        } else if (NativeRopeCutting.needsHelp(player.getItemInHand(event.getHand()))) {
            uuid = pickNative(minecraft, player);
            if (uuid != null) {
                VeilPacketManager.server().sendPacket(new ServerboundCutNativeRopePacket(uuid));
                event.setSwingHand(true);
                event.setCanceled(true);
            }
        }
    }

    private static @Nullable UUID pickNative(Minecraft minecraft, LocalPlayer player) {
        Vec3 eye = player.getEyePosition(1.0F), look = player.getViewVector(1.0F);
        double reach = reachFor(minecraft, player, eye);
        // Strands with fewer than two points add no segment. When several strands are hit, the one
        // whose hit lies nearest the eye wins.
        double bestDistance = Double.MAX_VALUE; UUID best = null;
        for (ClientRopeStrand strand : ClientLevelRopeManager.getOrCreate(minecraft.level).getAllStrands()) {
            List<ClientRopePoint> points = strand.getPoints();
            for (int i = 0; i + 1 < points.size(); i++) {
                double distance = rayToSegment(eye, look, points.get(i).position(),
                        points.get(i + 1).position(), reach);
                if (distance >= 0 && distance < bestDistance) {
                    bestDistance = distance;
                    best = strand.getUuid();
                }
            }
        }
        return best;
    }

    private static double reachFor(Minecraft minecraft, LocalPlayer player, Vec3 eye) {
        double reach = player.blockInteractionRange();
        HitResult block = minecraft.hitResult;
        // Caps reach at whatever the crosshair hits plus 0.30, so a rope behind it cannot be
        // picked but one lying on its surface still can. Example: 4.5 reach and a block hit 2.0
        // away give 2.3.
        if (block != null && block.getType() != HitResult.Type.MISS)
            reach = Math.min(reach, eye.distanceTo(block.getLocation()) + 0.30);
        return reach;
    }

    private static @Nullable UUID pick(Minecraft minecraft, LocalPlayer player) {
        ClientTowRopeManager manager = ClientTowRopeManager.getOrCreate(minecraft.level);
        // No tow-rope manager means no tow rope to pick, so onInteract falls through to native
        // ropes.
        if (manager == null) return null;
        Vec3 eye = player.getEyePosition(1.0F), look = player.getViewVector(1.0F);
        double reach = reachFor(minecraft, player, eye);
        double bestDistance = Double.MAX_VALUE; UUID best = null;
        for (HogtiedClientRopeStrand strand : manager.getAll()) {
            List<ClientRopePoint> points = strand.getPoints();
            for (int i = 0; i + 1 < points.size(); i++) {
                double distance = rayToSegment(eye, look, points.get(i).position(), points.get(i+1).position(), reach);
                if (distance >= 0 && distance < bestDistance) { bestDistance = distance; best = strand.getUuid(); }
            }
        }
        return best;
    }

    private static final double ROPE_RADIUS = 0.25;

    /**
     * Closest approach between the eye ray and a rope-link segment. Returns the hit distance or
     * -1. A hit needs the eye ray to pass within {@link #ROPE_RADIUS} of the segment.
     */
    private static double rayToSegment(Vec3 origin, Vec3 direction, Vector3d a, Vector3d b, double reach) {
        double ux = direction.x, uy = direction.y, uz = direction.z;
        double vx = b.x - a.x, vy = b.y - a.y, vz = b.z - a.z;
        double wx = origin.x - a.x, wy = origin.y - a.y, wz = origin.z - a.z;
        double uu = ux*ux + uy*uy + uz*uz, uv = ux*vx + uy*vy + uz*vz, vv = vx*vx + vy*vy + vz*vz;
        double uw = ux*wx + uy*wy + uz*wz, vw = vx*wx + vy*wy + vz*wz;
        // s is the distance along the ray and t the fraction along the segment at the closest
        // points of the two infinite lines. A near-zero det means the lines are parallel, so the
        // eye itself is projected onto the segment.
        double det = uu*vv - uv*uv, s, t;
        if (det < 1.0E-9) { s = 0; t = vv > 1.0E-9 ? vw / vv : 0; } else { s = (uv*vw - vv*uw) / det; t = (uu*vw - uv*uw) / det; }
        t = Math.max(0, Math.min(1, t));
        // After t is clamped to the segment, s is recomputed as the ray point nearest that clamped
        // point. The view vector is unit length, so s is in blocks and compares directly with
        // reach.
        s = (uv * t - uw) / uu;
        if (s < 0 || s > reach) return -1;
        double px = origin.x + ux * s - (a.x + vx * t), py = origin.y + uy * s - (a.y + vy * t), pz = origin.z + uz * s - (a.z + vz * t);
        // Example: an eye at the origin looking along +x and a link from (3, 0.1, −1) to (3, 0.1,
        // 1) give s = 3, t = 0.5 and a miss of 0.1. That is within the 0.25 radius, so 3 is
        // returned.
        return px*px + py*py + pz*pz <= ROPE_RADIUS * ROPE_RADIUS ? s : -1;
    }
}
