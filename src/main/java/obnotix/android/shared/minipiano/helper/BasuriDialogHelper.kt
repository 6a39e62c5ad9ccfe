/*
 * Offers a one-time dialog that applies a preset of instrument and key label settings.
 * showBasuriDialog does nothing unless the build is not a China build, the install is fresh, the
 * default locale counts as Indonesian and the preference says the dialog has not been shown. It
 * then watches the dark mode dialog preference. Once that preference reads false, it waits half a
 * second and shows the dialog on the main thread, timing it with the analytics tracker. Both apply
 * buttons reset the settings and call onDone, and the songs button also stores the songs mode.
 */
package obnotix.android.shared.minipiano.helper

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.config.Customization
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.LabelSettingsFragment
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.tools.analytics.reporter.DurationTracker
import obnotix.apollo.base.LocalizedOption

class BasuriDialogHelper(
    private val preferences: AppPreferences,
    private val midiRepository: Customization,
    private val analytics: DurationTracker,
) {

    companion object {
        @JvmStatic
        fun isIndonesianLocale(): Boolean {
            // The default locale counts as Indonesian if its language is id or in, or if its
            // country is ID, so en-ID also passes.
            val indonesianMacLocale = Locale("id", "ID")
            val indonesianAndroidDeviceLocale = Locale("in", "ID")
            return Locale.getDefault().language == indonesianMacLocale.language ||
                    Locale.getDefault().language == indonesianAndroidDeviceLocale.language ||
                    Locale.getDefault().country == indonesianMacLocale.country
        }
    }

    fun showBasuriDialog(activity: AppCompatActivity, onDone: () -> Unit) {
        if (midiRepository.chinaBuild) return
        if (!TutorialPrompter.InstallInfo.isFreshInstall(activity)) return
        if (!isIndonesianLocale()) return
        if (preferences.isDidShowBasuriDialog) return

        activity.lifecycleScope.launch {
            // collectLatest restarts the block on each new value, so a value that arrives during
            // the delay cancels the pending attempt.
            preferences.showDarkModeDialogPref.valueFlow.collectLatest { isAlreadyShown ->
                if (isAlreadyShown) return@collectLatest
                delay(500)
                showDialogOnMain(activity, onDone)
                // Cancels the launched coroutine rather than only this block, so collection ends
                // once the dialog has been answered.
                cancel("showDarkModeDialogItem !showDarkDialog")
            }
        }
    }

    private suspend fun showDialogOnMain(activity: AppCompatActivity, onDone: () -> Unit) = withContext(Dispatchers.Main) {
        // The dialog is marked as shown before it appears, so the mark does not depend on which
        // button is pressed, if any.
        preferences.markBasuriDialogShown()
        analytics.startTimer("Basuri Dialog")

        val result = suspendCancellableCoroutine<Boolean> { continuation ->
            AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.basuri_dialog_title))
                .setMessage(activity.getString(R.string.basuri_dialog_message))
                .setPositiveButton(R.string.basuri_dialog_apply) { _, _ ->
                    resetSettings()
                    onDone()
                    // Each listener checks isCompleted first because the continuation may already
                    // be cancelled or resumed, and a second resume throws.
                    if (continuation.isCompleted) return@setPositiveButton
                    continuation.resume(true)
                }.setNeutralButton(R.string.basuri_dialog_apply_songs) { _, _ ->
                    resetSettings()
                    preferences.setLastModeUsed("songs")
                    onDone()
                    if (continuation.isCompleted) return@setNeutralButton
                    continuation.resume(true)
                }.setNegativeButton(R.string.basuri_dialog_decline) { _, _ ->
                    if (continuation.isCompleted) return@setNegativeButton
                    continuation.resume(false)
                }
                .setOnCancelListener {
                    if (continuation.isCompleted) return@setOnCancelListener
                    continuation.resume(false)
                }
                .create()
                .show()
        }

        // This line is reached for every outcome: the result is true for either apply button and
        // false for decline or cancel, while the tracker gets true in both cases.
        analytics.endTimer("Basuri Dialog", true)
        result
    }

    private fun resetSettings() {
        preferences.setPrimaryInstrumentNumber(56)
        preferences.setLabelOption(LocalizedOption.NUMERICAL)
        preferences.setShouldDisplayWhiteKeylabels(true)
        preferences.setShouldDisplayBlackKeylabels(false)
        LabelSettingsFragment.applyPianoSettings()
    }

}
