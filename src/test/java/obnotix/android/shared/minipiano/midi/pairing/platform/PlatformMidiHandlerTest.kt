/*
 * Drives the Android MIDI output path without hardware. A MidiDeviceAccess object in the test
 * records every byte sent to its input port, plus flags for port and device closing.
 * openedOutDevice links that object to the handler's entry and calls the private startListening2
 * by reflection. After that, events emitted on the bus should appear as bytes at the port. Koin
 * holds only the app resources and is stopped after each test.
 */
package obnotix.android.shared.minipiano.midi.pairing.platform

import android.app.Application
import android.media.midi.MidiDeviceInfo
import android.media.midi.MidiOutputPort
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.leff_shadowed.midi.event.NoteOn
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import nl.obnotix.android.shared.miditools.addons.MidiDeviceRegistry
import nl.obnotix.android.shared.miditools.event.EventSource
import nl.obnotix.android.shared.miditools.event.InputEvent
import obnotix.android.shared.minipiano.AppEnvironment
import obnotix.android.shared.minipiano.midi.device.DeviceStateHolder
import obnotix.android.shared.minipiano.midi.device.MidiDeviceAccess
import obnotix.android.shared.minipiano.midi.device.MidiInputPort2
import obnotix.android.shared.minipiano.midi.device.MidiPortInfo
import obnotix.android.shared.minipiano.midi2.MidiDevice2
import obnotix.android.shared.minipiano.midi2.MidiDeviceEntry
import obnotix.android.shared.minipiano.midi2.MidiManager2
import obnotix.android.shared.minipiano.midi2.PortDirection
import obnotix.android.shared.minipiano.playback.PianoMidiController
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.visualpiano.DefaultDispatcherProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext.stopKoin
import org.koin.core.context.startKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Android-MIDI handler sending the bus's events to an OUT device, driven at its MidiDeviceAccess seam. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlatformMidiHandlerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    init {
        // Kotlin runs init blocks and property initializers in declaration order, so Koin is
        // running before the preferences and handler below are built.
        startKoin { modules(module { single { app.resources } }) }
    }
    private val preferences = AppPreferences(app, PreferenceManager.getDefaultSharedPreferences(app), DeviceStateHolder(), AppEnvironment(app))
    private val bus = MutableSharedFlow<InputEvent>()
    private val handler = MidiDeviceManager(app, null, PianoMidiController(app, preferences, MidiDeviceRegistry(app), bus, DefaultDispatcherProvider()), preferences)

    // A synthesizer with two input ports, as the MIDI service describes it.
    private val info = MidiDeviceInfo(MidiDeviceInfo.TYPE_USB, 7, 2, 0, arrayOf("a", "b"), arrayOf(), Bundle().apply { putString("name", "Synth") }, false, 0)
    private val sent = mutableListOf<List<Int>>()
    private var portClosed = false
    private var deviceClosed = false
    /**
     * Each send stores the first count bytes as unsigned values, so 0x92 is kept as 146. The list
     * is locked because awaitSent reads and clears it from the test thread.
     */
    private val access = object : MidiDeviceAccess {
        override fun getInfo(): MidiDeviceInfo = this@PlatformMidiHandlerTest.info
        override fun openInputPort(portInfo: MidiPortInfo) = object : MidiInputPort2 {
            override fun send(data: ByteArray, count: Int) {
                synchronized(sent) { sent.add(data.take(count).map { it.toInt() and 0xFF }) }
            }
            override fun close() { portClosed = true }
        }
        // No output port is offered, so this device only receives.
        override fun openOutputPort(portInfo: MidiPortInfo): MidiOutputPort? = null
        override fun close() { deviceClosed = true }
    }

    @After
    fun tearDown() = stopKoin()

    private fun openedOutDevice(): MidiDeviceEntry<*> {
        // info has two input ports and no output ports, so getDevicesFor gives exactly one entry.
        val device = handler.getDevicesFor(info).single()
        (device as MidiManager2).linkedDevice = access
        // What the MIDI service's open callback does once the device is open.
        val listen = MidiDeviceManager::class.java.getDeclaredMethod("startListening2", MidiDevice2::class.java)
        listen.isAccessible = true
        // The bus has no replay, so anything emitted before the handler subscribes is lost. That
        // is why the code waits for a subscriber before returning.
        assertTrue(listen.invoke(handler, device) as Boolean)
        val until = System.currentTimeMillis() + 5000
        while (bus.subscriptionCount.value == 0 && System.currentTimeMillis() < until) Thread.sleep(10)
        return device
    }

    /**
     * emit suspends, so it is called from runBlocking.
     */
    private fun play(note: Int) = runBlocking {
        bus.emit(InputEvent.NoteOnInputEvent(false, 1f, EventSource.KeyboardTouch, NoteOn(0L, 0, note, 100)))
    }

    private fun awaitSent(count: Int): List<List<Int>> {
        val until = System.currentTimeMillis() + 5000
        while (synchronized(sent) { sent.size } < count && System.currentTimeMillis() < until) Thread.sleep(10)
        // Returns whatever arrived, which may be fewer than count after 5 s. It clears the list so
        // the next call sees only new messages.
        return synchronized(sent) { sent.toList().also { sent.clear() } }
    }

    @Test
    fun devicesAreListedByDirection() {
        // One input and one output port give two entries, IN then OUT.
        val both = MidiDeviceInfo(MidiDeviceInfo.TYPE_USB, 8, 1, 1, arrayOf("in"), arrayOf("out"), Bundle(), false, 0)
        assertEquals(listOf(PortDirection.IN, PortDirection.OUT), handler.getDevicesFor(both).map { it.direction })
        // The entries are kept, so the service's callbacks see the same objects.
        assertEquals(handler.getDevicesFor(both), handler.getDevicesFor(both))
        // The handler accepts the IN entry.
        assertTrue(handler.accept(handler.getDevicesFor(both)[0]))
    }

    @Test
    fun busEventsGoToTheOutDeviceOnEachChosenChannel() {
        // A channel-0 note-on for key 60 is sent once per chosen channel, as status 0x92 and 0x95,
        // with velocity 100 unchanged.
        preferences.midiOutChannels = listOf(2, 5)
        openedOutDevice()
        play(60)
        assertEquals(listOf(listOf(0x92, 60, 100), listOf(0x95, 60, 100)), awaitSent(2))
        // With no channel chosen the event goes out on its own channel.
        preferences.midiOutChannels = emptyList()
        play(64)
        assertEquals(listOf(listOf(0x90, 64, 100)), awaitSent(1))
    }

    @Test
    fun disconnectClosesTheDevice() {
        val device = openedOutDevice()
        // This device is made current directly, so the test can check that only its own disconnect
        // clears it.
        handler.currentDeviceFlow.value = device
        // Another device's disconnect leaves this one current.
        handler.disconnect(handler.getDevicesFor(MidiDeviceInfo(MidiDeviceInfo.TYPE_USB, 9, 1, 0, arrayOf("x"), arrayOf(), Bundle(), false, 0)).single())
        assertEquals(device, handler.currentDeviceFlow.value)
        // Disconnecting the current device closes both port and device, unlinks it, marks it
        // disconnected and clears the current device. A bus event 100 ms later must then send
        // nothing.
        handler.disconnect(device)
        assertTrue(portClosed && deviceClosed)
        assertNull((device as MidiManager2).linkedDevice)
        assertFalse(device.isConnected)
        assertNull(handler.currentDeviceFlow.value)
        play(60)
        Thread.sleep(100)
        assertTrue(sent.isEmpty())
    }
}
