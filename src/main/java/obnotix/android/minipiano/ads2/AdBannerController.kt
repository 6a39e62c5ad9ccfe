/*
 * Shows or hides the ad banner area according to a remove-ads flag, driven by piano lifecycle
 * callbacks. On create it keeps weak references to the activity and its ad container, collects the
 * remove-ads flow and asks for a refresh. Each non-null value sets the display state and toggles
 * visibility on the main thread. The first resume starts a polling job that loads a single ad
 * loader once the state is Show and the container has a size. Pause, later resumes, removal and
 * destroy forward to that loader.
 */
package obnotix.android.minipiano.ads2

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import obnotix.android.minipiano.ads.ui.AdLoadingController
import obnotix.android.minipiano.billing.RemoveAdsLauncher
import obnotix.android.minipiano.billing.RemoveAdsState
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.config.MenuOption
import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity
import obnotix.android.shared.minipiano.lifecycle.PianoLifecycle
import obnotix.android.shared.tools.analytics.SafeAnalytics

open class AdBannerController private constructor(
    private val settings: RemoveAdsState,
    private val launcher: RemoveAdsLauncher,
    private val scope: CoroutineScope
): PianoLifecycle(), KoinComponent {

    /**
     * Runs work on IO under a SupervisorJob, so a failure in one child coroutine does not cancel
     * its sibling.
     */
    constructor(settings: RemoveAdsState, launcher: RemoveAdsLauncher) : this(
        settings,
        launcher,
        CoroutineScope(Dispatchers.IO + SupervisorJob())
    )

    private enum class AdDisplayState {
        // Stays Determining until the flow emits a non-null value; the poll loop keeps waiting
        // while in this state.
        Determining,
        Show,
        DontShow
    }

    private var activityRef: WeakReference<FragmentActivity>? = null
    private var containerRef: WeakReference<ViewGroup>? = null
    private var state: AdDisplayState = AdDisplayState.Determining

    private var adView: AdLoadingController? = null
    /**
     * Never cleared, so the layout wait runs at most once per instance.
     */
    private var pollJob: Job? = null

    override fun onPianoCreate(activity: PianoFragmentActivity) {

        activityRef = WeakReference(activity)
        val adContainer = activity.findViewById<ViewGroup>(R.id.ad_container)
        containerRef = WeakReference(adContainer)
        // The two children run side by side because collect suspends for as long as the flow
        // lasts, and refresh would otherwise never run.
        scope.launch {
            launch {
                settings.removeAdsState.collect { removed ->
                    if (removed == null) {
                        // A null value means the flag is not known yet, so the previous state is
                        // kept.
                        return@collect
                    }
                    if (removed) {
                        state = AdDisplayState.DontShow
                        removeAds(activity)
                    } else {
                        state = AdDisplayState.Show
                        showContainer(activity)
                    }
                }
            }
            launch {
                settings.refresh()
            }
        }
    }

    suspend fun removeAds(activity: FragmentActivity) {

        // If the container is gone, this returns before the loader is torn down.
        val container = containerRef?.get() ?: return
        // Callers run on IO, so all view changes are moved to the main thread.
        withContext(Dispatchers.Main) {
            container.visibility = View.GONE
            activity
                .findViewById<View>(R.id.ad_companion_view)
                .visibility = View.GONE
            activity.supportInvalidateOptionsMenu()
        }
        // The analytics event is recorded only when a loader existed to tear down.
        adView?.run {
            onStart()
            onDestroy()
            adView = null
            SafeAnalytics.trackQuietly(
                "Ads",
                "RemoveAds",
                "",
            )
        }
    }

    fun showBanner() {

        // Called from the poll loop; together with the null check below, this allows only one
        // loader while ads are shown.
        if (state != AdDisplayState.Show) {
            return
        }
        if (adView != null) {
            return
        }
        // The delegate is lazy, so the loader is resolved on first access, at loadAds(), with the
        // weak references as parameters.
        val ads: AdLoadingController by inject { parametersOf(activityRef, containerRef) }
        ads.loadAds()
        adView = ads
    }

    suspend fun showContainer(activity: FragmentActivity) {
        val container = containerRef?.get() ?: return
        withContext(Dispatchers.Main) {
            container.visibility = View.VISIBLE
            activity
                .findViewById<View>(R.id.ad_companion_view)
                .visibility = View.VISIBLE
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // ignore.
    }

    override fun onFragmentAttached(activity: FragmentActivity, option: MenuOption) {
        launcher.show(activity, option)
    }

    override fun onPianoPause(activity: PianoFragmentActivity) {
        adView?.onStart()
    }

    override fun onPianoResume(activity: PianoFragmentActivity) {
        // Only the first resume starts the layout wait; once pollJob is set, later resumes restart
        // the ad instead.
        if (pollJob == null) {
            // Wait until the ad container has been laid out before loading the banner.
            pollJob = scope.launch {
                // Checked only once. If the state later becomes DontShow, the loop keeps polling
                // every 100 ms until the scope is cancelled.
                if (state == AdDisplayState.DontShow) {
                    return@launch
                }
                while (isActive) {
                    if (state == AdDisplayState.Show) {
                        val containerRef = containerRef?.get()
                        // A container that is still 0x0 before its first layout pass fails this
                        // test, and the loop waits another 100 ms.
                        if (containerRef != null && containerRef.width > 0 && containerRef.height > 0) {
                            showBanner()
                            break
                        }
                    }
                    delay(100)
                }
            }
        } else {
            adView?.onStop()
        }
        // Runs on every resume, so the collector can apply a changed flag.
        settings.refresh()
    }

    override fun onPianoDestroy(activity: PianoFragmentActivity) {

        // Cancelling stops both the collector and the poll loop, and a cancelled scope cannot
        // start new work afterwards.
        scope.cancel("onDestroy()")
        adView?.onDestroy()
        adView = null
    }
}
