/*
 * Lists the one-time tooltip popups, and each popup's priority is also its key in the
 * dismissed-tooltips preference. A popup shows until it is dismissed; every popup except the
 * volume-screen one also needs the app to have been installed for under 60 days.
 */
package obnotix.android.shared.minipiano.popups

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.preferences.AppPreferences

sealed class PopupTrigger(val priority: Int, val tipId: Int) : KoinComponent {

    private val preferences: AppPreferences by inject()
    private val appInfo         : AppAge by inject()


    fun shouldShow(): Boolean =
        !preferences.dismissedTooltipsPref.currentValue.contains(priority) && withinInstallAge()

    private fun withinInstallAge(): Boolean =
        if (this is VolumeScreenSettingsPopup) true else appInfo.daysSinceInstall < 60

    fun shouldShowFlow(): Flow<Boolean> {
        // Emits when the dismissed list changes; install age is checked at each emission but never
        // triggers one.
        return preferences.dismissedTooltipsPref.valueFlow.map { dismissedTips ->
            !dismissedTips.contains(priority) && withinInstallAge()
        }
    }

    fun dismiss() {
        var dismissedToolTips by preferences.dismissedTooltipsPref
        // Skips the write when the popup is already dismissed; otherwise assigning through the
        // delegate stores the extended list.
        if (!dismissedToolTips.contains(priority)) {
            dismissedToolTips = (dismissedToolTips.toSet() + priority).toList()
        }
    }

    data object VolumeScreenSettingsPopup
        : PopupTrigger(1, R.string.cq)

    data object MainSettingsIconPopup
        : PopupTrigger(2, R.string.gL)
}
