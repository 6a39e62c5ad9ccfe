/*
 * Entry point for the settings screen. SettingsContent builds a MidiAdjustmentSettingsActivityB
 * and invokes it. Invoking it turns the view model's adjustment-list and usage-stats LiveData into
 * Compose State, then hands both to MidiAdjustmentSettingsActivityB1 inside ObnotixTheme. The
 * companion helpers read the current value of those states for the list code.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.lifecycle.asFlow

@Composable
fun SettingsContent(viewModelHolder: Lazy<AdjustmentSettingsViewModel>, activity: MidiAdjustmentSettingsActivity) =
    MidiAdjustmentSettingsActivityB(viewModelHolder, activity).invoke()

class MidiAdjustmentSettingsActivityB(private val viewModelHolder: Lazy<AdjustmentSettingsViewModel>, private val activity: MidiAdjustmentSettingsActivity) {

    @Composable()
    operator fun invoke() {
        // remember keeps the same flow across recompositions, so collection is not restarted each
        // time. Each state stays null until its LiveData first emits, so readers must handle null.
        val itemsState = remember { MidiAdjustmentSettingsActivity.getSettings(viewModelHolder).stateData.asFlow() }.collectAsState(null)
        val statusState = remember { MidiAdjustmentSettingsActivity.getSettings(viewModelHolder).statsData.asFlow() }.collectAsState(null)
        ObnotixTheme {
            MidiAdjustmentSettingsActivityB1(activity, itemsState, statusState, viewModelHolder)
                .invoke()
        }
    }

    companion object {
        /**
         * Returns the value of the state passed in, which is null before the first emission.
         */
        fun unboxAdjustments(state: State<AdjustmentSettingsViewModel.UsageStats?>): AdjustmentSettingsViewModel.UsageStats? {
            return state.value
        }

        fun unboxSettingsList(state: State<AdjustmentSettingsViewModel.ViewState?>): AdjustmentSettingsViewModel.ViewState? {
            return state.value
        }
    }
}
