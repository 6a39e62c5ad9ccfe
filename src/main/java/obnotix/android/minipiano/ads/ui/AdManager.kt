/*
 * Runs a waterfall of ad adapters that share one view container, and reports their events to
 * analytics. Adapters join the list through setupAdapter, in the order they set up successfully.
 * loadAds then tries them from the front until one accepts a load request. Each adapter answers
 * through the AdAdapterListener callbacks, which run on an internal coroutine scope. A failure
 * from the adapter at currentIndex moves on to the next adapter, and a loaded view replaces the
 * container content and makes its adapter current. The public calls and these callbacks share the
 * adapters, currentIndex and currentAdapter fields.
 */
package obnotix.android.minipiano.ads.ui

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import kotlin.random.Random
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import obnotix.android.minipiano.ads.ui.adapters.AdAdapter
import obnotix.android.minipiano.ads.ui.adapters.AdAdapterListener
import obnotix.android.minipiano.ads.ui.adapters.DownloadEvent
import obnotix.android.minipiano.ads.ui.exceptions.AdException
import obnotix.android.shared.tools.analytics.AnalyticsLog
import obnotix.android.shared.tools.analytics.SafeAnalytics
import obnotix.android.shared.tools.analytics.events.AdEvent as AnalyticsAdEvent
import obnotix.android.shared.tools.analytics.reporter.AnalyticsReporter

/**
 * Holds the activity and container only through weak references, so each method that needs them
 * first checks they are still alive and quietly does nothing if not.
 */
class AdManager private constructor(
    private val listener: ConnectivityChecker,
    private val activityRef: WeakReference<FragmentActivity>,
    private val containerRef: WeakReference<ViewGroup>,
    private val analytics: AnalyticsReporter,
    dispatcher: CoroutineDispatcher,
    private val random: Random,
) : AdAdapterListener {

    /**
     * Passes Kotlin's default Random to the private constructor, which loadAds uses for its
     * occasional offline-only run.
     */
    constructor(
        listener: ConnectivityChecker,
        activityRef: WeakReference<FragmentActivity>,
        containerRef: WeakReference<ViewGroup>,
        analytics: AnalyticsReporter,
        dispatcher: CoroutineDispatcher,
    ) : this(listener, activityRef, containerRef, analytics, dispatcher, Random)

    /* Data */
    private val scope = CoroutineScope(dispatcher + SupervisorJob())
    /**
     * Adapter whose view was last placed in the container; only onLoaded sets it, resumeAll
     * resumes it, and loadAdsLoop checks it for isBlockingNewAd.
     */
    private var currentAdapter: AdAdapter? = null
    /**
     * Index into adapters of the adapter last tried; -1 at the start of a pass, and equal to
     * adapters.size once a pass has tried every entry without starting a load.
     */
    private var currentIndex = -1
    /**
     * Earlier entries are tried first; each add builds a new list, and destroyAds empties it.
     */
    private var adapters = listOf<AdAdapter>()

    // Enables the occasional random offline-only load
    private val enabled = true

    /**
     * Returns true only when both weak references are alive and adapter.setup succeeds; an
     * exception also gives false, and a failed adapter is never added. The activity is only
     * checked for presence; the adapter receives the reference itself.
     */
    suspend fun setupAdapter(adapter: AdAdapter, offlineOnly: Boolean): Boolean {
        return try {
            val activity = activityRef.get() ?: return false
            val container = containerRef.get() ?: return false
            val success = adapter.setup(activityRef, container, this, offlineOnly)
            if (success) {
                adapters += adapter
                true
            } else false
        } catch (ex: Exception) { false }
    }

    /**
     * Offline-only mode is used when there is no connection, and also for a random few calls made
     * while online. For example, online with nextInt giving 2 means offline-only, and 50 means a
     * normal pass.
     */
    suspend fun loadAds() {
        val isOnline = listener.online
        // nextInt(100) yields 0 to 99, so this holds for about 3 in 100 calls made while online.
        val offlineTest = isOnline && enabled && random.nextInt(100) < 3
        val offlineOnly = !isOnline || offlineTest
        loadAdsLoop(offlineOnly)
    }

    /**
     * Pauses every registered adapter, not just the current one; a throwing adapter is logged and
     * the rest are still paused.
     */
    suspend fun pauseAll() {
        adapters.forEach {
            try {
                it.pause()
            } catch(ex: Exception) {
                AnalyticsLog.logException(ex)
            }
        }
    }

    /**
     * Only currentAdapter is resumed; onLoaded resumes any other adapter when it becomes current.
     */
    suspend fun resumeAll() {
        try {
            currentAdapter?.resume()
        } catch (ex: Exception) {
            AnalyticsLog.logException(ex)
        }
    }

    /**
     * Runs on the main thread because it changes views; afterwards the list is empty, so loadAds
     * has nothing to try until adapters are set up again.
     */
    suspend fun destroyAds() {
        withContext(Dispatchers.Main) {
            val container = containerRef.get()
            container?.removeAllViews()
            adapters.forEach {
                try {
                    it.destroy()
                } catch (ex: Exception) {
                    AnalyticsLog.logException(ex)
                }
            }
            adapters = emptyList()
        }
    }

    /**
     * If the current adapter reports isBlockingNewAd, its ad stays and no pass runs. Otherwise the
     * pass restarts at index 0 and calls loadNextAdapter until one returns true or currentIndex
     * reaches adapters.size. Example: two adapters, offline-only, neither available offline.
     * Indexes 0 and 1 return false, index 2 finds no adapter, and the loop stops with currentIndex
     * 2.
     */
    private suspend fun loadAdsLoop(offlineOnly: Boolean) {
        if (currentAdapter?.isBlockingNewAd == true) {
            return
        }
        currentIndex = -1
        while (currentIndex < adapters.size) {
            if (loadNextAdapter(offlineOnly)) break
        }
    }

    private suspend fun loadNextAdapter(offlineOnly: Boolean): Boolean {
        return try {
            // currentIndex is raised before the lookup, so it names the adapter being tried even
            // on an early return; onFailToLoad compares against it.
            val index = ++currentIndex
            val adapter = adapters.getOrNull(index) ?: return false
            adapter.name
            if (offlineOnly && !adapter.isAvailableOffline) {
                adapter.name
                return false
            }
            // The request is reported before loadAd, so it is counted even if loadAd throws.
            reportAdEvent(adapter, AdEvent.RequestEvent.instance)
            adapter.loadAd()
            // true means only that a load started; the outcome comes later through onLoaded or
            // onFailToLoad.
            true
        } catch (t: Throwable) {
            AnalyticsLog.logException(t)
            false
        }
    }

    /**
     * Each event goes out twice: a synchronous SafeAnalytics.trackQuietly call, and an
     * AnalyticsReporter report launched on scope. The catch covers only the synchronous part and
     * the launch; the mapping below runs later inside the coroutine.
     */
    private fun reportAdEvent(adapter: AdAdapter, event: AdEvent) {
        try {
            adapter.name
            event.source
            adapter.adSize
            if (event is SourceAware) {
                " (${event.sourceText})"
            }
            SafeAnalytics.trackQuietly(adapter.name, event.source, adapter.adSize)

            scope.launch {
                // Singleton events match by equality with their instance and the others by type,
                // each mapping to its analytics counterpart.
                val analyticsEvent = when (event) {
                    AdEvent.RequestEvent.instance -> AnalyticsAdEvent.Request.INSTANCE
                    is AdEvent.ReceiveEvent -> AnalyticsAdEvent.Receive(event.sourceText)
                    is AdEvent.ReceiveFailedEvent -> AnalyticsAdEvent.ReceiveFailed(
                        event.exception.identifier,
                        event.exception.message
                    )
                    is AdEvent.ClickEvent -> AnalyticsAdEvent.Click(event.sourceText)
                    AdEvent.SetupFailedEvent.instance -> AnalyticsAdEvent.SetupFailed.INSTANCE
                    AdEvent.DislikeEvent.instance -> AnalyticsAdEvent.Dislike.INSTANCE
                    is AdEvent.ImpressionEvent -> AnalyticsAdEvent.Impression(event.sourceText)
                    else -> throw NoWhenBranchMatchedException()
                }
                analytics.reportAd(analyticsEvent, adapter.adSize, adapter.name)
            }
        } catch (ex: Exception) {
            AnalyticsLog.logException(ex)
        }
    }

    /* Ad Events */
    override fun onFailToLoad(adapter: AdAdapter, exception: AdException) {
        // Reports and logs the failure, and sends it to exception logging only when shouldReport
        // is set, using the hash as the message when there is one.
        scope.launch {
            adapter.name
            reportAdEvent(adapter, AdEvent.ReceiveFailedEvent(exception))
            logAdFailure(adapter, exception)

            if (exception.shouldReport) {
                exception.info?.let(AnalyticsLog::log)
                if (exception.hash != null) {
                    AnalyticsLog.logExceptionWithMessage(exception, exception.hash)
                } else {
                    AnalyticsLog.logException(exception)
                }
            }
            // Only a failure from the adapter at currentIndex advances the waterfall; a late
            // failure from an adapter already passed is only logged. Example: with adapters A and
            // B, A fails at index 0, so B at index 1 is requested. This makes one loadNextAdapter
            // call, with the mode taken from the connection state now rather than the choice made
            // in loadAds.
            val currentAdapterIsCurrent = adapters.getOrNull(currentIndex) == adapter
            if (currentAdapterIsCurrent) {
                val isOnline = listener.online
                loadNextAdapter(!isOnline)
            }
        }
    }

    /**
     * Pauses the previous current adapter if a different one loaded, resumes this one and swaps
     * its view into the container. If that view is already the first child, it stays in place.
     * View changes run on Dispatchers.Main. If the container is gone, nothing changes and
     * currentAdapter keeps its old value.
     */
    override fun onLoaded(
        adapter: AdAdapter,
        view: View,
        params: RelativeLayout.LayoutParams,
        source: String?
    ) {
        scope.launch {
            try {
                adapter.name
                val container = containerRef.get() ?: return@launch
                adapter.name
                adapter.adSize
                if (currentAdapter != adapter) {
                    currentAdapter?.pause()
                }
                adapter.resume()
                val currentView = container.children.firstOrNull()

                if (view == currentView) {
                    Log.d("AdapterManager", "View already present")
                } else {
                    withContext(Dispatchers.Main) {
                        container.removeAllViews()
                        container.addView(view, params)
                    }
                }
                // Set only after the view is placed, so an exception above leaves the previous
                // adapter current and is logged with its stack trace.
                currentAdapter = adapter
                reportAdEvent(adapter, AdEvent.ReceiveEvent(source))
            } catch (ex: Exception) {
                AnalyticsLog.logWithStackTrace("Ad onLoaded failed", ex)
            }
        }
    }

    /**
     * Click and impression callbacks only report an analytics event carrying the source text.
     */
    override fun onClick(
        adapter: AdAdapter,
        source: String?
    ) {
        scope.launch {
            adapter.name


            adapter.adSize
            reportAdEvent(adapter, AdEvent.ClickEvent(source))
        }
    }

    override fun onImpression(adapter: AdAdapter, source: String?) {
        scope.launch {
            adapter.name


            adapter.adSize
            reportAdEvent(adapter, AdEvent.ImpressionEvent(source))
        }
    }

    /**
     * Logs the exception, with the hash as message when present, and then reports a SetupFailed
     * event.
     */
    override fun onSetupFailed(adapter: AdAdapter, exception: AdException) {
        scope.launch {
            adapter.name


            adapter.adSize
            exception.message
            if (exception.hash != null) {
                AnalyticsLog.logExceptionWithMessage(exception, exception.hash)
            } else {
                AnalyticsLog.logException(exception)
            }
            reportAdEvent(adapter, AdEvent.SetupFailedEvent.instance)
        }
    }

    /**
     * Hides the ad by pausing the adapter and clearing the container on the main thread, then
     * reports the dislike.
     */
    override fun onDislikeAd(adapter: AdAdapter) {
        scope.launch {
            adapter.name
            val container = containerRef.get() ?: return@launch
            adapter.pause()
            withContext(Dispatchers.Main) {
                container.removeAllViews()
            }
            reportAdEvent(adapter, AdEvent.DislikeEvent.instance)
        }
    }

    /**
     * Download events skip reportAdEvent: toAdEvent maps them and they go only to
     * AnalyticsReporter, not to SafeAnalytics.
     */
    override fun onDownloadEvent(adapter: AdAdapter, event: DownloadEvent) {
        scope.launch {
            adapter.name


            adapter.adSize
            event.name
            val analyticsEvent = event.toAdEvent()
            analytics.reportAd(analyticsEvent, adapter.adSize, adapter.name)
        }
    }

    /**
     * Revenue data is passed unchanged in a PaidEvent straight to AnalyticsReporter.
     */
    override fun onPaidEvent(
        adapter: AdAdapter,
        revenue: Long,
        currencyCode: String,
        precisionType: String,
        source: String?
    ) {
        scope.launch {
            adapter.name
            adapter.adSize
            val analyticsEvent = AnalyticsAdEvent.PaidEvent(revenue, currencyCode, precisionType, source)
            analytics.reportAd(analyticsEvent, adapter.adSize, adapter.name)
        }
    }

    /**
     * Synchronous; it tracks the failure under the exception's simple class name, so each
     * AdException subclass is counted separately.
     */
    fun logAdFailure(adapter: AdAdapter, exception: AdException) {
        adapter.name
        exception.message
        adapter.adSize
        exception.info
        SafeAnalytics.trackEvent(
            adapter.name,
            exception.javaClass.simpleName,
            adapter.adSize
        )
    }
}
