/*
 * Supplies a RatingManager backed by the Play Core in-app review API, gated by a ReviewConfig flag
 * injected through Koin. The availability check combines that flag with a package-presence check,
 * and requestReview runs the request-then-launch flow as suspend calls, ignoring any exception.
 */
package obnotix.android.minipiano

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import obnotix.android.shared.minipiano.ratings.RatingManager
import obnotix.android.shared.tools.analytics.ReviewConfig

class PlayReviewRater : KoinComponent, RatingManager  {

    /**
     * Resolved lazily from Koin on first access, so Koin must already be started when
     * isFromSamsungStore runs.
     */
    private val analytics by inject<ReviewConfig>()

    override fun isFromSamsungStore(context: Context): Boolean {
        // The config flag is checked first, so when it is false the package lookup is skipped and
        // the result is false.
        return analytics.isPlayCoreReview() && isPlayStoreInstalled(context)
    }

    private fun isPlayStoreInstalled(context: Context): Boolean {
        val pm: PackageManager = context.packageManager
        return try {
            // A missing package raises NameNotFoundException, which maps to false, while flags 0
            // asks for no extra package details.
            val info: PackageInfo = pm.getPackageInfo(
                "com.android.vending", 0
            )
            info != null
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    override suspend fun requestReview(activity: Activity) {
        try {
            // The manager is built from the application context, but the launch still needs the
            // Activity itself.
            val reviewManager: ReviewManager = ReviewManagerFactory.create(activity.applicationContext)
            val reviewInfo: ReviewInfo = reviewManager.requestReview()
            reviewManager.launchReview(activity, reviewInfo)
        } catch (e: Exception) {
            // a failed review request is ignored
        }
    }
}
