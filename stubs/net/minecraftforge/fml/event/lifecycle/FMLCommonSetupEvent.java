// Stand-in for Forge's FMLCommonSetupEvent: fired on the mod bus after registration; queued work runs
// once all listeners have run.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        work.add(() -> {
            runnable.run();
            future.complete(null);
        });
        return future;
    }

    /** Host side: runs the queued work in order. */
    public void runQueuedWork() {
        work.forEach(Runnable::run);
        work.clear();
    }
}
