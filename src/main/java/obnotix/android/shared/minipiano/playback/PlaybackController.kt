/*
 * Turns MIDI playback callbacks into InputEvents tagged as FilePlayback and emits them on an
 * injected shared flow, blocking each caller until its emit returns. Note pitches are shifted by
 * the transpose preference before they are wrapped in NoteOn or NoteOff. On finish it emits two
 * silence events and then resets the on-screen piano.
 */
package obnotix.android.shared.minipiano.playback

import com.leff_shadowed.midi.event.NoteOff
import com.leff_shadowed.midi.event.NoteOn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import nl.obnotix.android.shared.miditools.event.EventSource
import nl.obnotix.android.shared.miditools.event.InputEvent
import nl.obnotix.android.shared.miditools.sinks.MidiSink
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPianoHost

// Converts MIDI file playback into InputEvents emitted on the shared input flow.
class PlaybackController(private val piano: TouchPianoHost) : MidiSink, KoinComponent {

    /**
     * Resolved lazily through Koin on first use.
     */
    private val flow: MutableSharedFlow<InputEvent> by inject()
    private val preferences: AppPreferences by inject()

    // Context for the blocking emits below
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * runBlocking holds the playback thread until emit returns, so a slow collector delays
     * playback. Velocity is scaled by 127 and truncated, so 0.5f gives 63.
     */
    override fun noteOn(note: Int, pitch: Int, velocity: Float, fromByte: Boolean) = runBlocking(context = scope.coroutineContext) {
        // The transpose height is subtracted, so pitch 64 with a transpose of 2 becomes 62.
        val newPitch = pitch - preferences.getTransposeHeight()
        flow.emit(InputEvent.NoteOnInputEvent(fromByte, velocity, EventSource.FilePlayback, NoteOn(0, note, newPitch, (velocity * 127f).toInt())))
    }

    override fun noteOff(note: Int, pitch: Int) = runBlocking(context = scope.coroutineContext) {
        val newPitch = pitch - preferences.getTransposeHeight()
        // Note-off always carries velocity 127.
        flow.emit(InputEvent.NoteOffInputEvent(EventSource.FilePlayback, NoteOff(0, note, newPitch, 127)))
    }

    override fun setSustain(sustain: Boolean) = runBlocking(context = scope.coroutineContext) {
        flow.emit(InputEvent.SustainInputEvent(EventSource.FilePlayback, sustain))
    }

    override fun finish() {
        runBlocking(context = scope.coroutineContext) {
            // Emits a silence event with 0 and then one with 1, both before the keys are released.
            flow.emit(InputEvent.SilenceAllInputEvent(EventSource.FilePlayback, 0))
            flow.emit(InputEvent.SilenceAllInputEvent(EventSource.FilePlayback, 1))
        }
        // Drops held keys and then asks for a redraw so the cleared keyboard is shown.
        piano.releaseAllKeys()
        piano.postInvalidate()
    }

    // Raw messages are ignored
    override fun sendRaw(message: ByteArray) {

    }

    /**
     * Mute requests have no effect here.
     */
    override fun setMuted(muted: Boolean) {

    }

    /**
     * Has no effect here; finish emits the silence events instead.
     */
    override fun allNotesOff() {

    }
}
