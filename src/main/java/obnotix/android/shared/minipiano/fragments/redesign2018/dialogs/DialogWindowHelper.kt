package obnotix.android.shared.minipiano.fragments.redesign2018.dialogs

import android.app.Activity
import android.app.Dialog
import android.view.WindowManager

/**
 * Shows dialogs over the full-screen (immersive) screens: the dialog's window is shown
 * unfocusable, takes the activity's system UI flags, and only then becomes focusable, so the
 * system bars stay hidden.
 */
class DialogWindowHelper {
    companion object {
        @JvmStatic
        fun show(activity: Activity?, dialog: Dialog) = showDialog(activity, dialog, false)

        @JvmStatic
        fun showImmersive(activity: Activity?, dialog: Dialog) = showDialog(activity, dialog, true)

        @Suppress("DEPRECATION")
        fun showDialog(activity: Activity?, dialog: Dialog, immersive: Boolean) {
            val window = dialog.window
            if (!immersive || activity == null || window == null) {
                dialog.show()
                return
            }
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            dialog.show()
            window.decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
    }
}
