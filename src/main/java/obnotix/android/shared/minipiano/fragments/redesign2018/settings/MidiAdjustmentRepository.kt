/*
 * Keeps the controller adjustments as JSON in app preferences and publishes each load and save to
 * a flow that replays the latest list to new collectors. Construction loads the stored list once,
 * so collectors get a value without calling getRecordings. Per-track input/output histories and
 * update counts are kept only in memory. Every public method is synchronized on the instance.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import com.google.gson.Gson
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import obnotix.android.shared.minipiano.preferences.AppPreferences

class MidiAdjustmentRepository(private val preferences: AppPreferences) : SettingsRepository {

    /**
     * Returns the parsed list, or null when nothing is stored or the JSON fails to parse; an empty
     * list is still published then. UNDISPATCHED starts each emit on the calling thread at once.
     */
    @Synchronized
    override fun getRecordings(): List<AdjustmentSettingsViewModel.Adjustment.ControllerAdjustment>? {
            val json = preferences.midiAdjustments
            if (json.isNotEmpty()) {
                try {
                    val recordings: MidiAdjustmentStorage = Gson().fromJson(json, MidiAdjustmentStorage::class.java)
                    CoroutineScope(Dispatchers.IO).launch(start = CoroutineStart.UNDISPATCHED) {
                        recordingsFlow.emit(recordings.controllerAdjustments.toList())
                    }
                    return recordings.controllerAdjustments
                } catch (e: Exception) {
                    // unreadable stored data is treated as no stored data
                }
            }
            CoroutineScope(Dispatchers.IO).launch(start = CoroutineStart.UNDISPATCHED) {
                recordingsFlow.emit(emptyList())
            }
            return null
    }

    @Synchronized
    override fun setRecordings(value: List<AdjustmentSettingsViewModel.Adjustment.ControllerAdjustment>) {
        // Saves and emits copies, so later changes to the caller's list reach neither the stored
        // JSON nor collectors.
        val json = Gson().toJson(MidiAdjustmentStorage(value.toList()))
        preferences.midiAdjustments = json
        CoroutineScope(Dispatchers.IO).launch(start = CoroutineStart.UNDISPATCHED) {
            recordingsFlow.emit(value.toList())
        }
    }

    /**
     * Must stay above the init block: initializers run in text order, so below it this would still
     * be unset when init calls getRecordings.
     */
    private val recordingsFlow: MutableSharedFlow<List<AdjustmentSettingsViewModel.Adjustment.ControllerAdjustment>> = MutableSharedFlow(replay = 1)

    override fun getRecordingsFlow() = recordingsFlow

    init {
        // loads the stored adjustments and publishes them to recordingsFlow
        getRecordings()
    }

    private var adjustmentHistory: MutableMap<String, MutableList<AdjustmentResult>> = mutableMapOf()
    private var adjustmentCounts: MutableMap<String, Int> = mutableMapOf()

    data class AdjustmentResult(val inputValue: Int, val outputValue: Int, val timestamp: Long = Date().time)

    /**
     * Both getters return copies, so callers can iterate them while updateProgress keeps changing
     * the originals.
     */
    @Synchronized
    override fun getCounts(): Map<String, Int> = adjustmentCounts.toMap()
    @Synchronized
    override fun getTracks(): Map<String, List<AdjustmentResult>> = adjustmentHistory.mapValues { it.value.toList() }

    /**
     * Creates a track's list on first use and trims from the front so at most 25 remain: the 26th
     * call for a track drops the oldest entry and keeps 25, while that track's count goes on to
     * 26.
     */
    @Synchronized
    override fun updateProgress(track: String, input: Int, output: Int) {
        val adjustments = adjustmentHistory.getOrPut(track) { mutableListOf() }
        adjustments += AdjustmentResult(inputValue = input, outputValue = output)
        // keep only the most recent 25 results per track
        if (adjustments.size > 25) {
            adjustments.removeAt(0)
        }
        adjustmentCounts[track] = adjustmentCounts.getOrElse(track) { 0 } + 1
    }

    data class MidiAdjustmentStorage(
        var controllerAdjustments: List<AdjustmentSettingsViewModel.Adjustment.ControllerAdjustment>
    )
}
