/*
 * Supplies a coroutine dispatcher backed by one fixed pool of four threads, made once per provider
 * instance, so every coroutine sent to it runs on these named threads.
 */
package obnotix.android.shared.visualpiano;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

public final class DefaultDispatcherProvider implements DispatcherProvider {

    private final CoroutineDispatcher dispatcher;

    public DefaultDispatcherProvider() {
        ThreadFactory threadFactory = DefaultDispatcherProvider::newThread;

        ExecutorService executor = Executors.newFixedThreadPool(4, threadFactory);

        dispatcher = ExecutorsKt.from(executor);
    }

    @Override
    public final CoroutineDispatcher getDispatcher() {
        return this.dispatcher;
    }

    private static final Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        // Priority 8 sits above Thread.NORM_PRIORITY (5) and below Thread.MAX_PRIORITY (10).
        thread.setPriority(8);
        thread.setName("MidiFlow Dispatcher");

        return thread;
    }
}
