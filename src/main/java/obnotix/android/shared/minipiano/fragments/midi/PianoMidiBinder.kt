/*
 * Connects a TouchPiano to the shared MIDI event flow in both directions. linkPiano starts one
 * coroutine that passes every InputEvent from the controller to MidiEventCollector. That collector
 * draws keys for events not made by touch and reports note changes to the host fragment.
 * PianoKeyListener works the other way: each touch press or release launches a coroutine on
 * uiScope that emits a KeyboardTouch event into the same flow, so touch notes reach the host
 * through the collector too. An earlier collector keeps running until unlinkMidiFlowToPiano runs
 * or linkPiano is called again.
 */
package obnotix.android.shared.minipiano.fragments.midi

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import com.leff_shadowed.midi.event.NoteOff
import com.leff_shadowed.midi.event.NoteOn
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import obnotix.android.shared.minipiano.playback.PianoMidiController
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.tools.analytics.AnalyticsLog
import obnotix.android.shared.visualpiano.DispatcherProvider
import obnotix.android.shared.visualpiano.abstracts.KeyListener
import obnotix.android.shared.visualpiano.abstracts.PianoKey
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPiano
import nl.obnotix.android.shared.miditools.event.EventSource
import nl.obnotix.android.shared.miditools.event.InputEvent

class PianoMidiBinder(val host: PianoFragment) : KoinComponent {
    private val midiBus: PianoMidiController by inject()
    private val preferences: AppPreferences by inject()
    private val dispatcherProvider: DispatcherProvider by inject()

    // Coroutine scope for MIDI wiring.
    // Replaced in unlinkMidiFlowToPiano() so the next linkPiano() starts fresh.
    private var midiScope = CoroutineScope(SupervisorJob() + dispatcherProvider.dispatcher)

    // Scope for the coroutines launched by PianoKeyListener.
    private val uiScope = CoroutineScope(SupervisorJob() + dispatcherProvider.dispatcher)

    fun unlinkMidiFlowToPiano() {
        AnalyticsLog.log("PianoFragmentKt unlinkMidiFlowToPiano()")
        midiScope.cancel("unlinkMidiFlowToPiano()")
        // A cancelled scope cannot start new children, so without this swap the launch in
        // linkPiano would be cancelled at once.
        midiScope = CoroutineScope(SupervisorJob() + dispatcherProvider.dispatcher)
    }

    /**
     * A second call leaves only the newest piano wired, because its first step cancels the earlier
     * collector.
     */
    fun linkPiano(piano: TouchPiano) {
        unlinkMidiFlowToPiano()

        midiScope.launch {
            try {
                // collect handles each event inside emit before it takes the next one, so the
                // piano sees events in the order the flow delivers them.
                midiBus.events.collect(MidiEventCollector(piano, this@PianoMidiBinder))
            } catch (exception: Exception) {
                // Cancellation from unlinkMidiFlowToPiano arrives as this type, because on the JVM
                // the coroutines CancellationException is an alias of it. It ends the coroutine
                // without being logged. Any other exception is logged and also stops collection
                // until linkPiano runs again.
                if (exception is java.util.concurrent.CancellationException) return@launch
                AnalyticsLog.logException(exception)
            }
        }
    }

    class MidiEventCollector(
        private val piano: TouchPiano,
        private val binder: PianoMidiBinder
    ) : FlowCollector<InputEvent> {

        override suspend fun emit(value: InputEvent) {
            handleMidiEvent(value)
        }

        /**
         * The catch here means a failing event is logged and skipped rather than escaping emit and
         * ending the collection started in linkPiano.
         */
        private fun handleMidiEvent(event: InputEvent) {
            try {
                when (event) {
                    is InputEvent.NoteOnInputEvent -> {
                        val noteValue = event.event.noteValue

                        // KeyboardTouch events are the ones PianoKeyListener emits for touches on
                        // the piano, so only notes from other sources are marked pressed here.
                        if (event.source != EventSource.KeyboardTouch) {
                            val channel = event.event.channel
                            // If the piano has no key at this index, the whole handler returns and
                            // the host is not told either. Touch events skip this lookup, so they
                            // always reach the host.
                            val note = piano.getKeyAtIndex(noteValue) ?: return

                            piano.keyContainer?.setPressed(note, true)
                            // postInvalidate is Android's redraw request and may be called from
                            // any thread.
                            piano.postInvalidate()
                        }

                        binder.host.onKeyRangeChanged(event.event.channel, noteValue, true)
                    }
                    is InputEvent.NoteOffInputEvent -> {
                        val noteValue = event.event.noteValue

                        if (event.source != EventSource.KeyboardTouch) {
                            val channel = event.event.channel
                            // This follows the same rule as note-on: an unknown index drops the
                            // event, including the host call.
                            val note = piano.getKeyAtIndex(noteValue) ?: return

                            piano.keyContainer?.setPressed(note, false)
                            piano.postInvalidate()
                        }

                        binder.host.onKeyRangeChanged(event.event.channel, noteValue, false)
                    }
                    is InputEvent.SilenceAllInputEvent -> {
                        // This clears every drawn key without calling the host, so
                        // onKeyRangeChanged gets no release for keys held at that moment.
                        piano.releaseAllKeys()
                        piano.postInvalidate()
                    }
                    else -> {}
                }
            } catch (exception: Exception) {
                AnalyticsLog.logException(exception)
            }
        }
    }

    /**
     * Sends each touch into the flow instead of straight to the host; the host hears of it only
     * when MidiEventCollector handles the echoed event.
     */
    class PianoKeyListener(
        private val binder: PianoMidiBinder,
        private val host: PianoFragment
    ) : KeyListener {
        override fun onKeyReleased(key: PianoKey?) {
            // Each release runs in its own coroutine, and the supervisor job keeps one failed
            // launch from cancelling the others.
            binder.uiScope.launch {
                try {
                    if (key == null) return@launch
                    val noteState = key.note
                    // The value named channel is the key's midi number shifted by the transpose
                    // setting. For example, midi 60 with transposeHeight 2 gives 62. Both branches
                    // use it.
                    val channel = noteState.midi + binder.preferences.transposeHeight

                    when (val mapping = host.resolveKey(key)) {
                        is NoteMapping.Mapped -> {
                            binder.midiBus.events.emit(
                                InputEvent.NoteOffInputEvent(
                                    EventSource.KeyboardTouch,
                                    NoteOff(0, mapping.noteValue, channel, 127)
                                )
                            )
                        }
                        // An unmapped key still sends two note-offs, first with 0 and then with 1,
                        // and both carry the same channel value.
                        NoteMapping.Unmapped -> {
                            binder.midiBus.events.emit(
                                InputEvent.NoteOffInputEvent(
                                    EventSource.KeyboardTouch,
                                    NoteOff(0, 0, channel, 127)
                                )
                            )
                            binder.midiBus.events.emit(
                                InputEvent.NoteOffInputEvent(
                                    EventSource.KeyboardTouch,
                                    NoteOff(0, 1, channel, 127)
                                )
                            )
                        }
                    }
                } catch (exception: Exception) {
                    AnalyticsLog.logException(exception)
                }
            }
        }

        override fun onKeyPressed(key: PianoKey?, velocity: Float, pressed: Boolean) {
            // This mirrors onKeyReleased, except that the pressed flag and touch velocity travel
            // on the InputEvent while the note-on's last argument stays fixed at 127.
            binder.uiScope.launch {
                try {
                    if (key == null) return@launch
                    val noteState = key.note
                    val channel = noteState.midi + binder.preferences.transposeHeight

                    when (val mapping = host.resolveKey(key)) {
                        is NoteMapping.Mapped -> {
                            binder.midiBus.events.emit(
                                InputEvent.NoteOnInputEvent(
                                    pressed,
                                    velocity,
                                    EventSource.KeyboardTouch,
                                    NoteOn(0, mapping.noteValue, channel, 127)
                                )
                            )
                        }
                        // Like the unmapped release, this emits 0 first and then 1, the same
                        // values onKeyReleased sends for such a key.
                        NoteMapping.Unmapped -> {
                            binder.midiBus.events.emit(
                                InputEvent.NoteOnInputEvent(
                                    pressed,
                                    velocity,
                                    EventSource.KeyboardTouch,
                                    NoteOn(0, 0, channel, 127)
                                )
                            )
                            binder.midiBus.events.emit(
                                InputEvent.NoteOnInputEvent(
                                    pressed,
                                    velocity,
                                    EventSource.KeyboardTouch,
                                    NoteOn(0, 1, channel, 127)
                                )
                            )
                        }
                    }
                } catch (exception: Exception) {
                    AnalyticsLog.logException(exception)
                }
            }
        }
    }
}
