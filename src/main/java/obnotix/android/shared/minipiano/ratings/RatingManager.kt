package obnotix.android.shared.minipiano.ratings

import android.app.Activity
import android.content.Context

/**
 * A store's in-app rating. RatingPromptController asks the first manager whose store applies.
 */
interface RatingManager {
    fun isFromSamsungStore(context: Context): Boolean

    suspend fun requestReview(activity: Activity)
}
