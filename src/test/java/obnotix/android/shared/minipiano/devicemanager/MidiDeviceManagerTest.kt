/*
 * Exercises MidiDeviceManager against a USB keyboard that is registered with Robolectric's
 * UsbManager shadow, using a Koin graph the test starts itself. A rescan through
 * restartLegacyDevices fills devicesFlow with one entry per MIDI port. Connection changes show up
 * in DeviceStateHolder.current, and they land there asynchronously, so awaitCurrent polls for
 * them. Auto-connect picks an IN port on its own, but it picks an OUT port only when that port's
 * label is stored under midi_autoconnect_device_name. Silence events are read back from the bus's
 * replay cache.
 */
package obnotix.android.shared.minipiano.devicemanager

import android.app.Application
import android.content.Context
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.MutableSharedFlow
import nl.obnotix.android.shared.miditools.addons.MidiDeviceRegistry
import nl.obnotix.android.shared.miditools.event.InputEvent
import obnotix.android.shared.minipiano.AppEnvironment
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.MidiAdjustmentRepository
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.SettingsRepository
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodel.SettingsViewModel2
import obnotix.android.shared.minipiano.midi.device.DeviceStateHolder
import obnotix.android.shared.minipiano.midi2.MidiDeviceEntry
import obnotix.android.shared.minipiano.midi2.PortDirection
import obnotix.android.shared.minipiano.midi3.LegacyMidiDeviceHandler
import obnotix.android.shared.minipiano.playback.PianoMidiController
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.visualpiano.DefaultDispatcherProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext.stopKoin
import org.koin.core.context.startKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Devices found by a handler reach the device list, get auto-connected and disconnected through the manager. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MidiDeviceManagerTest {
    /**
     * With a plain Application in the Config, the graph comes from the startKoin below, with one
     * legacy USB handler as the manager's only source.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The replay buffer keeps the 16 latest events, so the test can inspect what was emitted
     * without running a collector.
     */
    private val bus = MutableSharedFlow<InputEvent>(replay = 16)
    /**
     * Koin is started in a field initializer, once for each test instance; tearDown stops it so
     * the next instance can start it again.
     */
    private val koin = startKoin {
        modules(module {
            single { app.resources }
            single { DeviceStateHolder() }
            single { AppPreferences(app, PreferenceManager.getDefaultSharedPreferences(app), get(), AppEnvironment(app)) }
            single { PianoMidiController(app, get(), MidiDeviceRegistry(app), bus, DefaultDispatcherProvider()) }
            single<SettingsRepository> { MidiAdjustmentRepository(get()) }
            single { MidiDeviceManager(app, listOf(LegacyMidiDeviceHandler(app)), get()) }
        })
    }.koin
    private val holder = koin.get<DeviceStateHolder>()
    private val manager = koin.get<MidiDeviceManager>()

    @After
    fun tearDown() = stopKoin()

    /** The host's part: a class-compliant USB keyboard with MIDI endpoints (0x81 in, 0x02 out). */
    private fun plugInKeyboard(vararg endpoints: Int = intArrayOf(0x81, 0x02)) {
        // Each endpoint address becomes one port. With only 0x02, as one test passes, the manager
        // lists a single OUT entry.
        val midi = UsbInterface(0, 0, "MIDI", 1, 3, 0).apply { setEndpoints(endpoints.map { UsbEndpoint(it, 2, 64, 0) }.toTypedArray()) }
        val configuration = UsbConfiguration(1, "", 0, 0).apply { setInterfaces(arrayOf(midi)) }
        // "Maker" and "Keys" are the manufacturer and product names, and they appear in the port
        // labels, as in "MIDI IN - Maker Keys - Legacy USB".
        val device = UsbDevice.Builder("/dev/bus/usb/001/002", 0x1234, 0x5678, 0, 0, 0, "Maker", "Keys", "1.0", arrayOf(configuration), "1", false, false, false, false, false)
            .build(object : IUsbSerialReader.Stub() { override fun getSerial(packageName: String?) = "1" })
        // The false argument is the shadow's permission flag for the device.
        shadowOf(app.getSystemService(Context.USB_SERVICE) as UsbManager).addOrUpdateUsbDevice(device, false)
    }

    /**
     * Connections settle on other threads, so this polls every 10 ms for up to 5 s. The final
     * assertEquals then reports the actual value if time ran out.
     */
    private fun awaitCurrent(expected: MidiDeviceEntry<*>?) {
        val until = System.currentTimeMillis() + 5000
        while (holder.current != expected && System.currentTimeMillis() < until) Thread.sleep(10)
        assertEquals(expected, holder.current)
    }

    @Test
    fun foundDevicesAreListedAndTheInDeviceIsAutoConnected() {
        plugInKeyboard()
        // The test reads devicesFlow right after this call, so it relies on the rescan having
        // filled the list by the time the call returns.
        manager.restartLegacyDevices()
        val devices = manager.devicesFlow.value
        // The labels are sorted because the order of the listed ports is not what is under test.
        assertEquals(listOf("MIDI IN - Maker Keys - Legacy USB", "MIDI OUT - Maker Keys - Legacy USB"), devices.map { it.label }.sorted())
        val input = devices.single { it.direction == PortDirection.IN }
        awaitCurrent(input)
        assertTrue(manager.hasConnectedDevice())

        manager.disconnectDevice(input)
        awaitCurrent(null)
        // Disconnecting emits a SilenceAllInputEvent on the bus, and the replay cache still holds
        // it.
        assertTrue(bus.replayCache.any { it is InputEvent.SilenceAllInputEvent })
    }

    @Test
    fun anOutDeviceIsAutoConnectedOnlyWhenRemembered() {
        plugInKeyboard(0x02)
        manager.restartLegacyDevices()
        assertEquals(PortDirection.OUT, manager.devicesFlow.value.single().direction)
        // The sleep gives any auto-connect a chance to run before the test asserts that none
        // happened.
        Thread.sleep(100)
        assertNull(holder.current)

        // commit writes synchronously, so the rescan that follows already sees the remembered
        // label.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("midi_autoconnect_device_name", "MIDI OUT - Maker Keys - Legacy USB").commit()
        manager.restartLegacyDevices()
        awaitCurrent(manager.devicesFlow.value.single())
    }

    @Test
    fun nothingIsConnectedWithAutoConnectOff() {
        manager.setAutoConnectEnabled(false)
        plugInKeyboard()
        manager.restartLegacyDevices()
        // With auto-connect off, both ports are still listed; only the connecting is skipped.
        assertEquals(2, manager.devicesFlow.value.size)
        Thread.sleep(100)
        assertNull(holder.current)
        // A user's click connects and remembers the device.
        val output = manager.devicesFlow.value.single { it.direction == PortDirection.OUT }
        // With true as the second argument, the manager stores the label under the auto-connect
        // key, as the last assertion checks.
        manager.connectDevice(output, true)
        awaitCurrent(output)
        assertEquals(output.label, PreferenceManager.getDefaultSharedPreferences(app).getString("midi_autoconnect_device_name", null))
    }

    @Test
    fun aClickConnectsADeviceAndASecondClickDisconnectsIt() {
        manager.setAutoConnectEnabled(false)
        plugInKeyboard()
        manager.restartLegacyDevices()
        // The view model's settings list holds the same entries the manager lists. Clicking a
        // channel toggles its connection, so the same click is used once to connect and once to
        // disconnect.
        val viewModel = SettingsViewModel2(manager, koin.get(), holder)
        val input = viewModel.settings.value.single { it.direction == PortDirection.IN }
        viewModel.onChannelClicked(input)
        awaitCurrent(input)
        viewModel.onChannelClicked(input)
        awaitCurrent(null)
    }
}
