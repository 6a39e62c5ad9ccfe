/*
 * Applies the forced-orientation preference to an activity, either once or by continuously
 * collecting the preference's flow. Both paths skip activities implementing EmptyCallback, and
 * failures to set the orientation are swallowed.
 */
package obnotix.android.shared.minipiano.helper

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import obnotix.android.shared.minipiano.preferences.AppPreferences

class OrientationHelper : KoinComponent {
    val preferences by inject<AppPreferences>()

    fun applyPreferredOrientation(activity: Activity) {
        if (activity is EmptyCallback) {
            return
        }
        try {
            activity.requestedOrientation = preferences.forcedOrientation.intId
        } catch (_: Throwable) {
        }

    }

    fun observeOrientation(activity: AppCompatActivity) {
        if (activity is EmptyCallback) return

        applyPreferredOrientation(activity)

        // Collection is tied to the activity's lifecycleScope, so it ends when that scope is
        // cancelled.
        activity.lifecycleScope.launch {
            preferences.forcedOrientationPref.valueFlow.collectLatest {
                try {
                    activity.requestedOrientation = it.intId
                } catch (_: Throwable) {

                }
            }
        }
    }
}
