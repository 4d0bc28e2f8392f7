package com.velnono.hogtied.compat.ragdoll.client;

import dev.leo.sableplayerragdoll.neoforge.client.RagdollControlsHud;

/** Client-side hooks into Ragdoll. */
public final class RagdollClientHooks {

    private RagdollClientHooks() {}

    /** Hides Ragdoll's controls hint. */
    public static void hideControlsHint() {
        // Calls Ragdoll's class directly, so call this only when Ragdoll is loaded.
        RagdollControlsHud.hide();
    }
}
