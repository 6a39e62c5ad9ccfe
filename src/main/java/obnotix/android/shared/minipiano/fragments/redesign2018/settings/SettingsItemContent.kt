/*
 * Renders one controller adjustment as a list item. Editable state for the controller, the repeat
 * count and the increase flag is created once per adjustment id. The mapped results, the count and
 * the chart data are derived from the shared UsageStats state. Everything is handed to
 * SettingsItemEditor inside a SettingContainer, so the editable values and the derived values
 * reach the editor together.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalFocusManager
import com.patrykandpatrick.vico.core.entry.entriesOf
import com.patrykandpatrick.vico.core.entry.entryModelOf

@Composable
fun LazyItemScope.SettingsItemContent(
    params: AdjustmentSettingsViewModel.Adjustment.ControllerAdjustment,
    selectedState: State<AdjustmentSettingsViewModel.UsageStats?>,
    activity: MidiAdjustmentSettingsActivity,
    settings: Lazy<AdjustmentSettingsViewModel>
) {
    // Keyed by the id, so these three hold this adjustment's values.
    val controller = remember(params.id) { mutableStateOf<Int?>(params.controller) }
    // A null times value becomes an empty string, so the count field starts blank rather than
    // showing null.
    val numberOfTimes = remember(params.id) { mutableStateOf<String?>(params.times?.toString() ?: "") }
    val shouldIncrease = remember(params.id) { mutableStateOf(params.increase) }
    // Recomputes whenever selectedState's value changes. It yields an empty list when there are no
    // stats or no mapping for this id.
    val keyValues = remember(params.id) {
        derivedStateOf {
            selectedState.getSelectedValueKeys(
                params.id
            )
        }
    }
    val values = remember(keyValues) { derivedStateOf { keyValues.getValueLabels() } }
    val inputValues = remember(keyValues) { derivedStateOf { keyValues.getSecondaryValues() } }
    // Falls back to 0 when the stats are missing or hold no count for this id.
    val times = remember(params.id) { derivedStateOf { selectedState.getSelectedIntValue(params.id) } }
    // Example: two results with inputs 10 and 20 and outputs 30 and 40 give three series: 127
    // repeated 25 times, then [10, 20], then [30, 40].
    val chartEntryModel = remember(values, inputValues) {
        derivedStateOf {
            values.buildChartEntries(inputValues)
        }
    }
    val focusManager = LocalFocusManager.current
    SettingContainer {
        SettingsItemEditor(
            activity,
            controller,
            shouldIncrease,
            numberOfTimes,
            settings,
            params,
            focusManager,
            times,
            chartEntryModel
        )
    }
}

private fun State<AdjustmentSettingsViewModel.UsageStats?>.getSelectedValueKeys(paramId: String) = value?.mappings?.get(paramId)?.toList() ?: listOf()
/**
 * Each result's inputValue feeds the chart's second series, and its outputValue, taken on the next
 * line, feeds the third.
 */
private fun State<List<MidiAdjustmentRepository.AdjustmentResult>>.getValueLabels() = this.value.map { it.inputValue }
private fun State<List<MidiAdjustmentRepository.AdjustmentResult>>.getSecondaryValues() = this.value.map { it.outputValue }
private fun State<AdjustmentSettingsViewModel.UsageStats?>.getSelectedIntValue(paramId: String) = value?.counts?.get(paramId) ?: 0

// Three series: a constant line of 25 points at 127, then this state's values, then the given values
private fun State<List<Int>>.buildChartEntries(values: State<List<Int>>) = entryModelOf(
    *arrayOf(
        entriesOf(*(0..24).map { _ -> 127 }.toTypedArray()),
        entriesOf(*this.value.toTypedArray()),
        entriesOf(*values.value.toTypedArray())
    )
)
