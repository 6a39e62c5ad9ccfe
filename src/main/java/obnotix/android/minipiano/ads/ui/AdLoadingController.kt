/*
 * Loads each adapter from the collection through an injected AdManager, then drives an injected
 * IntervalTimer whose parameter is the manager's loadAds. All work runs in one coroutine scope
 * built from the given dispatcher. The lifecycle methods run their pause, resume and teardown
 * steps one at a time under a shared mutex. onDestroy ends by cancelling the scope, so later
 * launches never run their bodies.
 */
package obnotix.android.minipiano.ads.ui

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import obnotix.android.minipiano.ads.ui.adapters.AdAdapter
import obnotix.android.minipiano.ads.ui.adapters.AdAdapterCollection
import obnotix.android.shared.tools.analytics.logException

/**
 * An [AdLoadingController] is to get the adapters via the provided collection and set them
 * up via the injected [AdManager].
 *
 * This also:
 * - calls [AdManager.pauseAll] when onStart().
 * - calls [AdManager.resumeAll] when onStop().
 * - calls [AdManager.onDestroy] when onDestroy().
 */
class AdLoadingController(
    private val containerRef: WeakReference<ViewGroup>,
    private val activityRef: WeakReference<FragmentActivity>,
    private val adapters: AdAdapterCollection,
    private val enabled: Boolean,
    dispatcher: CoroutineDispatcher,
) : KoinComponent {

    /**
     * The SupervisorJob keeps one failed child coroutine from cancelling the scope and the other
     * lifecycle jobs.
     */
    private val scope = CoroutineScope(dispatcher + SupervisorJob())
    private val mutex = Mutex()

    private val adLoader: AdManager by inject {
        parametersOf(activityRef, containerRef)
    }

    // a presenter will control the loader's activation
    private val adPresenter: IntervalTimer by inject {
        // The timer receives adLoader::loadAds, so resolving this lazy property also resolves
        // adLoader.
        parametersOf(adLoader::loadAds)
    }

    /**
     * The timer resumes only after every adapter has been attempted, because loadAdapters suspends
     * until its loop finishes.
     */
    fun loadAds() {
        scope.launch {
            loadAdapters()
            adPresenter.resume()
        }
    }

    /**
     * Adapters are set up in collection order, and a failure is logged so the loop goes on to the
     * next adapter.
     */
    private suspend fun loadAdapters() = adapters.adapters.forEach { adapter ->
        try { loadAdapter(adLoader, adapter) }
        catch (e: Exception) { logException(e) }

    }

    private suspend fun loadAdapter(
        manager: AdManager,
        adapter: AdAdapter,
    ): Boolean {
        // Returns the manager's result, or false after logging any Throwable thrown by
        // setupAdapter.
        return try {
            val loaded = manager.setupAdapter(adapter, enabled)
            when (loaded) {
                true -> adapter.name
                else -> adapter.name
            }
            loaded
        }
        catch (e: Throwable) {
            logException(e)
            false
        }
    }

    fun onStart() {
        scope.launch {
            mutex.withLock {
                adPresenter.pause()
                adLoader.pauseAll()
            }
        }
    }

    fun onStop() {
        scope.launch {
            mutex.withLock {
                adLoader.resumeAll()
                adPresenter.start()
            }
        }
    }

    fun onDestroy() {
        scope.launch {
            mutex.withLock {
                adPresenter.stop()

                // destroyAds runs on the main dispatcher while the lock is still held, so the
                // scope is cancelled only after it returns.
                withContext(Dispatchers.Main) {
                    adLoader.destroyAds()
                }

                scope.cancel("onDestroy()")
            }
        }
    }
}
