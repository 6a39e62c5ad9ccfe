/*
 * Hosts the MIDI adjustment settings screen. onCreate gets a lazily built view model from Koin and
 * passes it, together with the activity itself, into the Compose tree. onResume then reapplies the
 * status-bar style from the stored full-screen preference.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent
import obnotix.android.shared.minipiano.helper.ViewUtils
import obnotix.android.shared.minipiano.preferences.AppPreferences

class MidiAdjustmentSettingsActivity : AppCompatActivity() {
    companion object {
        @JvmStatic
        fun getSettings(holder: Lazy<AdjustmentSettingsViewModel>) = holder.value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // viewModel returns a Lazy, so the view model is only built once something reads its value;
        // it is cleared with the activity.
        val settings = viewModel<AdjustmentSettingsViewModel>()

        setContent {
            SettingsContent(settings, this)
        }
    }

    override fun onResume() {
        super.onResume()

        // The preference is read on every resume, so a full-screen change takes effect whenever
        // the screen comes back to the front.
        val appPreferences: AppPreferences = KoinJavaComponent.get(AppPreferences::class.java)
        val isFullScreen = appPreferences.isFullScreen
        window?.let {
            ViewUtils.applyStatusBarStyle(it, false, isFullScreen)
        }
    }
}
