/*
 * Turns raw MIDI bytes from an external device into input events, adjusts them by user settings
 * and emits them on the playback controller's event flow. handleRawMidi parses events one after
 * another from a slice of the buffer. It transposes notes, turns zero-velocity note-ons into
 * note-offs, applies any matching controller mapping and turns controller 64 into a sustain event.
 * Each wrapped event then goes to routeEvent, which uses the current voicing mode to decide
 * whether a channel 1 copy is emitted as well. A background collector started at construction
 * replaces the controller mapping list, and each controller event reads it.
 */
package obnotix.android.shared.minipiano.midi

import com.leff_shadowed.midi.event.ChannelEvent
import com.leff_shadowed.midi.event.Controller
import com.leff_shadowed.midi.event.MidiEvent
import com.leff_shadowed.midi.event.NoteOff
import com.leff_shadowed.midi.event.NoteOn
import java.io.ByteArrayInputStream
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import nl.obnotix.android.shared.miditools.event.EventSource
import nl.obnotix.android.shared.miditools.event.InputEvent
import obnotix.android.shared.minipiano.devicemanager.MidiDeviceManager
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.AdjustmentSettingsViewModel
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.InstrumentMode
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.SettingsRepository
import obnotix.android.shared.minipiano.playback.PianoMidiController
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.tools.analytics.AnalyticsLog

class MidiRouter(
    private val midiBus: PianoMidiController,
    private val settingsRepository: MidiDeviceManager,
    private val preferences: AppPreferences,
    private val settingsSource: SettingsRepository
) {


    /**
     * handleRawMidi uses this scope's context with runBlocking, so parsing runs on an IO thread
     * while the calling thread waits until every event in the buffer is routed.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private var controllerMappings: List<AdjustmentSettingsViewModel.Adjustment.ControllerAdjustment> = emptyList()

    init {
        // The mapping list starts empty, so controller events that arrive before the first
        // emission pass through unmapped.
        CoroutineScope(Dispatchers.IO).launch {
            settingsSource.recordingsFlow.collect { x ->
                controllerMappings = x.toList()
            }
        }
    }


    /**
     * The voicing mode is read on every call, so a mode change takes effect from the next event.
     */
    private suspend fun routeEvent(event: InputEvent) {
                        when (preferences.getSingleKeyboardVoicing()) {
                            InstrumentMode.PerKeyboard,
                            InstrumentMode.Single -> {
                                midiBus.events.emit(event)
                            }
                            InstrumentMode.Dual -> {
                                // In dual mode, a channel-0 channel event is cloned onto channel 1
                                // and emitted before the original, so both voices receive it.
                                // Events on other channels are emitted only once.
                                if (event.event is ChannelEvent) {
                                    // Mirror channel 0 events onto channel 1 for the second voice
                                    event.event?.clone()?.let { ch ->
                                        if (ch is ChannelEvent && ch.channel == 0) {
                                            ch.channel = 1
                                            // The mirror is wrapped as a plain ChannelInputEvent
                                            // whatever its kind, so it carries no volume or
                                            // auto-sustain flag.
                                            midiBus.events.emit(InputEvent.ChannelInputEvent(EventSource.ExternalMidi,ch))
                                        }
                                    }
                                }
                                midiBus.events.emit(event)
                            }
                            InstrumentMode.Split -> {
                                if (event.event is ChannelEvent) {
                                    // The split point is read fresh for each event.
                                    val splitPoint = preferences.voiceSplitPoint
                                    event.event?.clone()?.let {
                                        if (it is ChannelEvent && it.channel == 0) {
                                            when {
                                                // A channel-0 note-on emits only the clone and
                                                // returns, so the original is never emitted. With
                                                // split point 60, note 55 moves to channel 1, while
                                                // notes 60 and 64 stay on channel 0 because the test
                                                // is strictly less than.
                                                it is NoteOn && event is InputEvent.NoteOnInputEvent -> {
                                                    // Notes below the split point go to the second voice
                                                    if (it.noteValue < splitPoint) it.channel = 1
                                                    midiBus.events.emit(InputEvent.NoteOnInputEvent(event.autoSustain, event.volume, EventSource.ExternalMidi,
                                                        it)
                                                    )
                                                    return
                                                }
                                                // Note-offs use the same comparison, so an off lands
                                                // on the same channel as its on as long as the split
                                                // point has not changed in between.
                                                it is NoteOff -> {
                                                    if (it.noteValue < splitPoint) it.channel = 1
                                                    midiBus.events.emit(InputEvent.NoteOffInputEvent(EventSource.ExternalMidi,
                                                        it)
                                                    )
                                                    return
                                                }
                                                else -> {
                                                    // Other channel-0 events, such as controllers, go to
                                                    // channel 1 as a clone and then fall through to the
                                                    // emit below, so both voices get them.
                                                    it.channel = 1
                                                    midiBus.events.emit(InputEvent.ChannelInputEvent(EventSource.ExternalMidi,it))
                                                }
                                            }
                                        }
                                    }
                                }
                                // Reached for non-channel events, events on other channels and the
                                // fall-through case above.
                                midiBus.events.emit(event)
                            }
                        }


    }

    /**
     * A null buffer is ignored. The drop and take calls clamp out-of-range offsets and sizes to a
     * shorter or empty slice instead of throwing.
     */
    fun handleRawMidi(data: ByteArray?, startByte: Int, bufferSize: Int) {
        data ?: return
        runBlocking(scope.coroutineContext) {
            try {
                val stream = ByteArrayInputStream(data.drop(startByte).take(bufferSize).toByteArray())
                var event: MidiEvent? = try {
                    // Tick and delta are zero because only the event itself matters here. If this
                    // first parse fails, it is logged and the rest of the buffer is skipped.
                    MidiEvent.parseEvent(0, 0, stream)
                } catch (e: Exception) {
                    AnalyticsLog.logException(e)
                    null
                }
                while (event != null) {
                    when (event) {
                        is NoteOn -> {
                            if (preferences.shouldTransposeMidiInput) {
                                // The note is shifted in place before routing and is not clamped.
                                // With a transpose height of 12, note 60 becomes 72, and the
                                // matching note-off is shifted the same way.
                                event.noteValue += preferences.transposeHeight
                            }
                            // A note-on with velocity 0 counts as a note-off
                            if (event.velocity == 0) {
                                /* note off */
                                val offEvent = NoteOff(0L, event.channel, event.noteValue, 127)
                                // The replacement note-off keeps the channel and the transposed
                                // note, with release velocity 127.
                                routeEvent(InputEvent.NoteOffInputEvent(EventSource.ExternalMidi, offEvent))
                            } else {
                                /* note on */
                                val isAutoSustain = preferences.isAutoSustainEnabledForMidi
                                // Velocity is scaled to the 0–1 range: 127 gives 1.0 and 64 gives
                                // about 0.504. When velocity is disabled, every note plays at full
                                // volume.
                                val volume = if (settingsRepository.isVelocityEnabled()) {
                                    event.velocity / 127f
                                } else {
                                    1f
                                }
                                routeEvent(InputEvent.NoteOnInputEvent(isAutoSustain, volume, EventSource.ExternalMidi, event))
                            }
                        }
                        is NoteOff -> {
                            if (preferences.shouldTransposeMidiInput) {
                                event.noteValue += preferences.transposeHeight
                            }
                            routeEvent(InputEvent.NoteOffInputEvent(EventSource.ExternalMidi, event))
                        }
                        is Controller -> {
                            // Takes a snapshot of the list, because the collector may replace it
                            // at any time. Only the first matching mapping is used.
                            val mapping = controllerMappings.toList().find { it.controller == (event as Controller).controllerType }
                            if (mapping != null) {
                                val oldV = event.value
                                // The steps run in order: add, multiply, clamp. For example, 100
                                // plus 10 gives 110, times 0.5 gives 55. A factor of 0 is skipped,
                                // and toInt truncates toward zero.
                                mapping.increase?.let { increase ->
                                    event.value += increase
                                }
                                mapping.times?.let { times ->
                                    if (times != 0f) {
                                        event.value = (event.value * times).toInt()
                                    }
                                }
                                // Keeps the result within the MIDI data range, so 120 plus 20 ends
                                // up as 127.
                                event.value = max(0, min(127, event.value))
                                // Reports the mapping id with the value before and after
                                // adjustment.
                                settingsSource.updateProgress(mapping.id, oldV, event.value)
                            }
                            // Controller 64 is the sustain pedal. After any mapping, values of 64
                            // and above mean pressed and 63 and below mean released.
                            if (event.controllerType == 64) {
                                val sustain = event.value >= 64
                                routeEvent(InputEvent.SustainInputEvent(EventSource.ExternalMidi, sustain))
                            } else {
                                routeEvent(InputEvent.ChannelInputEvent(EventSource.ExternalMidi, event))
                            }
                        }
                        is ChannelEvent -> {
                            // Controller, NoteOn and NoteOff are all ChannelEvents, so they must
                            // be matched above this branch to get their own handling.
                            routeEvent(InputEvent.ChannelInputEvent(EventSource.ExternalMidi, event))
                        }
                        else -> {
                            routeEvent(InputEvent.GenericInputEvent(EventSource.ExternalMidi, event))
                        }
                    }
                    event = if (stream.available() > 0) {
                        try {
                            // A parse failure here ends the loop quietly, without the logging done
                            // for the first event.
                            MidiEvent.parseEvent(0L, 0L, stream)
                        } catch (_: Exception) {
                            null
                        }
                    } else {
                        null
                    }
                }
            } catch (e: Exception) {
                // Exceptions thrown while routing are logged here, and the remaining events in the
                // buffer are dropped.
                AnalyticsLog.logException(e)
            }
        }
    }
}
