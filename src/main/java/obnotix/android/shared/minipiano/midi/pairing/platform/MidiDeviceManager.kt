/*
 * Pairs the app with USB and Bluetooth MIDI hardware through Android's MidiManager. Each reported
 * device is wrapped in up to two cached entries, one per direction. Connecting opens the hardware
 * asynchronously, and the open callback posted to the main looper wires it up. For an input entry,
 * the opened port feeds a MidiEventReceiver. For an output entry, a coroutine forwards every event
 * from the controller's event flow to the port. Most methods that touch the cache or connection
 * state are synchronized on the instance, and currentDeviceFlow holds the entry that is currently
 * paired.
 */
package obnotix.android.shared.minipiano.midi.pairing.platform

import android.app.Application
import android.media.midi.MidiDevice
import android.media.midi.MidiDeviceInfo
import android.media.midi.MidiDeviceStatus
import android.media.midi.MidiManager
import android.media.midi.MidiOutputPort
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.leff_shadowed.midi.event.ChannelEvent
import com.leff_shadowed.midi.event.MidiEvent
import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import nl.obnotix.android.shared.miditools.event.InputEvent
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.SettingsRepository
import obnotix.android.shared.minipiano.helper.ViewUtils
import obnotix.android.shared.minipiano.midi.MidiEventReceiver
import obnotix.android.shared.minipiano.midi2.AndroidMidiDevice
import obnotix.android.shared.minipiano.midi3.PairingController
import obnotix.android.shared.minipiano.midi2.AndroidMidiInputDevice
import obnotix.android.shared.minipiano.midi2.BluetoothMidiDevice
import obnotix.android.shared.minipiano.midi2.MidiDevice2
import obnotix.android.shared.minipiano.midi2.MidiDeviceEntry
import obnotix.android.shared.minipiano.midi2.MidiManager2
import obnotix.android.shared.minipiano.midi2.MidiOutputDevice
import obnotix.android.shared.minipiano.midi2.NativeOutputDevice
import obnotix.android.shared.minipiano.midi.device.MidiDeviceWrapper
import obnotix.android.shared.minipiano.midi.device.MidiInputPort2
import obnotix.android.shared.minipiano.playback.PianoMidiController
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.tools.analytics.AnalyticsLog

/*
Handles MIDI pairing through Android's MidiManager, for USB and bluetooth devices.
 */
open class MidiDeviceManager private constructor(
        private val application: Application,
        private val midiManager: MidiManager?,
        private val eventBus: PianoMidiController,
        private val preferences: AppPreferences,
        private val dispatcher : CoroutineDispatcher) : PairingController(), KoinComponent
{
    // Public constructor that fills in Dispatchers.IO as the dispatcher for the coroutines that
    // forward events to output devices.
    constructor(application: Application,
                midiManager: MidiManager?,
                eventBus: PianoMidiController,
                preferences: AppPreferences) : this(application, midiManager, eventBus, preferences, Dispatchers.IO)

    // No other way to match these?
    final override fun accept(device: MidiDeviceEntry<*>): Boolean {
        // Claims only entries of the two Android-backed types, so entries of other types are left
        // to other controllers.
        return device is AndroidMidiDevice || device is BluetoothMidiDevice
    }

    // Cache of entries built from MidiDeviceInfo objects, kept so the same instances, with their
    // connection state, are returned on every lookup; it is read and changed only inside
    // synchronized methods.
    private val devices = mutableListOf<AndroidMidiDevice>()

    @Synchronized
    fun getDevicesFor(device: MidiDeviceInfo) : List<AndroidMidiDevice> {
        // Entries are matched by comparing their device info with the given one.
        val deviceList = devices.filter {
            it.device == device
        }
        // Entries are built only on the first lookup. If a device reports zero ports in both
        // directions, nothing is cached, and the next call checks again.
        if (deviceList.isEmpty()) {
            val allDevices = mutableListOf<AndroidMidiDevice>()
            // A device with output ports gives MIDI to the app, so it becomes an input entry. For
            // example, a keyboard with 1 output and 1 input port yields two entries, an input one
            // and an output one.
            if (device.outputPortCount > 0) {
                allDevices.add(AndroidMidiInputDevice(device))
            }
            if (device.inputPortCount > 0) {
                allDevices.add(NativeOutputDevice(device))
            }
            this.devices.addAll(allDevices)
        }
        // Filters the cache again so that both freshly built and already cached entries come from
        // one list.
        return devices.filter { d -> d.device == device }
    }

    @Synchronized
    final override fun getDevices() : List<AndroidMidiDevice> {
        // A null manager gives an empty list; cached entries for devices that are no longer
        // reported stay in the cache but are not returned.
        val midiDevices = midiManager?.devices ?: emptyArray()
        return midiDevices.flatMap(this::getDevicesFor)
    }

    @Synchronized
    final override fun disconnect(device: MidiDeviceEntry<*>) {
        when (device) {
            is MidiDevice2 -> {
                device.linkedDevice
                // Closes the link first, then drops every cached entry sharing this device info,
                // including the entry for the other direction, so the next lookup builds fresh
                // ones.
                closeDevice(device)

                devices.removeAll { h: AndroidMidiDevice -> matchesDevice(device, h) }
            }
            else -> {}
        }
    }
    @Synchronized
    final override fun connect(device: MidiDeviceEntry<*>) {
        device::class.java.simpleName to device.deviceName
        when (device) {
            is MidiDevice2 -> {
                // Already connected?
                if (device.isConnected) {
                    return
                }
                // Marked connected before the asynchronous open, so a second connect call returns
                // early while the open is pending; a thrown exception resets the flag.
                device.isConnected = true
                if (device is AndroidMidiDevice) {
                    try {
                        // The result arrives later on the main thread, where onMidiDeviceOpened
                        // links the device, starts listening and publishes it as the current
                        // device.
                        midiManager?.openDevice(device.device, { midiDevice: MidiDevice? -> onMidiDeviceOpened(device, this, midiDevice) }, Handler(Looper.getMainLooper()))
                    } catch (e: Exception) {
                        device.isConnected = false
                    }
                    return
                }
                if (device is BluetoothMidiDevice) {
                    // Check if already paired
                    if (device.linkedDevice != null) {
                        return
                    }
                    try {
                        // For Bluetooth the callback updates the flag, wraps the opened device,
                        // starts listening and publishes it; if no port opens, the user sees a
                        // toast and the entry is closed.
                        midiManager?.openBluetoothDevice(device.device, { midiDevice: MidiDevice? ->
                            onBluetoothDeviceOpened(device, midiDevice)
                            if (midiDevice != null) {
                                device.linkedDevice = MidiDeviceWrapper(midiDevice)
                                if (startListening2(device)) {
                                    currentDeviceFlow.value = device
                                } else {
                                    ViewUtils.showToast(application, application.getString(R.string.fr))
                                    disconnect(device)
                                }
                            }
                        }, Handler(Looper.getMainLooper()))
                    } catch (e: Exception) {
                        device.isConnected = false
                    }
                    return
                }
            }
            else -> {}
        }
    }

    @Synchronized
    private fun closeDevice(device: MidiDevice2) {
        device::class.java.simpleName to device.deviceName
        // Releases the entry's own resources, then clears the link and flag so a later connect
        // opens the device again.
        device.disconnect2()
        device.linkedDevice = null
        device.isConnected = false

        // Clears the published pairing only if this entry was the one published.
        if (currentDeviceFlow.value == device) {
            currentDeviceFlow.value = null
        }
    }

    private fun startListening2(device: MidiDevice2): Boolean {
        device::class.java.simpleName to device.deviceName
        AnalyticsLog.log("startListening(" + device::class.java.simpleName + ":" + device.deviceName + ")")
        // Listening needs an opened device; without a link it returns false straight away.
        val linkedDevice = device.linkedDevice ?: return false
        // Output-port path: ports in the entry's inputPorts list are tried in order until one
        // opens. An exception stops the search at once, leaving outputPort null.
        if (device is MidiOutputDevice) {
            val inputPorts = device.inputPorts
            var outputPort: MidiOutputPort? = null
            if (inputPorts != null) {
                for (portInfo in inputPorts) {
                    try {
                        outputPort = linkedDevice.openOutputPort(portInfo)
                        if (outputPort != null) {
                            break
                        }
                    } catch (e: Exception) {
                        AnalyticsLog.logException(e)
                        break
                    }
                }
            }
            try {
                if (outputPort != null) {
                    outputPort.portNumber
                    // The receiver gets the controller and pairing callbacks plus settings
                    // resolved through Koin, and both port and receiver are stored on the entry.
                    val receiver = MidiEventReceiver(eventBus, pairing, get<AppPreferences>(), get<SettingsRepository>())
                    outputPort.connect(receiver)
                    device.outputPort = outputPort
                    device.receiver = receiver
                    return true
                }
                Log.d("NativeMidiDeviceHandler", "NativeInDevice: Failed to open port ${outputPort?.portNumber}")
            } catch (e: Exception) {
                AnalyticsLog.logException(e)
            }
        }
        // Input-port path, also reached when the output-port path above fails. The first port that
        // opens is used to send events out to the hardware.
        if (device is MidiManager2) {
            val portInfos = device.portInfos
            var inputPort: MidiInputPort2? = null
            if (portInfos != null) {
                for (portInfo in portInfos) {
                    try {
                        inputPort = linkedDevice.openInputPort(portInfo)
                        if (inputPort != null) {
                            portInfo.portNumber
                            break
                        }
                        portInfo.portNumber
                    } catch (e: Exception) {
                        AnalyticsLog.logException(e)
                        break
                    }
                }
            }
            try {
                if (inputPort != null) {
                    val realPort = inputPort
                    inputPort.toString()
                    device.activePort = realPort
                    // The channel preference is read for each event rather than once, so changes
                    // take effect without reconnecting.
                    val channelsFlow = preferences.midiOutChannelsPref.valueFlow
                    // The job is kept on the entry and runs until cancelled; true is returned as
                    // soon as it is launched, not once data has been sent.
                    device.job = CoroutineScope(dispatcher).launch {
                        // Collects so long as coroutine is active
                        try {
                            eventBus.events.collect(object : FlowCollector<InputEvent> {
                                override suspend fun emit(value: InputEvent) {
                                    try {
                                        value.toString()
                                        val event = value.event
                                        // We have an incoming event; send it to our device
                                        if (event != null) {
                                            val tmp = channelsFlow.value
                                            // A channel event is sent once per selected channel;
                                            // for example, with channels {0, 3} it goes out twice.
                                            // Other events, or an empty selection, are sent once
                                            // unchanged.
                                            if (event is ChannelEvent && !tmp.isEmpty()) {
                                                for (channel in tmp) {
                                                    sendEvent(event, realPort, channel)
                                                }
                                            } else {
                                                sendEvent(event, realPort, null)
                                            }
                                        }
                                    } catch (e: Exception) {
                                        // A failed send is logged and skipped, so one bad event
                                        // does not stop the collection.
                                        AnalyticsLog.log("MidiDeviceManager could not send event to ${device.deviceName}: $e")
                                    }
                                }
                            })
                        } catch(e2 : Throwable) {}
                    }
                    return true
                }
            } catch (e: Exception) {
                AnalyticsLog.logException(e)
            }
        }
        // Reached when neither path opened a port.
        return false
    }

    @Synchronized
    final override fun start() {
        if (!scanning) {
            // The flag keeps the callback from being registered twice across start calls.
            if (!callbackRegistered) {
                midiManager?.registerDeviceCallback(deviceCallback, Handler(Looper.getMainLooper()))
                callbackRegistered = true
            }
            scanning = true
        }
    }

    @Synchronized
    final override fun stop() {
        if (scanning) {
            scanning = false

            var paired = currentDeviceFlow.value
            if (paired != null) {
                // Stopping while paired passes the paired device to disconnect, which closes it and
                // clears the paired state.
                disconnect(paired)
            }

            // Unregistered only after any paired device is closed, so removal events are no longer
            // delivered once scanning stops.
            midiManager?.unregisterDeviceCallback(deviceCallback)
            callbackRegistered = false
        }
    }

    final override fun isScanning(): Boolean = true

    // Device callbacks run on the main looper and report changes to pairing through the cached
    // entries.
    private val deviceCallback: MidiManager.DeviceCallback =
        object : MidiManager.DeviceCallback() {
            override fun onDeviceAdded(info: MidiDeviceInfo) {
                super.onDeviceAdded(info)
                for (device in getDevicesFor(info)) {
                    pairing.onDeviceConnected(device)
                }
            }
            override fun onDeviceRemoved(info: MidiDeviceInfo) {
                super.onDeviceRemoved(info)
                // Looks up cached entries, or builds them if none exist, so pairing is told about
                // the same instances it saw when the device was added.
                for (device in getDevicesFor(info)) {
                    pairing.onDeviceDisconnected(device)
                }
            }
            override fun onDeviceStatusChanged(status: MidiDeviceStatus) {
                super.onDeviceStatusChanged(status)
            }
        }
    private var scanning = false
    private var callbackRegistered = false

    companion object {

        /**
         * Runs in the open callback; a null device means the open failed, so the entry is only
         * marked disconnected.
         */
        private fun onMidiDeviceOpened(
            device: MidiDeviceEntry<*>,
            manager: MidiDeviceManager,
            midiDevice: MidiDevice?
        ) {
            if (midiDevice == null) {
                (device as AndroidMidiDevice).isConnected = false
                return
            }
            // The wrapper becomes the entry's link, used by startListening2 to open ports.
            val midiInputPort = MidiDeviceWrapper(midiDevice)
            (device as AndroidMidiDevice).isConnected = true
            device.linkedDevice = midiInputPort
            // If no port could be opened, the user is shown a toast and the entry is closed again
            // through disconnect.
            if (manager.startListening2(device as MidiDevice2)) {
                manager.currentDeviceFlow.value = device
            } else {
                ViewUtils.showToast(manager.application, manager.application.getString(R.string.fr))
                manager.disconnect(device)
            }
        }

        private fun onBluetoothDeviceOpened(
            device: MidiDeviceEntry<*>,
            midiDevice: MidiDevice?
        ) {
            // Only updates the flag; the Bluetooth open lambda in connect does the linking and
            // listening.
            if (midiDevice == null) {
                (device as BluetoothMidiDevice).isConnected = false
            } else {
                (device as BluetoothMidiDevice).isConnected = true
            }
        }

        /**
         * Two entries match when they wrap the same device info, which is how disconnect finds
         * both directions of one device.
         */
        private fun matchesDevice(device: MidiDeviceEntry<*>, entry: AndroidMidiDevice): Boolean {
            return entry.device == device.device
        }

        @JvmStatic
        @Throws(IOException::class)
        protected fun sendEvent(event: MidiEvent, port: MidiInputPort2, integer: Int?) {
            var event = event
            // The event is cloned before the channel is changed, so the shared event from the flow
            // is not altered for other channels or other collectors.
            if (integer != null && event is ChannelEvent) {
                val clone = (event as ChannelEvent).clone() as ChannelEvent
                clone.channel = integer
                event = clone
            }
            val baos = ByteArrayOutputStream()
            // With a zero delta, the delta-time written first is a single zero byte, which the
            // drop(1) below strips. What remains is the bare MIDI message sent to the port.
            event.delta = 0
            event.writeToFile(baos, true)
            val bytes = baos.toByteArray()
            val drop = bytes.drop(1).toByteArray()
            port.send(drop, drop.size)
        }
    }
}
