/*
 * Handles a choice made in the dark mode dialog by hiding the dialog, ending the dialog timer and
 * calling the dismiss callback. When the choice differs from the stored preference, it also saves
 * the choice, applies night mode and re-renders the piano keys, then may clear Glide's memory
 * cache and restart the process. The dialog's selection and visibility are MutableState objects
 * owned by the composable, so writes here drive its recomposition.
 */
package obnotix.android.shared.minipiano.darkmode

import android.content.Context
import androidx.compose.runtime.MutableState
import com.bumptech.glide.Glide
import com.jakewharton.processphoenix.ProcessPhoenix
import obnotix.android.shared.DarkModeResolver
import obnotix.android.shared.DarkModeThemeOption
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.tools.analytics.reporter.DurationTracker
import obnotix.android.shared.visualpiano.implementations.keyimages.PianoKeyRenderer

class DarkModeChangeListener(private val selectedOption: MutableState<DarkModeThemeOption>,
                       private val durationTracker: DurationTracker,
                             private val dismissDialog: () -> Unit,
                             private val isDialogVisible: MutableState<Boolean>,
                             private val appPreferences: AppPreferences,
                             private val darkModeHelper: DarkModeResolver,
                             private val visualPiano: PianoKeyRenderer,
                             private val glide: Glide,
                             private val context: Context) : ThemeListener {

    override fun onThemeOptionChanged(newChoice: DarkModeThemeOption) {
        // Because the new choice is stored first, the check below compares it with the saved
        // preference, and picking the already saved option skips all theme work.
        selectedOption.value = newChoice
        isDialogVisible.value = false
        durationTracker.endTimer("DarkModeDialog", true)
        dismissDialog()

        if (selectedOption.value != appPreferences.darkModePreference) {
            // The preference is saved before night mode is applied, and isDarkMode is read only
            // after applyNightMode, so the keys are rendered for the updated mode.
            appPreferences.setDarkModePreference(selectedOption.value)
            darkModeHelper.applyNightMode()
            val didUpdate = visualPiano.renderKeys(darkModeHelper.isDarkMode())
            // clearMemory runs only when the render reports a change.
            if (didUpdate) {
                glide.clearMemory()
            }
            // Older Android versions need a process restart to apply the new theme
            if (DarkModeResolver.isBelowAndroid12()) {
                ProcessPhoenix.triggerRebirth(context)
            }
        }
    }

    /**
     * Closes the dialog the same way as a choice does, but leaves the preference, theme and key
     * images unchanged.
     */
    override fun onThemeChanged() {
        isDialogVisible.value = false
        durationTracker.endTimer("DarkModeDialog", true)
        dismissDialog()
    }

}
