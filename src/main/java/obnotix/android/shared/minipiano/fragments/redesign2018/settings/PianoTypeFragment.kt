/*
 * Shows a Compose screen of piano layouts, preselecting the one whose id matches the last stored
 * mode. Picking a layout stores its id in preferences and closes the hosting activity. On destroy
 * it clears Glide's memory cache.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.bumptech.glide.Glide
import org.koin.android.ext.android.get
import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.PianoTypeChoice
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.PianoTypeScreen
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.ObnotixTheme
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.tools.analytics.AnalyticsLog

class PianoTypeFragment : ScrollRestoringFragment() {

    /**
     * Resolved from Koin on first access and reused afterwards.
     */
    private val preferencesLazy by lazy {
        get<AppPreferences>()
    }

    override fun getScreenName() = "PianoTypeSettings"

    override fun getScrollView(): ScrollView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // These ids are what is stored as lastModeUsed and matched on the next visit, so renaming
        // one makes a saved value fall back to the first entry. Some labels join two resources,
        // e.g. the top-scrollbar entry is the fv label followed by the fO label in parentheses.
        val choices = listOf(
            PianoTypeChoice("multi", PianoFragmentActivity.ViewMode.MultiScrollbarPiano, getString(obnotix.android.shared.minipiano.R.string.fv)),
            PianoTypeChoice("songs", PianoFragmentActivity.ViewMode.Songs, getString(obnotix.android.shared.minipiano.R.string.gR)),
            PianoTypeChoice(
                "multi_scrollbar_top",
                PianoFragmentActivity.ViewMode.MultiScrollbarPianoTop,
                getString(obnotix.android.shared.minipiano.R.string.fv) + " (" + getString(obnotix.android.shared.minipiano.R.string.fO) + ")",
            ),
            PianoTypeChoice("dual", PianoFragmentActivity.ViewMode.Dual, getString(obnotix.android.shared.minipiano.R.string.cO)),
            PianoTypeChoice(
                "dual_2_players",
                PianoFragmentActivity.ViewMode.Dual2Players,
                getString(obnotix.android.shared.minipiano.R.string.cO) + " - " + getString(obnotix.android.shared.minipiano.R.string.hx),
            ),
            PianoTypeChoice("auto_multi", PianoFragmentActivity.ViewMode.MultiAutoScroll, getString(obnotix.android.shared.minipiano.R.string.fw)),
            PianoTypeChoice("single", PianoFragmentActivity.ViewMode.SingleOctave, getString(obnotix.android.shared.minipiano.R.string.gQ)),
        )

        // Falls back to the first choice, "multi", when no mode is stored or the stored id matches
        // none of the entries.
        val initialChoice = choices.firstOrNull { it.id == preferencesLazy.lastModeUsed } ?: choices.first()
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, so it does not
            // outlive the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Remembered Compose state, so the screen redraws with the new selection; it
                // starts from the choice computed once above.
                var selected by remember { mutableStateOf(initialChoice) }
                ObnotixTheme {
                    PianoTypeScreen(choices, selected) { choice ->
                        selected = choice
                        // The preference is written first, then the activity is closed, so a pick
                        // is never followed by another pick on this screen.
                        preferencesLazy.lastModeUsed = choice.id
                        activity?.finish()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        try {
            // requireContext throws if the fragment is detached, and Glide can fail here too;
            // either way the error is logged and super.onDestroy still runs.
            Glide.get(requireContext()).clearMemory()
        } catch (e: Exception) {
            AnalyticsLog.logException(e)
        }
        super.onDestroy()
    }
}
