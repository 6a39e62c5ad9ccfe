/*
 * Runs PianoMidiController against the sound engine that SoundTestKoin sets up. InputEvents are
 * emitted on a bus, and the engine's text stats show which notes are sounding. Instrument numbers
 * are set before connect, and the assertions expect program 5 on channel 0 and program 7 on
 * channel 1. The controller collects the bus on another thread, so each check polls the stats for
 * up to two seconds.
 */
package obnotix.android.shared.minipiano.playback

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.leff_shadowed.midi.event.NoteOff
import com.leff_shadowed.midi.event.NoteOn
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import nl.obnotix.android.shared.miditools.SoundTestKoin
import nl.obnotix.android.shared.miditools.SoundTestKoin.stats
import nl.obnotix.android.shared.miditools.addons.MidiDeviceRegistry
import nl.obnotix.android.shared.miditools.event.EventSource
import nl.obnotix.android.shared.miditools.event.InputEvent
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.visualpiano.DefaultDispatcherProvider
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PianoMidiControllerTest {
    private val bus = MutableSharedFlow<InputEvent>()

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val preferences = SoundTestKoin.start(app).get<AppPreferences>()
        // These numbers appear as prog5 on channel 0 and prog7 on channel 1 in the stats strings
        // below.
        preferences.primaryInstrumentNumber = 5
        preferences.secondaryInstrumentNumber = 7
        PianoMidiController(app, preferences, MidiDeviceRegistry(app), bus, DefaultDispatcherProvider()).connect()
        // The bus has no replay, so the test waits for the controller's subscription before any
        // event is emitted.
        runBlocking { bus.subscriptionCount.first { it > 0 } }
    }

    @After
    fun tearDown() = GlobalContext.stopKoin()

    private fun send(event: InputEvent) = runBlocking { bus.emit(event) }

    /** The engine's stats once they show (or stop showing) the voice; the bus is collected on another thread. */
    private fun statsUntil(voice: String, sounding: Boolean): String {
        // After the timeout the current stats are returned anyway, so the caller's assertion shows
        // what the engine reported.
        val until = System.currentTimeMillis() + 2000
        while (stats().contains(voice) != sounding && System.currentTimeMillis() < until) Thread.sleep(5)
        return stats()
    }

    private fun noteOn(channel: Int, note: Int, source: EventSource = EventSource.KeyboardTouch) =
        InputEvent.NoteOnInputEvent(false, 0.5f, source, NoteOn(0, channel, note, 127))

    private fun noteOff(channel: Int, note: Int) = InputEvent.NoteOffInputEvent(EventSource.KeyboardTouch, NoteOff(0, channel, note, 127))

    @Test
    fun noteOnTheBusSoundsOnItsChannelAndInstrumentUntilNoteOff() {
        send(noteOn(1, 64))
        assertTrue(statsUntil(" ch1 prog7 note64 vel50;", true).contains(" ch1 prog7 note64 vel50;"))
        send(noteOff(1, 64))
        assertFalse(statsUntil("note64", false).contains("note64"))
    }

    @Test
    fun sustainHoldsNotesAndSilenceAllEndsThem() {
        // With sustain on, a released note stays, marked held. Sustain off ends it.
        // SilenceAllInputEvent ends a note that is still down.
        send(InputEvent.SustainInputEvent(EventSource.KeyboardTouch, true))
        send(noteOn(0, 60))
        send(noteOff(0, 60))
        assertTrue(statsUntil(" ch0 prog5 note60 vel50 held;", true).contains(" ch0 prog5 note60 vel50 held;"))
        send(InputEvent.SustainInputEvent(EventSource.KeyboardTouch, false))
        assertFalse(statsUntil("note60", false).contains("note60"))
        send(noteOn(0, 62))
        statsUntil("note62", true)
        send(InputEvent.SilenceAllInputEvent(EventSource.System, 0))
        assertFalse(statsUntil("note62", false).contains("note62"))
    }

    @Test
    fun filePlaybackEventsDoNotReachThisSynth() {
        // The FilePlayback note is emitted first. Once note 67 shows, the bus has delivered both
        // events in order, yet 65 must never have sounded.
        send(noteOn(0, 65, EventSource.FilePlayback))
        send(noteOn(0, 67))
        assertTrue(statsUntil("note67", true).contains("note67"))
        assertFalse(stats().contains("note65"))
    }
}
