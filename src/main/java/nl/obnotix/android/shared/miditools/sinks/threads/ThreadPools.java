package nl.obnotix.android.shared.miditools.sinks.threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPools {
    private ThreadPools() {
    }

    /**
     * One worker thread with the given name, so tasks run in the order they are queued.
     */
    public static ExecutorService newExecutor(String name) {
        return Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, name));
    }
}
