/*
 * Feeds raw MIDI bytes to MidiEventReceiver.onSend and reads what reaches a replaying
 * MutableSharedFlow. It covers transposition, velocity, note-off by zero velocity, buffer slicing,
 * sustain, controller adjustments, and split and dual voicing. The receiver, controller, device
 * manager and adjustment repository all share one AppPreferences and DeviceStateHolder. A
 * preference a test sets therefore changes how the next message is routed. events() empties the
 * replay cache each time, so every assertion sees only the events sent since the previous call.
 */
package obnotix.android.shared.minipiano.midi

import android.app.Application
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.leff_shadowed.midi.event.Controller
import com.leff_shadowed.midi.event.NoteOff
import com.leff_shadowed.midi.event.NoteOn
import kotlinx.coroutines.flow.MutableSharedFlow
import nl.obnotix.android.shared.miditools.addons.MidiDeviceRegistry
import nl.obnotix.android.shared.miditools.event.EventSource
import nl.obnotix.android.shared.miditools.event.InputEvent
import obnotix.android.shared.minipiano.AppEnvironment
import obnotix.android.shared.minipiano.devicemanager.MidiDeviceManager
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.AdjustmentSettingsViewModel.Adjustment.ControllerAdjustment
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.InstrumentMode
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.MidiAdjustmentRepository
import obnotix.android.shared.minipiano.midi.device.DeviceStateHolder
import obnotix.android.shared.minipiano.playback.PianoMidiController
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.visualpiano.DefaultDispatcherProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Raw MIDI bytes through MidiEventReceiver.onSend and MidiRouter onto the event bus. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MidiEventReceiverTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val holder = DeviceStateHolder()
    private val preferences = AppPreferences(app, PreferenceManager.getDefaultSharedPreferences(app), holder, AppEnvironment(app))
    private val adjustments = MidiAdjustmentRepository(preferences)
    private val manager = MidiDeviceManager(app, emptyList(), holder)
    /**
     * The replay buffer keeps emitted events even with no subscriber, so tests read them from
     * replayCache. More than 64 unread events would push out the oldest.
     */
    private val bus = MutableSharedFlow<InputEvent>(replay = 64)
    private val receiver by lazy {
        MidiEventReceiver(PianoMidiController(app, preferences, MidiDeviceRegistry(app), bus, DefaultDispatcherProvider()), manager, preferences, adjustments)
    }

    /**
     * Each Int becomes a byte, so 0x90 turns negative as a signed byte. The whole array is routed
     * from offset 0 with timestamp 0.
     */
    private fun send(vararg bytes: Int) = receiver.onSend(bytes.map { it.toByte() }.toByteArray(), 0, bytes.size, 0L)

    private fun events(): List<InputEvent> = bus.replayCache.also { bus.resetReplayCache() }

    @Test
    fun noteOnIsTransposedAndCarriesVelocityWhenEnabled() {
        preferences.transposeHeight = 2
        // 0x90 is note-on on channel 0. With transposeHeight 2, key 60 arrives as 62 and velocity
        // 100 becomes volume 100/127. After velocity is disabled, the same message has volume 1.
        send(0x90, 60, 100)
        manager.setVelocityEnabled(false)
        send(0x90, 60, 100)
        val (withVelocity, withoutVelocity) = events().map { it as InputEvent.NoteOnInputEvent }
        assertEquals(EventSource.ExternalMidi, withVelocity.source)
        assertEquals(62, withVelocity.event.noteValue)
        assertEquals(100 / 127f, withVelocity.volume)
        assertEquals(1f, withoutVelocity.volume)

        // With shouldTransposeMidiInput off, key 60 passes unchanged even though transposeHeight
        // is still 2.
        preferences.shouldTransposeMidiInput = false
        send(0x90, 60, 100)
        assertEquals(60, (events().single().event as NoteOn).noteValue)
    }

    @Test
    fun noteOnWithVelocityZeroIsANoteOffOfTheSameKey() {
        preferences.transposeHeight = -3
        // 0x91 is note-on on channel 1 with velocity 0. It is routed as a note-off of key 64 - 3 =
        // 61 on the same channel.
        send(0x91, 64, 0)
        val off = events().single() as InputEvent.NoteOffInputEvent
        assertEquals(61, off.event.noteValue)
        assertEquals(1, off.event.channel)
    }

    @Test
    fun onlyTheGivenSliceOfTheBufferIsRouted() {
        // Index 0 (0x7F) lies outside every slice. Offset 1 with count 3 covers only the note-on,
        // and count 6 adds the note-off (0x80) after it.
        val data = byteArrayOf(0x7F, 0x90.toByte(), 60, 100, 0x80.toByte(), 60, 0)
        receiver.onSend(data, 1, 3, 0L)
        assertTrue(events().single() is InputEvent.NoteOnInputEvent)
        // Several messages in one buffer are all routed, in order.
        receiver.onSend(data, 1, 6, 0L)
        assertEquals(listOf(NoteOn::class.java, NoteOff::class.java), events().map { it.event!!.javaClass })
    }

    @Test
    fun sustainPedalBecomesSustainEvents() {
        // Controller 64 at value 127 turns sustain on. Value 63 turns it off.
        send(0xB0, 64, 127)
        send(0xB0, 64, 63)
        assertEquals(listOf(true, false), events().map { (it as InputEvent.SustainInputEvent).on })
    }

    @Test
    fun controllerAdjustmentIsAppliedClampedAndCounted() {
        adjustments.setRecordings(listOf(ControllerAdjustment("volume", 7, 20, 1.5f)))
        // Reading the lazy property builds the receiver now, after the adjustment is stored.
        receiver
        // The router picks the stored adjustments up in the background.
        val until = System.currentTimeMillis() + 5000
        // The loop stops at the first counted message. So the count is 1 here, and the one send
        // below makes it 2.
        while (adjustments.counts["volume"] == null && System.currentTimeMillis() < until) {
            send(0xB0, 7, 10)
            Thread.sleep(20)
        }
        assertEquals(45, (events().last().event as Controller).value)
        send(0xB0, 7, 100)
        // With the adjustment, input 100 comes out as 127, the top of the 7-bit MIDI data range.
        assertEquals(127, (events().single().event as Controller).value)
        // tracks keeps an input/output pair for each adjusted message, under the adjustment's
        // name.
        val last = adjustments.tracks["volume"]!!.last()
        assertEquals(100 to 127, last.inputValue to last.outputValue)
        assertEquals(2, adjustments.counts["volume"])
        // Other controllers pass unchanged.
        send(0xB0, 1, 100)
        assertEquals(100, (events().single().event as Controller).value)
    }

    @Test
    fun splitSendsNotesBelowTheSplitPointToTheSecondVoiceOnce() {
        preferences.shouldTransposeMidiInput = false
        preferences.singleKeyboardVoicing = InstrumentMode.Split
        // Key 50 is below the split point 60, so it goes to channel 1, and key 70 stays on 0. The
        // note-off for 50 also goes only to channel 1, so the release reaches the voice that
        // started the note.
        preferences.voiceSplitPoint = 60
        send(0x90, 50, 100)
        send(0x90, 70, 100)
        send(0x80, 50, 0)
        assertEquals(listOf(1, 0, 1), events().map { (it.event as com.leff_shadowed.midi.event.ChannelEvent).channel })
    }

    @Test
    fun dualPlaysChannelZeroOnBothVoices() {
        preferences.singleKeyboardVoicing = InstrumentMode.Dual
        // One channel-0 note-on becomes two events, channel 1 first and then channel 0.
        send(0x90, 60, 100)
        assertEquals(listOf(1, 0), events().map { (it.event as com.leff_shadowed.midi.event.ChannelEvent).channel })
    }
}
