package obnotix.android.shared.minipiano.ratings

import android.app.Activity
import org.koin.core.component.KoinComponent

/**
 * Sends review prompts to the first injected rating manager that reports its store applies.
 */
class RatingPromptController(private val activity: Activity) : KoinComponent {
    // The lookup runs during construction. StoreRatingManagersConfig must therefore already be
    // resolvable in Koin when this object is built.
    private val ratingManagers: List<RatingManager> =
        (ConfigLoader(this).invoke() as StoreRatingManagersConfig).ratingManagers

    // 只有套件名稱包含此字串的app，才觸發提示評分
    val isRatingAvailable: Boolean
        get() = activity.packageName.contains("obnotix") && ratingManagers.any { it.isFromSamsungStore(activity) }

    /**
     * Does not repeat the package-name check from isRatingAvailable. Only the first matching
     * manager is asked for a review; with no match nothing is shown.
     */
    suspend fun promptRating() {
        ratingManagers.firstOrNull { it.isFromSamsungStore(activity) }?.requestReview(activity)
    }
}
