/*
 * Shows a locally built house banner that offers ad removal, so it works without a network. setup
 * stores the activity reference and converts the frame's pixel size to dp; loadAd then reads that
 * dp size to pick a layout, builds the banner once and hands it to onLoaded on every call. destroy
 * drops the banner so the next loadAd builds it again, and adSize reports the size label chosen
 * during the last build.
 */
package obnotix.android.minipiano.ads.ui.adapters

import android.util.Size
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import kotlin.math.ceil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import obnotix.android.minipiano.R
import obnotix.android.minipiano.ads.ui.ObnotixAd
import obnotix.android.minipiano.ads.ui.exceptions.InternalError
import obnotix.android.minipiano.ads.ui.exceptions.SetupException
import obnotix.android.minipiano.billing.RemoveAdsLauncher
import obnotix.android.shared.minipiano.config.MenuOption

class OfflineAdAdapter : AdAdapter(), KoinComponent {

    private var offlineBanner: ObnotixAd? = null

    private var activityRef: WeakReference<FragmentActivity> = WeakReference(null)

    private var containerDimensionsDp = Size(0, 0)

    private var adSizeDescription: String = ""

    private val removeAdsHelper: RemoveAdsLauncher by inject()


    override suspend fun setup(
        activity: WeakReference<FragmentActivity>,
        adFrame: ViewGroup,
        listener: AdAdapterListener,
        preloadOnly: Boolean
    ): Boolean {
        super.setup(activity, adFrame, listener, preloadOnly)

        this.activityRef = activity

        val currentActivity = activity.get()
        if(currentActivity == null) {
            onSetupFailed(SetupException("activity == null"))
            return false
        }

        // Convert the container size from pixels to dp.
        val d = currentActivity.resources.displayMetrics.density

        // Dividing by density and rounding up turns pixels into dp; for example a 1080 px wide
        // frame at density 2.625 gives 411.43, rounded up to 412 dp. If the frame has not been
        // laid out yet, width and height are 0 and loadAd falls back to the tiny layout.
        val width = ceil(adFrame.width / d).toInt()
        val height = ceil(adFrame.height / d).toInt()

        containerDimensionsDp = Size(width, height)

        return true
    }

    override suspend fun loadAd() {
        val currentActivity = activityRef.get()
        if(currentActivity == null) {
            onFailToLoad(InternalError("Activity == null"))
            return
        }

        // The banner is reused across loads, so its layout and size label stay as first chosen
        // until destroy clears it, even if setup later records a different container size.
        if(offlineBanner == null) {

            /*
                Pick the largest banner layout that fits the container.
             */

            val width = containerDimensionsDp.width
            val height = containerDimensionsDp.height

            @LayoutRes var newBanner: Int
            var size = "<320x50"

            // Checks run from smallest to largest and each later match overwrites the earlier one,
            // so the largest fitting format wins: a 500x70 dp frame passes 320x50 and 468x60 but
            // not 728x90, giving the medium layout.
            newBanner = if(width >= 320 && height >= 50) {
                size = "320x50"
                R.layout.fragment_offline_ad_small
            } else {
                R.layout.fragment_offline_ad_tiny
            }

            if(width >= 468 && height >= 60) {
                size = "468x60"
                newBanner = R.layout.fragment_offline_ad_medium
            }

            if(width >= 728 && height >= 90) {
                size = "728x90"
                newBanner = R.layout.fragment_offline_ad_large
            }

            this.adSizeDescription = size

            offlineBanner = ObnotixAd(currentActivity.applicationContext, newBanner).apply {
                setBannerLargeText("Pro")
                setBannerSmallText(currentActivity.getString(R.string.empty_ad_frame_title))
                setIcon(R.drawable.icon_android_greyscale)
                setOnClickListener {
                    // The handler reads the weak reference at click time rather than the activity
                    // captured during load, and does nothing if that activity is gone.
                    val ref = activityRef.get() ?: return@setOnClickListener
                    removeAdsHelper.show(ref, MenuOption.RemoveAdsHouseAd)
                    this@OfflineAdAdapter.onClick(null)
                }
            }
        }

        val lp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }

        onLoaded(offlineBanner!!, lp, null)

    }

    override val name: String = "ObnotixAds"

    override suspend fun pause() {}

    override suspend fun resume() {}

    override suspend fun destroy() {
        offlineBanner = null
    }

    override val adSize: String
        get() = adSizeDescription

    override val isAvailableOffline: Boolean = true
}
