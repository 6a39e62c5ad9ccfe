package obnotix.android.shared.minipiano.fragments.redesign2018.dialogs

import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.ListPopupWindow
import obnotix.android.shared.tools.analytics.AnalyticsLog

/**
 * Keeps a full-screen window immersive while a spinner's dropdown is open.
 */
class ImmersiveSpinnerHelper {
    companion object {
        /**
         * Makes the dropdown non-modal, so it takes no window focus and the hidden system bars stay
         * hidden. The dropdown is a private field of AppCompatSpinner.
         */
        fun suppressDropdownFocus(spinner: AppCompatSpinner) {
            try {
                val field = AppCompatSpinner::class.java.getDeclaredField("mPopup")
                field.isAccessible = true
                (field.get(spinner) as? ListPopupWindow)?.isModal = false
            } catch (e: Exception) {
                AnalyticsLog.logException(e)
            }
        }
    }
}
