/*
 * Records a stream of input events into two MIDI tracks, stamping each with the milliseconds since
 * the first event, and writes them out as a MIDI file. start() adds program changes and launches a
 * coroutine on the IO dispatcher that collects the shared flow through FlowEventCollector. The
 * collector turns each event into a MIDI event and hands it to the synchronized insertEvent, which
 * routes it by channel. The calls are meant to run as start(), then stop(), then writeTo(). stop()
 * adds the closing markers and EndOfTrack events and cancels the scope, so events that arrive
 * later are dropped.
 */
package nl.obnotix.android.shared.miditools.recorder

import com.leff_shadowed.midi.MidiFile
import com.leff_shadowed.midi.MidiTrack
import com.leff_shadowed.midi.event.Controller
import com.leff_shadowed.midi.event.MidiEvent
import com.leff_shadowed.midi.event.NoteOff
import com.leff_shadowed.midi.event.NoteOn
import com.leff_shadowed.midi.event.ProgramChange
import com.leff_shadowed.midi.event.meta.EndOfTrack
import com.leff_shadowed.midi.event.meta.InstrumentName
import com.leff_shadowed.midi.event.meta.Marker
import com.leff_shadowed.midi.event.meta.Tempo
import com.leff_shadowed.midi.event.meta.TimeSignature
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import nl.obnotix.android.shared.miditools.event.InputEvent
import nl.obnotix.android.shared.miditools.event.InputEvent.ChannelInputEvent
import nl.obnotix.android.shared.miditools.event.InputEvent.GenericInputEvent
import nl.obnotix.android.shared.miditools.event.InputEvent.NoteOffInputEvent
import nl.obnotix.android.shared.miditools.event.InputEvent.NoteOnInputEvent
import nl.obnotix.android.shared.miditools.event.InputEvent.PlaceholderInputEvent
import nl.obnotix.android.shared.miditools.event.InputEvent.SilenceAllInputEvent
import nl.obnotix.android.shared.miditools.event.InputEvent.SustainInputEvent
import obnotix.android.shared.tools.analytics.AnalyticsLog

/**
 * Channel 0 events go to the first track and channel 1 events to the second track; each program is
 * set as the instrument of its track.
 */
class MidiFlowRecorder(
    private val firstProgram: Int,
    private val secondProgram: Int,
) {
    companion object {
        const val SAMPLED_INSTRUMENT_MARKER = "SAMPLED_INSTRUMENT"
        const val NO_AUTO_SUSTAIN_MARKER = "NO_AUTO_SUSTAIN"

        /**
         * Compares the exact runtime class, so only events whose class is NoteOn itself count.
         */
        private fun MidiTrack.hasNoteOn(): Boolean {
            for (event in events)
                if (event::class.java == NoteOn::class.java)
                    return true

            return false
        }

        private fun MidiTrack.addSampledInstrumentMarker(program: Int) {
            // Programs above 1000 get a marker plus an InstrumentName at tick 0 carrying the
            // number as text, e.g. program 1005 writes the name "1005".
            if (program > 1000) {
                val marker = Marker(SAMPLED_INSTRUMENT_MARKER)
                val name = InstrumentName(0, 0, program.toString())

                insertEvent(marker)
                insertEvent(name)
            }
        }
    }

    private val firstTrack = MidiTrack()
    private val secondTrack = MidiTrack()

    /**
     * Wall-clock milliseconds of the first collected event; 0 means no event has been seen yet.
     */
    private var startTime = 0L
    /**
     * Set by the collector when a note with auto sustain arrives, and read by stop().
     */
    private var sustainMarked = false

    /** When not -1, [getElapsedTime] uses this instead of the current time */
    private var fixedTick = -1L

    /**
     * Cancelled by stop(), after which insertEvent returns early because the scope is no longer
     * active.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    init {
        firstTrack.addSampledInstrumentMarker(firstProgram)
        secondTrack.addSampledInstrumentMarker(secondProgram)
    }

    fun start(inputEventFlow: MutableSharedFlow<InputEvent>) {
        AnalyticsLog.log("MidiFlowRecorder.start()")

        // Add program change events so MidiFile players play the correct instrument
        // without any additional info.
        val programChange0 = ProgramChange(0L, 0, firstProgram)
        // Channel 1 goes with the second program, matching the routing of channel 1 to the second
        // track in insertEvent.
        val programChange1 = ProgramChange(0L, 1, secondProgram)
        firstTrack.insertEvent(programChange0)
        secondTrack.insertEvent(programChange1)

        scope.launch {
            // Failures of the collection, cancellation included, are swallowed
            runCatching {
                inputEventFlow.collect(FlowEventCollector(this@MidiFlowRecorder))
            }
        }
    }

    /**
     * Shares its lock with insertEvent, so a collected event cannot be inserted between the
     * markers and the EndOfTrack events.
     */
    @Synchronized
    fun stop() {
        AnalyticsLog.log("MidiFlowRecorder.stop()")

        // Without an auto sustain note by now, the file is marked as having no auto sustain.
        if (!sustainMarked) {
            val marker = Marker(NO_AUTO_SUSTAIN_MARKER)

            firstTrack.insertEvent(marker)
            secondTrack.insertEvent(marker)
        }

        // Once cancelled, the scope stays inactive, so the collector's later inserts are dropped.
        scope.cancel("stop() called")

        // End the tracks with some padding after the last event or the elapsed time, whichever is later
        val paddingTicks = 1500
        // Example: first track's last event at 4000, second's at 0 and elapsed time 4200 give
        // max(5500, 4200) and max(1500, 4200), so both tracks end at 5500.
        val endTick = maxOf(
            maxOf(firstTrack.events.last().tick + paddingTicks, getElapsedTime()),
            maxOf(secondTrack.events.last().tick + paddingTicks, getElapsedTime())
        )

        firstTrack.insertEvent(EndOfTrack(endTick, 0L))
        secondTrack.insertEvent(EndOfTrack(endTick, 0L))
    }

    @Synchronized
    @Throws(IOException::class)
    fun writeTo(stream: OutputStream) {
        // Add 'meta' track for tempo & time signature
        val metaTrack = MidiTrack()
        // 4/4 time, with 24 MIDI clocks per metronome click and 8 thirty-second notes per quarter
        // note.
        val timeSignature = TimeSignature().apply { setTimeSignature(4, 4, 24, 8) }
        // At 60 bpm a quarter note lasts 1000 ms; with the resolution of 1000 ticks per quarter
        // note below, one tick equals one millisecond.
        val tempo = Tempo().apply { setBpm(60f) }

        metaTrack.insertEvent(timeSignature)
        metaTrack.insertEvent(tempo)

        val tracks = arrayListOf<MidiTrack>()
        tracks.add(metaTrack)
        tracks.add(firstTrack)

        // The second track is only written when it has notes
        if (secondTrack.hasNoteOn())
            tracks.add(secondTrack)

        // The resolution of 1000 matches the millisecond ticks produced by getElapsedTime.
        val file = MidiFile(1000, tracks)
        file.writeToOutputStream(stream)
    }

    /**
     * Works before or after stop(), because it only scans for NoteOn events.
     */
    fun hasNotes(): Boolean {
        return firstTrack.hasNoteOn() || secondTrack.hasNoteOn()
    }

    @Synchronized
    private fun insertEvent(channel: Int, event: MidiEvent) {
        // Events arriving after stop() are dropped.
        if (!scope.isActive) return
        // Channels other than 0 and 1 are silently ignored.
        val track = when (channel) {
            0 -> firstTrack
            1 -> secondTrack
            else -> return
        }

        try {
            track.insertEvent(event)
        } catch (e: Exception) {
            // A failed insert is only reported, the rest of the recording goes on.
            AnalyticsLog.log(event::class.simpleName)
            AnalyticsLog.logException(e)
        }
    }

    private fun getElapsedTime(): Long {
        // Example: startTime 10000 and current time 12500 give tick 2500.
        val time = if (fixedTick != -1L) fixedTick else Date().time
        return time - startTime
    }

    /**
     * Runs on the recorder's IO coroutine and writes startTime and sustainMarked directly, without
     * taking the recorder's lock.
     */
    private class FlowEventCollector(
        private val recorder: MidiFlowRecorder,
    ) : FlowCollector<InputEvent> {
        override suspend fun emit(event: InputEvent) {
            // Start the clock at the first event
            if (recorder.startTime == 0L)
                recorder.startTime = Date().time

            when (event) {
                is NoteOnInputEvent -> {
                    val noteOn = NoteOn(
                        recorder.getElapsedTime(),
                        event.event.channel,
                        event.event.noteValue,
                        event.event.velocity
                    )

                    recorder.insertEvent(event.event.channel, noteOn)

                    // Auto sustain is marked in the file instead of with a CC event.
                    if (event.autoSustain)
                        recorder.sustainMarked = true
                }
                is NoteOffInputEvent -> {
                    val noteOff = NoteOff(
                        recorder.getElapsedTime(),
                        event.event.channel,
                        event.event.noteValue,
                        event.event.velocity
                    )

                    recorder.insertEvent(event.event.channel, noteOff)
                }
                is SustainInputEvent -> {
                    // Controller 64 is the sustain pedal: 127 turns it on and 0 turns it off.
                    val controller = Controller(
                        recorder.getElapsedTime(),
                        event.event.channel,
                        64,
                        if (event.on) 127 else 0
                    )

                    recorder.insertEvent(event.event.channel, controller)
                }
                is ChannelInputEvent -> {
                    // Kotlin takes the first matching branch, so an event that also matches one of
                    // the branches above is handled there and never reaches this one. Here the
                    // event is cloned and given the current elapsed time; a null clone is skipped.
                    val newEvent = event.event.clone()?.apply { tick = recorder.getElapsedTime() }
                    newEvent?.let { recorder.insertEvent(event.event.channel, it) }
                }
                is SilenceAllInputEvent,
                is PlaceholderInputEvent -> {
                    /* don't write this to midi file */
                }
                is GenericInputEvent -> recorder.copyAndInsert(event.event)
            }
        }
    }

    /**
     * Copies the event by writing it to bytes and parsing them back at the current elapsed time.
     * The copy always goes to channel 0, which is the first track.
     */
    private fun copyAndInsert(event: MidiEvent) {
        val stream = ByteArrayOutputStream()
        event.writeToFile(stream, true)

        val bytes = stream.toByteArray()
        val inputStream = ByteArrayInputStream(bytes)
        // parseEvent can yield null when the bytes do not parse, and that case is handled below.
        val clonedEvent = MidiEvent.parseEvent(getElapsedTime(), 0, inputStream)

        // String forms are built but not used
        event.toString()
        clonedEvent.toString()
        bytes.joinToString { it.toString() }

        if (clonedEvent != null) {
            insertEvent(0, clonedEvent)
        }
    }
}
