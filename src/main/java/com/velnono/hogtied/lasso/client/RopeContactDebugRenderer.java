/*
 * Draws a text readout of the local player's rope contact snapshot over the GUI. The readout shows
 * sequence, revision, status, reason and length, then one row per contact. The readout is drawn
 * only when tracing is enabled, a player exists and that player has a loop out.
 */
package com.velnono.hogtied.lasso.client;

import com.velnono.hogtied.lasso.LassoLoopEntity;
import com.velnono.hogtied.lasso.contact.RopeContact;
import com.velnono.hogtied.lasso.contact.RopeContactTrace;
import com.velnono.hogtied.lasso.contact.RopePathState;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/** Development readout of the local player's rope contact state; draws nothing when tracing is off. */
public final class RopeContactDebugRenderer {
    private RopeContactDebugRenderer() {
    }

    public static void render(RenderGuiEvent.Post event) {
        if (!RopeContactTrace.ENABLED) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        LassoLoopEntity loop = LassoClient.loopOf(mc.player);
        if (loop == null) return;
        RopePathState s = loop.ropeContactSnapshot();
        GuiGraphics g = event.getGuiGraphics();
        // Every line shares this color, so the whole readout marks a non-VALID state at a glance.
        int color = s.status() == RopePathState.Status.VALID ? 0x55ffff : 0xff5555;
        g.drawString(mc.font, "Rope seq " + s.sequence() + " topology " + s.revision()
                + " " + s.status(), 8, 8, color);
        // Locale.ROOT keeps a period as the decimal mark, so length 1.23456 prints as 1.235.
        g.drawString(mc.font, s.reason() + " length "
                + String.format(Locale.ROOT, "%.3f", s.length()), 8, 20, color);
        // Rows start at y 32 below the headers at 8 and 20 and step 10, so index 2 lands at y 52.
        for (int i = 0; i < s.contacts().size(); i++) {
            RopeContact c = s.contacts().get(i);
            g.drawString(mc.font, "#" + c.id()
                    + " u=" + String.format(Locale.ROOT, "%.3f", c.u())
                    + " release=" + c.releaseTicks(), 8, 32 + i * 10, color);
        }
    }
}
