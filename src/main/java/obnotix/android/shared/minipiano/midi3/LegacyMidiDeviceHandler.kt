/*
 * Connects the app to USB MIDI devices through an anonymous c_2 subclass, whose overrides keep a
 * set of wrapped input and output entries and report each one to the pairing controller as it is
 * added or removed. start() creates that object once under a lock, and stop() disconnects the
 * current device and clears it. connect() on an input entry builds a MidiRouter that receives the
 * three values from the driver callback. connect() on an output entry starts a coroutine that
 * turns each PianoMidiController event into at most three bytes for the device. disconnect()
 * undoes either case and clears currentDeviceFlow.
 */
package obnotix.android.shared.minipiano.midi3

import android.content.Context
import android.hardware.usb.UsbDevice
import jp.kshoji.driver.midi.a.b_2
import jp.kshoji.driver.midi.c.c_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.mp.KoinPlatformTools
import java.io.ByteArrayOutputStream
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.SettingsRepository
import obnotix.android.shared.minipiano.midi.MidiRouter
import obnotix.android.shared.minipiano.midi2.LegacyUsbMidiInDevice
import obnotix.android.shared.minipiano.midi2.LegacyUsbMidiOutDevice
import obnotix.android.shared.minipiano.midi2.MidiDeviceEntry
import obnotix.android.shared.minipiano.midi2.UsbMidiDevice
import obnotix.android.shared.minipiano.devicemanager.MidiDeviceManager
import obnotix.android.shared.minipiano.playback.PianoMidiController
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.tools.analytics.AnalyticsLog

class LegacyMidiDeviceHandler(private val context: Context) :
    PairingController(), KoinComponent {

    /**
     * True from the moment start() stores the driver until stop() sets it back to null.
     */
    val isDriverStarted get() = midiDriver != null

    /**
     * Non-null only between connect() and disconnect() of an input entry; while null, the
     * three-value driver callback drops its data.
     */
    private var synthesizer: MidiRouter? = null
    private var midiDriver: c_2? = null

    override fun accept(entry: MidiDeviceEntry<*>) = entry is UsbMidiDevice

    /**
     * PianoMidiController is resolved from Koin on first use, which is inside the output
     * coroutine, so the lookup runs on the IO dispatcher.
     */
    private val settingsLazy = lazy(KoinPlatformTools.defaultLazyMode()) { get<PianoMidiController>() }

    /**
     * Entries other than UsbMidiDevice are ignored entirely, matching accept().
     */
    override fun disconnect(entry: MidiDeviceEntry<*>) {
        entry.deviceName
        if (entry is UsbMidiDevice) {
            AnalyticsLog.log("LegacyMidiDeviceHandler stopListening(${entry.deviceName})")
            when (entry) {
                is LegacyUsbMidiInDevice -> {
                    // Dropping the router is enough for input, since the driver callback checks it
                    // for null on every message.
                    synthesizer = null
                }

                is LegacyUsbMidiOutDevice -> {
                    entry.job?.cancel("stopListening called")
                    entry.job = null
                    entry.midiOutputDevice.b()
                }
            }
            // Cleared for any USB entry passed in, whether or not it was the current one.
            currentDeviceFlow.value = null
        }
    }

    override fun connect(entry: MidiDeviceEntry<*>) {
        entry.deviceName
        if (entry is UsbMidiDevice) {
            entry.deviceName
            when (entry) {
                is LegacyUsbMidiInDevice -> {
                    // A new router is built on every input connect and replaces any earlier one,
                    // so only the most recently connected input feeds the router.
                    synthesizer = MidiRouter(
                        getKoin().get<PianoMidiController>(),
                        getKoin().get<MidiDeviceManager>(),
                        getKoin().get<AppPreferences>(),
                        getKoin().get<SettingsRepository>(),
                    )

                    currentDeviceFlow.value = entry
                }

                is LegacyUsbMidiOutDevice -> {
                    entry.midiOutputDevice.c()

                    // The job runs on its own IO scope and is kept on the entry, so only the
                    // cancel in disconnect ends it.
                    entry.job = CoroutineScope(Dispatchers.IO).launch {
                        // Runs until the job is cancelled; one failing event is caught below and
                        // does not end the collection.
                        settingsLazy.value.events.collect {
                            try {
                                it.toString()
                                // Delta is set to zero on the object returned by clone(), not on
                                // it.event itself, so the written bytes start with a single zero
                                // delta byte.
                                it.event?.clone()?.also { e ->
                                    val out = ByteArrayOutputStream()
                                    e.delta = 0L
                                    e.writeToFile(out, true)
                                    // Skip the zero delta-time byte written before the event data
                                    val values = out.toByteArray().drop(1).toByteArray().map { it.toInt() }
                                    // Messages longer than three bytes are dropped, and an empty
                                    // result is dropped on the next line, so only one- to
                                    // three-byte messages reach the device.
                                    if (values.size > 3) return@collect
                                    val first = values.getOrNull(0) ?: return@collect
                                    // Short messages are padded with zeros; a two-byte message
                                    // [0xC0, 0x05] is sent as first 0xC0, second 0x05 and third 0.
                                    val second = values.getOrNull(1) ?: 0x00
                                    val third = values.getOrNull(2) ?: 0x00

                                    // The bytes were widened with toInt(), so they are signed; the
                                    // mask removes the sign bits: a status byte 0x93 becomes -109,
                                    // shifts to -7 and masks to 9.
                                    val channel = (first shr 4) and (0xF)

                                    entry.midiOutputDevice.a(
                                        channel,
                                        first,
                                        second,
                                        third,
                                    )
                                }
                            } catch (e: Exception) {
                                // The entry stays connected after this; later events are still
                                // tried.
                                AnalyticsLog.log("LegacyMidiDeviceHandler could not send event to ${entry.deviceName}: $e")
                            }
                        }
                    }

                    // Published only after the job is stored on the entry, so disconnect() can
                    // find it.
                    currentDeviceFlow.value = entry
                }
            }
        }
    }

    /**
     * Filled and emptied only by the driver callbacks in start(); getDevices() returns a copied
     * list, so callers never hold the live set.
     */
    private val activeHandlers = mutableSetOf<UsbMidiDevice>()

    override fun getDevices(): List<MidiDeviceEntry<*>> = activeHandlers.toList()

    override fun start() {
        // Locking on this makes start() and stop() exclusive, so two callers cannot both see a
        // null driver and create two objects.
        synchronized(this) {
            if (midiDriver == null) {
                object : c_2(context) {
                    /**
                     * Each callback wraps the device in a new entry, so one device passed twice
                     * yields two entries in the set.
                     */
                    override fun a(device: b_2) {
                        LegacyUsbMidiInDevice(device).also {
                            activeHandlers.add(it)
                            pairing.onDeviceConnected(it)
                        }
                    }

                    override fun a(device: jp.kshoji.driver.midi.a.c_2) {
                        LegacyUsbMidiOutDevice(device).also {
                            activeHandlers.add(it)
                            pairing.onDeviceConnected(it)
                        }
                    }

                    /**
                     * The three ints are narrowed to bytes and handed to the router as a 3-byte
                     * buffer starting at offset 0; nothing happens without a connected input.
                     */
                    override fun a(device: b_2, cable: Int, note: Int, velocity: Int) {
                        synthesizer?.handleRawMidi(byteArrayOf(cable.toByte(), note.toByte(), velocity.toByte()), 0, 3)
                    }

                    /**
                     * These overrides and the single-device ones below have empty bodies, so those
                     * calls have no effect here.
                     */
                    override fun a(device: UsbDevice) {
                    }

                    override fun b(device: UsbDevice) {
                    }

                    /**
                     * Finds the entry wrapping this exact device; if none matches, nothing is
                     * removed and pairing is not told.
                     */
                    override fun b(device: b_2) {
                        activeHandlers
                            .firstOrNull { it is LegacyUsbMidiInDevice && it.midiInputDevice == device }
                            ?.also {
                                activeHandlers.remove(it)
                                pairing.onDeviceDisconnected(it)
                            }
                    }

                    override fun b(device: jp.kshoji.driver.midi.a.c_2) {
                        activeHandlers
                            .firstOrNull { it is LegacyUsbMidiOutDevice && it.midiOutputDevice == device }
                            ?.also {
                                activeHandlers.remove(it)
                                pairing.onDeviceDisconnected(it)
                            }
                    }

                    override fun c(device: b_2) {
                    }

                    override fun d(device: b_2) {
                    }

                    override fun e(device: b_2) {
                    }

                    override fun f(device: b_2) {
                    }

                    override fun g(device: b_2) {
                    }

                    override fun h(device: b_2) {
                    }

                    override fun i(device: b_2) {
                    }

                    override fun j(device: b_2) {
                    }

                    override fun k(device: b_2) {
                    }

                    override fun l(device: b_2) {
                    }

                    override fun m(device: b_2) {
                    }

                    override fun n(device: b_2) {
                    }

                    override fun o(device: b_2) {
                    }

                    override fun p(device: b_2) {
                    }

                    override fun q(device: b_2) {
                    }

                    override fun r(device: b_2) {
                    }

                    override fun s(device: b_2) {
                    }

                    override fun t(device: b_2) {
                    }

                    override fun u(device: b_2) {
                    }

                    override fun v(device: b_2) {
                    }

                    override fun w(device: b_2) {
                    }

                    override fun x(device: b_2) {
                    }
                }.also { driver ->
                    midiDriver = driver
                    // Called only after midiDriver is assigned, so isDriverStarted is already true
                    // when a() runs.
                    driver.a()
                }
            }
        }
    }

    override fun stop() {
        synchronized(this) {
            // The current device is disconnected first, which cancels an output job or drops the
            // router before b() runs on the driver.
            currentDeviceFlow.value?.also { disconnect(it) }
            midiDriver?.also {
                it.b()
                // Clearing the field lets a later start() create a fresh driver.
                midiDriver = null
            }
        }
    }

    /**
     * Always false for this handler.
     */
    override fun isScanning(): Boolean {
        return false
    }
}
