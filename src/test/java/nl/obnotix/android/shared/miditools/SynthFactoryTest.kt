/*
 * Drives a synth built by the factory and checks its voices through the engine player's stats
 * text, which shows channel, program, note and velocity for each sounding voice. The programs
 * passed in map to channels by position. The tests cover note on and off, the sustain pedal, raw
 * MIDI bytes, and a program served beside the built-in one.
 */
package nl.obnotix.android.shared.miditools

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import nl.obnotix.android.shared.miditools.SoundTestKoin.stats
import nl.obnotix.android.shared.miditools.addons.MidiDeviceRegistry
import nl.obnotix.android.shared.miditools.sinks.MidiSink
import obnotix.apollo.base.Note
import obnotix.apollo.cache.ChromaticRange
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SynthFactoryTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @get:Rule
    val koin = SoundTestKoin.rule()

    /**
     * A0 to C8 is the full 88-key piano range. The !! fails the test if the factory returns null,
     * and allNotesOff clears voices left sounding in the shared sampler by an earlier test.
     */
    private fun synth(vararg programs: Int): MidiSink {
        val range = ChromaticRange.between(Note.parse("A0"), Note.parse("C8"))
        return SynthFactory.newSynth(context, range, programs, MidiDeviceRegistry(context))!!.apply { allNotesOff() }
    }

    @Test
    fun notePlaysOnItsChannelWithItsProgramUntilNoteOff() {
        val sink = synth(5, 7)
        // Channel 1 takes the second program, 7, and a velocity of 0.8f is shown as vel80.
        sink.noteOn(1, 64, 0.8f, false)
        assertTrue(stats(), stats().contains(" ch1 prog7 note64 vel80;"))
        sink.noteOff(1, 64)
        assertFalse(stats(), stats().contains("note64"))
    }

    @Test
    fun sustainPedalHoldsReleasedNotesUntilLifted() {
        val sink = synth(5, 7)
        sink.setSustain(true)
        sink.noteOn(0, 60, 1f, false)
        sink.noteOff(0, 60)
        // With sustain on, the released note stays sounding and is marked held.
        assertTrue(stats(), stats().contains(" ch0 prog5 note60 vel100 held;"))
        sink.setSustain(false)
        assertFalse(stats(), stats().contains("note60"))
    }

    @Test
    fun rawMidiIsParsedByTheEngine() {
        val sink = synth(5, 7)
        // MIDI status 0xC1 is a program change on channel 1, so later notes there use program 9.
        // Status 0x91 is a note on for that channel.
        sink.sendRaw(byteArrayOf(0xC1.toByte(), 9))
        sink.sendRaw(byteArrayOf(0x91.toByte(), 62, 90))
        assertTrue(stats(), stats().contains(" ch1 prog9 note62 vel90;"))
        // A note on with velocity 0 counts as a note off.
        sink.sendRaw(byteArrayOf(0x91.toByte(), 62, 0))
        assertFalse(stats(), stats().contains("note62"))
        sink.sendRaw(byteArrayOf(0x91.toByte(), 63, 90))
        // Controller 123 on channel 1 is All Notes Off, which silences note 63 without its own
        // note off.
        sink.sendRaw(byteArrayOf(0xB1.toByte(), 123, 0))
        assertFalse(stats(), stats().contains("note63"))
    }

    @Test
    fun addonProgramBesideBuiltInOneSplitsChannels() {
        // Program 1001 is expected on the add-on path for channel 1, while channel 0 keeps
        // built-in program 5.
        val sink = synth(5, 1001)
        sink.noteOn(0, 60, 1f, false)
        sink.noteOn(1, 72, 1f, false)
        assertTrue(stats(), stats().contains(" ch0 prog5 note60 vel100;"))
        assertTrue(stats(), stats().contains(" addon ch1 note72;"))
        assertFalse(stats(), stats().contains("prog5 note72"))
        sink.noteOff(1, 72)
        assertFalse(stats(), stats().contains("note72"))
    }
}
