/*
 * Draws the settings body: a black, full-size Box holding a LazyColumn of adjustment rows with a
 * floating add button at the bottom centre. populateList reads the current ViewState and emits one
 * keyed item per adjustment, each drawn by SettingsItemContent with the usage-stats state. The add
 * button hands a new ControllerAdjustment to the view model. The list itself only changes when
 * itemsState receives a new ViewState.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import java.util.UUID

class MidiAdjustmentSettingsActivityB1Content (private val itemsState: State<AdjustmentSettingsViewModel.ViewState?>,
                                               private val statusState: State<AdjustmentSettingsViewModel.UsageStats?>,
                                               private val activity: MidiAdjustmentSettingsActivity,
                                               private val viewModelHolder: Lazy<AdjustmentSettingsViewModel>,){

    @Composable
    operator fun invoke(scaffoldPadding: PaddingValues) {
        // The background comes before padding in the chain, so black fills the whole area while
        // the children are inset by the Scaffold padding.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color.Black)
                .padding(scaffoldPadding)) {

            LazyColumn(modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 4.dp)) {
                // The state value is read inside the LazyColumn content lambda, so a new ViewState
                // rebuilds the item list.
                populateList(itemsState, statusState, activity, viewModelHolder, this)
            }

            // Declared after the LazyColumn, so the button is drawn on top of the list in the Box.
            FloatingActionButton(onClick = { addNewItem(viewModelHolder) },
                                 modifier = Modifier
                                     .align(alignment = Alignment.BottomCenter)
                                     .padding(horizontal = 16.dp),
                                 content = { Icon(Icons.Filled.Add, contentDescription = null) })
        }
    }

    private fun populateList(state: State<AdjustmentSettingsViewModel.ViewState?>,
                             state1: State<AdjustmentSettingsViewModel.UsageStats?>,
                             activity: MidiAdjustmentSettingsActivity,
                             f: Lazy<AdjustmentSettingsViewModel>,
                             scope: LazyListScope) {
        // If the state is still null, or its adjustments are null, no items are added and the list
        // is empty.
        val uiState = MidiAdjustmentSettingsActivityB.unboxSettingsList(state)
        uiState?.adjustments?.forEach {
            // Rows are keyed by the adjustment's id, so a delete does not hand one row's state to
            // the next.
            scope.item(key = it.id) {
                SettingsItemContent(it, state1, activity, f)
            }
        }
    }

    private fun addNewItem(f: Lazy<AdjustmentSettingsViewModel>) {
        // Each new adjustment gets a random UUID string as its id. That id is also its row key in
        // populateList, so it does not reuse an existing row's key.
        MidiAdjustmentSettingsActivity.getSettings(f).addAdjustment(AdjustmentSettingsViewModel.Adjustment.ControllerAdjustment(UUID.randomUUID().toString(), 11, 40, null))
    }
}
