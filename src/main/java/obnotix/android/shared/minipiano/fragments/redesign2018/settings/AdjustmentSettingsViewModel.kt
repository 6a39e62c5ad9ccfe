/*
 * Keeps an editable list of controller adjustments in step with the settings repository and
 * publishes it to observers. Each add, replace or remove edits the working list, writes a full
 * copy back to the repository, rebuilds the list from what the repository then returns, and posts
 * a new ViewState. A coroutine separately polls the repository's track mappings and counts into
 * statsData.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import obnotix.android.shared.minipiano.preferences.AppPreferences

class AdjustmentSettingsViewModel(
    private val preferences: AppPreferences,
    val adjustmentStore: SettingsRepository
) : ViewModel() {

    sealed class Adjustment {
        data class ControllerAdjustment(
            val id: String,
            val controller: Int,
            val increase: Int?,
            val times: Float?) : Adjustment() {
        }
    }

    class UsageStats(
        val mappings: Map<String, List<MidiAdjustmentRepository.AdjustmentResult>>,
        val counts: Map<String, Int>
    )

    data class ViewState(
        val adjustments: List<Adjustment.ControllerAdjustment>)

    private var adjustments: MutableList<Adjustment.ControllerAdjustment> = mutableListOf()
    private val state = MutableLiveData<ViewState>()
    val stateData: LiveData<ViewState> = state
    val statsData = MutableLiveData<UsageStats>()

    // Rebuilds the working list from the stored adjustments
    private fun reload() {
        adjustments = mutableListOf()
        // If recordings is null, the working list stays empty, so the first ViewState shows no
        // adjustments.
        adjustmentStore.recordings?.let { adjustments.addAll(it) }
    }

    init {
        reload()
        state.value = ViewState(adjustments.toList())

        // Start a coroutine to periodically update stats
        viewModelScope.launch {
            // Runs until viewModelScope is cancelled when the ViewModel is cleared; that scope
            // uses the main dispatcher, so setting value here is allowed.
            while (true) {
                statsData.value = UsageStats(
                    adjustmentStore.tracks,
                    adjustmentStore.counts
                )
                delay(250) // Update every quarter of a second
            }
        }
    }

    fun addAdjustment(adjustment: Adjustment.ControllerAdjustment) {
        adjustments.add(adjustment)
        adjustmentStore.recordings = adjustments.toList()
        // Reloading after the write makes the published list whatever the repository returns, not
        // just the local edit.
        reload()
        state.value = ViewState(adjustments.toList())
    }

    fun replaceAdjustment(target: Adjustment.ControllerAdjustment, item: Adjustment.ControllerAdjustment) {
        // Found by data-class equality, so the first entry with equal fields is replaced at its
        // position.
        val index = adjustments.indexOf(target)
        adjustments.removeAt(index)
        adjustments.add(index, item)
        adjustmentStore.recordings = adjustments.toList()
        reload()
        state.value = ViewState(adjustments.toList())
    }

    fun removeAdjustment(adjustment: Adjustment.ControllerAdjustment) {
        // Removes only the first equal entry; the list is written back even when nothing matched.
        adjustments.remove(adjustment)
        adjustmentStore.recordings = adjustments.toList()
        reload()
        state.value = ViewState(adjustments.toList())
    }
}
