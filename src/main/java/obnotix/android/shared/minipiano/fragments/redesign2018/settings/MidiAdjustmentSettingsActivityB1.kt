/*
 * Lays out the settings screen as a Scaffold. ScaffoldContent is the top bar and
 * MidiAdjustmentSettingsActivityB1Content is the body.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

class MidiAdjustmentSettingsActivityB1 (private val activity: MidiAdjustmentSettingsActivity,
                                        private val itemsState: State<AdjustmentSettingsViewModel.ViewState?>,
                                        private val statusState: State<AdjustmentSettingsViewModel.UsageStats?>,
                                        private val viewModelHolder: Lazy<AdjustmentSettingsViewModel>,){

    @Composable
    operator fun invoke() {
        // The two states are passed on without being read here, so their values are only read
        // inside the body. The body also receives the Scaffold's padding, which keeps the list
        // from being drawn under the top bar.
        Scaffold(
            topBar = { ScaffoldContent(activity) },
            content = { scaffoldPadding ->
                MidiAdjustmentSettingsActivityB1Content(itemsState, statusState, activity, viewModelHolder).invoke(scaffoldPadding)
            }
        )
    }
}
