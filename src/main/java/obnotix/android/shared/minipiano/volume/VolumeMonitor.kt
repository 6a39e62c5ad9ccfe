package obnotix.android.shared.minipiano.volume

import android.media.AudioManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import obnotix.android.shared.minipiano.preferences.BooleanPreference
import obnotix.android.shared.minipiano.preferences.IntPreference
import obnotix.android.shared.tools.analytics.reporter.AnalyticsReporter
import obnotix.android.shared.tools.analytics.reporter.DurationTracker
import pelrofen.PelroFenManager

/**
 * Aggregates different types of volume sources and updates the UI state accordingly.
 * It listens for volume changes and manages the visibility of volume controls.
 */
class VolumeMonitor private constructor(
    private val audioManager: AudioManager,
    private val volumeChanges: Flow<Boolean>,
    private val mutedPreference: BooleanPreference,
    private val appVolumePreference: IntPreference,
    private val metronomeVolumePreference: IntPreference,
    private val showOnButtonInteractionPreference: BooleanPreference,
    private val analytics: DurationTracker,
    private val logger: AnalyticsReporter,
    private val dispatcher: CoroutineDispatcher,
) : ViewModel(), VolumeListener {

    /**
     * This public constructor always collects on Dispatchers.IO; only the private constructor
     * accepts another dispatcher.
     */
    constructor(
        audioManager: AudioManager,
        volumeChanges: Flow<Boolean>,
        mutedPreference: BooleanPreference,
        appVolumePreference: IntPreference,
        metronomeVolumePreference: IntPreference,
        showOnButtonInteractionPreference: BooleanPreference,
        analytics: DurationTracker,
        logger: AnalyticsReporter,
    ) : this(
        audioManager,
        volumeChanges,
        mutedPreference,
        appVolumePreference,
        metronomeVolumePreference,
        showOnButtonInteractionPreference,
        analytics,
        logger,
        Dispatchers.IO,
    )

    data class VolumeDialogState(
        val show: Boolean,
        val showCloseButton: Boolean,
        val items: List<VolumeState>,
        val muted: Boolean,
        val showOnDeviceButtonInteraction: Boolean,
    )

    private var visible: Boolean = false
    private var showCloseButton: Boolean = true

    private var appVolume by appVolumePreference
    private var metronomeVolume by metronomeVolumePreference
    private var isManuallyMuted by mutedPreference
    private var showVolumeDialogOnButtonInteraction by showOnButtonInteractionPreference

    /**
     * createState runs during construction, so the fields and delegated preferences above must
     * already be initialized; keep this declaration after them.
     */
    val state = MutableStateFlow(createState())

    init {
        // Listen for volume changes and update the state accordingly.
        viewModelScope.launch {
            withContext(dispatcher) {
                // combine emits only after both flows have emitted once, so mute changes refresh
                // the state only after a first volume broadcast. The emitted values are ignored
                // because createState rereads every source.
                volumeChanges.combine(mutedPreference.valueFlow) { volumeChanged, muted ->
                    listOf(volumeChanged, muted)
                }.collect {
                    state.value = createState()
                }
            }
        }
    }

    /**
     * Shows the volume control dialog.
     * @param fromButtonInteraction If true, the volume control is shown only if the user has
     * enabled showing it on button interaction.
     * @param closeButton If true, a close button is shown in the volume control dialog.
     */
    fun show(
        fromButtonInteraction: Boolean,
        closeButton: Boolean = fromButtonInteraction,
    ) {
        // Calls while already visible are no-ops, so the duration timer starts once per showing.
        if (visible || (fromButtonInteraction && !showVolumeDialogOnButtonInteraction)) return

        visible = true
        showCloseButton = closeButton
        state.value = createState()

        analytics.startTimer("VolumeDialog")
    }

    /**
     * Hides the volume control dialog.
     */
    fun hide() {
        if (!visible) return

        viewModelScope.launch {
            visible = false
            // Only show is copied, so the items and flags keep their last values.
            state.update { it.copy(show = false) }

            analytics.endTimer("VolumeDialog", true)
        }
    }

    private fun createState(): VolumeDialogState {
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

        // The system volume goes from 0 up to maxVolume: maxVolume + 1 positions, maxVolume - 1
        // ticks between the ends.
        val items = listOf(
            VolumeState(VolumeType.System, currentVolume, maxVolume, maxVolume - 1),
            VolumeState(VolumeType.App, appVolume, 200, 0),
            VolumeState(VolumeType.Metronome, metronomeVolume, 200, 0)
        )

        return VolumeDialogState(
            show = visible,
            showCloseButton = showCloseButton,
            items = items,
            muted = isManuallyMuted,
            showOnDeviceButtonInteraction = showVolumeDialogOnButtonInteraction
        )
    }

    override fun onVolumeChanged(type: VolumeType, value: Float) {
        when (type) {
            // The slider value is rounded, e.g. 7.6 becomes step 8, and FLAG_SHOW_UI also brings
            // up the system volume panel.
            VolumeType.System -> audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                value.roundToInt(),
                AudioManager.FLAG_SHOW_UI
            )

            // toInt truncates, e.g. 150.9 is stored as 150; the engine takes it as a factor (1.5).
            VolumeType.App -> {
                appVolume = value.toInt()
                PelroFenManager.setVolume(appVolume / 100f)
            }
            VolumeType.Metronome -> {
                metronomeVolume = value.toInt()
                PelroFenManager.setSpeed(metronomeVolume / 100f)
            }
        }

        state.value = createState()
    }

    override fun onStart() {
        // Start restores app and metronome volume to 100 and unmutes, writing through to the
        // preferences and the engine.
        appVolume = 100
        PelroFenManager.setVolume(1f)
        metronomeVolume = 100
        PelroFenManager.setSpeed(1f)
        isManuallyMuted = false

        state.value = createState()
    }

    /**
     * Stopping only hides the dialog; stored volumes are left untouched.
     */
    override fun onStop() = hide()

    override fun onMute() {
        isManuallyMuted = !isManuallyMuted
        state.value = createState()
    }

    override fun onReset() {
        // The auto-show preference is flipped rather than reset, and the event reports the new
        // value.
        showVolumeDialogOnButtonInteraction = !showVolumeDialogOnButtonInteraction
        state.value = createState()

        viewModelScope.launch {
            logger.reportEvent("Volume", "AutoShowVolumeDialog", showVolumeDialogOnButtonInteraction.toString())
        }
    }
}
