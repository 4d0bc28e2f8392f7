package net.neoforged.fml.event.lifecycle;
// Stand-in for FML (the common setup lifecycle event); not the real code.

import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.IModBusEvent;

/** Posted on each mod bus during common setup. */
public class FMLCommonSetupEvent extends Event implements IModBusEvent {
    private final ModContainer container;

    public FMLCommonSetupEvent(ModContainer container) {
        this.container = container;
    }

    public ModContainer getContainer() {
        return container;
    }

    /** Runs the work at once (the stand-in loader is single threaded). */
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
