/*
 * Serves banner ads through the Google mobile ads SDK as one AdAdapter. setup converts the
 * container's pixel size to dp, keeps the a_2 candidates that fit and creates the AdView, and
 * loadAd then asks AdPreloader for an ad with those sizes. A loaded ad is wired to the adapter's
 * click, impression and paid callbacks and handed to onLoaded, while a failed load is mapped by
 * getError to an AdException subclass. setup must succeed before loadAd, and destroy drops the
 * view, so any later loadAd fails until setup runs again.
 */
package obnotix.android.shared.admob

import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.a_2
import com.google.android.libraries.ads.mobile.sdk.banner.b_2
import com.google.android.libraries.ads.mobile.sdk.banner.c_2
import com.google.android.libraries.ads.mobile.sdk.banner.f
import com.google.android.libraries.ads.mobile.sdk.common.i
import com.google.android.libraries.ads.mobile.sdk.common.q
import com.google.android.libraries.ads.mobile.sdk.common.u
import java.lang.ref.WeakReference
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import obnotix.android.minipiano.ads.ui.adapters.AdAdapter
import obnotix.android.minipiano.ads.ui.adapters.AdAdapterListener
import obnotix.android.minipiano.ads.ui.exceptions.AdException
import obnotix.android.minipiano.ads.ui.exceptions.AdResponseAlreadyUsedError
import obnotix.android.minipiano.ads.ui.exceptions.AppIdMissingError
import obnotix.android.minipiano.ads.ui.exceptions.CancelledError
import obnotix.android.minipiano.ads.ui.exceptions.InternalError
import obnotix.android.minipiano.ads.ui.exceptions.InvalidAdResponseError
import obnotix.android.minipiano.ads.ui.exceptions.InvalidRequestException
import obnotix.android.minipiano.ads.ui.exceptions.NetworkError
import obnotix.android.minipiano.ads.ui.exceptions.NoFillException
import obnotix.android.minipiano.ads.ui.exceptions.NotFoundError
import obnotix.android.minipiano.ads.ui.exceptions.PrepareForRequestError
import obnotix.android.minipiano.ads.ui.exceptions.RequestIdMismatchError
import obnotix.android.minipiano.ads.ui.exceptions.TimeOutError
import obnotix.android.shared.tools.analytics.log

/**
 * Every request uses adUnitId, and name (default "GoogleAds") starts every error key built by
 * getException.
 */
class GoogleAdsNextGenAdapter(
    override val name: String = "GoogleAds",
    val adUnitId: String
) : AdAdapter(), KoinComponent {

    override val isAvailableOffline: Boolean
        get() = false

    private val preloader = AdPreloader()
    /**
     * Failure reporting runs in this scope; SupervisorJob keeps one failing job from cancelling
     * the scope for later ones.
     */
    private val backgroundScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Filled by a successful setup; until then it stays empty.
     */
    private var adSizes: List<a_2> = emptyList()
    /**
     * Set from the last loaded ad, and adSize prefers it over adSizes.
     */
    private var currentAdSize: a_2? = null

    private var activityRef: WeakReference<FragmentActivity>? = null
    private var admobView: AdView? = null
    private var currentAd: b_2? = null
    /**
     * Taken from the last loaded ad's response info and passed to click, impression and paid
     * callbacks; cleared after a failed load.
     */
    private var source: String? = null
    private val locale = Locale.getDefault()

    /**
     * Returns false, without creating the AdView, when the activity is gone or the package name
     * lacks either substring; the weak reference is stored before those checks.
     */
    override suspend fun setup(weakActivity: WeakReference<FragmentActivity>, container: ViewGroup, listener: AdAdapterListener, isAdAvailableOffline: Boolean): Boolean {
        super.setup(weakActivity, container, listener, isAdAvailableOffline)
        this.activityRef = weakActivity

        val activity = weakActivity?.get()
        if (activity == null) {
            return false
        }

        // Ads are only set up when running under the app's own package
        val packageName = activity.packageName!!
        val containsAndroid = packageName.contains("android")
        val containsObnotix = packageName.contains("obnotix")
        val correctPackage = containsAndroid && containsObnotix

        if (!correctPackage) {
            return false
        }

        // Converts container pixels to dp, truncating, e.g. 1080 px at density 2.75 gives 392 dp.
        val density = activity.resources.displayMetrics.density
        val updatedWidth = (container.width / density).toInt()
        val updatedHeight = (container.height / density).toInt()

        this.adSizes = calculateAdSizes(updatedWidth, updatedHeight)
        this.admobView = AdView(activity.applicationContext)
        return true
    }

    /**
     * Maps each q.a_2 case to its AdException subclass; the when has no else, so every case must
     * be listed. Network, no-fill, cancelled and timeout errors are marked not to report, and
     * internal errors are reported unless the default locale's country is "ru", compared ignoring
     * case.
     */
    fun getError(error: q): AdException {
        val errorType = error.a()
        val exception = when (errorType) {
            q.a_2.INTERNAL_ERROR -> getException(InternalError::class.java, error.b()).also { it.shouldReport = locale.country?.equals("ru", true) != true }
            q.a_2.INVALID_REQUEST -> getException(InvalidRequestException::class.java, error.b())
            q.a_2.NETWORK_ERROR -> getException(NetworkError::class.java, error.b()).also { it.shouldReport = false }
            q.a_2.NO_FILL -> getException(NoFillException::class.java, error.b()).also { it.shouldReport = false }
            q.a_2.CANCELLED -> getException(CancelledError::class.java, error.b()).also {  it.shouldReport = false }
            q.a_2.TIMEOUT -> getException(TimeOutError::class.java, error.b()).also { it.shouldReport = false }
            q.a_2.NOT_FOUND -> getException(NotFoundError::class.java, error.b())
            q.a_2.APP_ID_MISSING -> getException(AppIdMissingError::class.java, error.b())
            q.a_2.REQUEST_ID_MISMATCH -> getException(RequestIdMismatchError::class.java, error.b())
            q.a_2.INVALID_AD_RESPONSE -> getException(InvalidAdResponseError::class.java, error.b())
            q.a_2.AD_RESPONSE_ALREADY_USED -> getException(AdResponseAlreadyUsedError::class.java, error.b())
        }
        // Overwrites info with the full error text, while the message keeps only the shortened
        // key.
        exception.info = error.toString()
        return exception
    }

    /**
     * Builds the message as "name: adSize: info"; for NetworkError every digit becomes x, so "code
     * 504" turns into "code xxx" and errors that differ only in digits share one key.
     */
    private fun getException(exceptionClass: Class<out AdException>, info: String): AdException {
        val key = "$name: $adSize: ${if (exceptionClass == NetworkError::class.java) info.replace("\\d".toRegex(), "x") else info}"
        return try {
            // Needs a public constructor taking one String; if it is missing or throws, the
            // failure is logged and a plain AdException with the same key is returned.
            exceptionClass.getConstructor(String::class.java).newInstance(key)
        } catch (exception: Exception) {
            exception.log()
            AdException(key)
        }
    }

    /**
     * Keeps, in order, the candidates whose a() is at most width and whose b() is at most height;
     * the appended fallback means the result is never empty.
     */
    private fun calculateAdSizes(width: Int, height: Int): List<a_2> {
        val candidateSizes = listOf(a_2.c, a_2.b_4)

        val sizes = candidateSizes.filter { adSize -> width >= adSize.a() && height >= adSize.b() }
        // a_2.a is always appended as the last fallback size
        return sizes + a_2.a
    }

    override suspend fun loadAd() {
        val adView = admobView
        val activity = activityRef?.get()
        if (adView == null) { onFailToLoad(PrepareForRequestError("admobView == null")); return }
        if (activity == null) { onFailToLoad(PrepareForRequestError("activity == null")); return }

        // Falls back to a_2.a alone if adSizes is empty.
        val flexibleAdSizes = this.adSizes.ifEmpty { listOf(a_2.a) }
        val adRequest = f.a_2(adUnitId, flexibleAdSizes).a()

        // A failure is handled in backgroundScope without waiting, so loadAd returns before
        // onFailToLoad runs, and source is cleared only after that call.
        when (val result = preloader.loadAd(adRequest)) {
            is AdPreloader.PreloadResult.Failure -> backgroundScope.launch {
                result.adError.toString().log()
                onFailToLoad(getError(result.adError))
                source = null
            }
            is AdPreloader.PreloadResult.Success -> {
                val bannerAd = result.ad
                // Storing the ad lets destroy release it and lets adSize report the size actually
                // served.
                currentAd = bannerAd
                currentAdSize = bannerAd.adSize
                val adAdapter = this@GoogleAdsNextGenAdapter

                // These callbacks read source when they fire, so they report whatever the latest
                // load stored.
                bannerAd.adEventCallback = object : c_2 {
                    override fun b() { adAdapter.onClick(source) }
                    override fun a() { adAdapter.onImpression(source) }
                    override fun a(adValue: i) { adAdapter.onPaidEvent(adValue) }
                }

                val layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)

                // Set before onLoaded so the load and later callbacks carry the same value; it is
                // null when c() returns null.
                source = bannerAd.responseInfo.c()?.e()
                onLoaded(adView, layoutParams, source)
                // Only this call is moved to Dispatchers.Main; the rest of loadAd runs on the
                // caller's dispatcher.
                withContext(Dispatchers.Main) { adView.a(bannerAd, activity) }
            }
        }
    }

    /**
     * Prefers the served size, then the first computed candidate, else an empty string, so error
     * keys built before any load show the first candidate.
     */
    override val adSize: String
        get() = currentAdSize?.toString() ?: adSizes.firstOrNull()?.toString() ?: ""

    /**
     * Pause and resume do nothing for this adapter.
     */
    override suspend fun pause() {}

    override suspend fun resume() {}

    /**
     * Destroys the current ad and calls adView.a() on the main thread, then resets the preloader
     * and drops the view; afterwards loadAd fails with PrepareForRequestError until setup creates
     * a new AdView.
     */
    override suspend fun destroy() {
        admobView?.let { adView ->
            withContext(Dispatchers.Main) {
                currentAd?.destroy()
                currentAd = null
                adView.a()
            }
        }
        preloader.reset()
        admobView = null
    }

    /**
     * Turns the u value into its name string, with no else branch, so every case must be listed,
     * and forwards it with the last loaded ad's source.
     */
    fun onPaidEvent(adValue: i) {
        val valuemicros = adValue.b()
        val currencyCode = adValue.c()

        val precisionType = when (adValue.a()) {
            u.UNKNOWN -> "UNKNOWN"
            u.ESTIMATED -> "ESTIMATED"
            u.PUBLISHER_PROVIDED -> "PUBLISHER_PROVIDED"
            u.PRECISE -> "PRECISE"
        }

        onPaidEvent(valuemicros, currencyCode, precisionType, source)
    }
}
