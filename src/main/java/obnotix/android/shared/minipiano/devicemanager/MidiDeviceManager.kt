/*
 * Keeps a single active MIDI connection across a list of PairingController handlers, each of which
 * reports its own devices. At construction every handler is given this manager, and its
 * observeDevices flow is collected on an IO scope. Each emitted device, or null, becomes the
 * current device in DeviceStateHolder and is announced with a toast and an analytics report.
 * Handlers call back onDeviceConnected and onDeviceDisconnected, which rebuild the merged list
 * published on devicesFlow and may start auto-connect. Connect, disconnect, refresh and
 * auto-connect are @Synchronized on the manager, and connectDevice first disconnects the current
 * device.
 */
package obnotix.android.shared.minipiano.devicemanager

import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import pelrofen.PelroFenManager
import nl.obnotix.android.shared.miditools.sinks.MidiSinkFanout
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.helper.ViewUtils
import obnotix.android.shared.minipiano.midi2.AndroidMidiDevice
import obnotix.android.shared.minipiano.midi2.BluetoothMidiDevice
import obnotix.android.shared.minipiano.midi2.MidiDeviceEntry
import obnotix.android.shared.minipiano.midi2.PortDirection
import obnotix.android.shared.minipiano.midi2.UsbMidiDevice
import obnotix.android.shared.minipiano.midi.device.DeviceStateHolder
import obnotix.android.shared.minipiano.midi3.PairingController
import obnotix.android.shared.minipiano.midi3.LegacyMidiDeviceHandler
import obnotix.android.shared.minipiano.playback.PianoMidiController
import obnotix.android.shared.minipiano.preferences.BooleanPreference
import obnotix.android.shared.minipiano.service.MidiForegroundService
import obnotix.android.shared.tools.analytics.AnalyticsLog
import obnotix.android.shared.tools.analytics.reporter.AnalyticsReporter
import obnotix.android.shared.tools.analytics.reporter.AnalyticsReporter.ConnectionType
import obnotix.android.shared.tools.analytics.reporter.AnalyticsReporter.Direction

/**
 * Manages the MIDI devices reported by the device handlers and the active connection.
 */
class MidiDeviceManager(private val context: Context, private val devices : List<PairingController>, private val deviceRepository: DeviceStateHolder) : KoinComponent {
    /**
     * Null until setRunMode is called; only the Background value changes behaviour, in
     * disconnectDevice.
     */
    private var runMode: RunMode? = null

    private var connecting: Boolean = false
    /**
     * SupervisorJob keeps one failing child (a collector, toast or analytics call) from cancelling
     * the others; the IO dispatcher is why UI work switches to Main explicitly.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Snapshot from the last refreshDevices; autoConnect chooses only from this list, which is why
     * startDevices and onDeviceConnected refresh before auto-connecting.
     */
    private var connectedDevices: List<MidiDeviceEntry<*>> = mutableListOf()
    /**
     * Holds the same list instance as connectedDevices and is replaced as a whole on each refresh.
     */
    val devicesFlow: MutableStateFlow<List<MidiDeviceEntry<*>>> = MutableStateFlow(emptyList())
    /**
     * Read from shared preferences on every access through the property below; defaults to false.
     */
    private val keepDeviceActivePref = BooleanPreference(PreferenceManager.getDefaultSharedPreferences(context), "midi_keep_active", false)
    private var keepDeviceActiveWhenScreenOff
        get() = keepDeviceActivePref.currentValue
        set(value) = keepDeviceActivePref.setValue(value)
    /**
     * Defaults to true; this class only stores and returns it.
     */
    private val velocityPref = BooleanPreference(PreferenceManager.getDefaultSharedPreferences(context), "midi_velocity", true)
    private var velocityEnabled
        get() = velocityPref.currentValue
        set(value) = velocityPref.setValue(value)
    private val analytics by inject<AnalyticsReporter>()
    private val engine by inject<PianoMidiController>()
    /**
     * Used after every handled disconnect to silence notes that may still be sounding.
     */
    private val midiHelper = MidiSinkFanout()

    enum class RunMode {
        Foreground,
        Background,
    }

    /**
     * Each collector runs until the scope is cancelled and calls handleDeviceChange on an IO
     * thread, outside the manager's lock.
     */
    init {
        for (device in devices) {
            device.setManager(this)
            scope.launch {
                device.observeDevices().onEach { changed ->
                    handleDeviceChange(changed)
                }.collect()
            }
        }
    }

    fun getContext(): Context = context

    fun setRunMode(mode: RunMode?) {
        runMode = mode
    }

    /**
     * A null emission means the current device went away; a non-null one replaces the current
     * device, is announced, and is reported with its connection type and direction.
     */
    private fun handleDeviceChange(device: MidiDeviceEntry<*>?) {
        if (device != null) {
            val name = device::class.java.simpleName
            val deviceName = device.getDeviceName()
        }
        // Read before setCurrent overwrites it, so the disconnect toast can still name the device
        // that was lost.
        val currentDevice = deviceRepository.getCurrent()
        if (device == null) {
            if (currentDevice != null) {
                val message = context.getString(R.string.midi_device_disconnected).format(currentDevice.getDisplayName())
                // The launch keeps the IO collector from waiting on the main thread while the
                // toast is shown.
                scope.launch {
                    withContext(Dispatchers.Main) {
                        ViewUtils.showToast(context, message)
                    }
                }
            }
        }
        deviceRepository.setCurrent(device)
        if (device != null) {
            val message = context.getString(R.string.midi_device_connected).format(device.getDisplayName())
            scope.launch {
                withContext(Dispatchers.Main) {
                    ViewUtils.showToast(context, message)
                }
            }
        }
        if (device != null) {
            try {
                // Any subclass outside these three throws here, and the catch below logs it, so no
                // report is sent for that device.
                val connType: ConnectionType = when (device) {
                    is UsbMidiDevice -> {
                        ConnectionType.LegacyUsb
                    }
                    is BluetoothMidiDevice -> {
                        ConnectionType.Bluetooth
                    }
                    is AndroidMidiDevice -> {
                        ConnectionType.Usb
                    }
                    else -> throw IllegalArgumentException()
                }
                val direction: Direction = when (device.getDirection()) {
                    PortDirection.IN -> Direction.In
                    PortDirection.OUT -> Direction.Out
                }
                var connectionType = connType
                // Bluetooth MIDI devices can also be exposed as AndroidMidiDevice;
                // they are recognized by a property key that mentions bluetooth
                if (device is AndroidMidiDevice) {
                    // Counts property keys whose lowercase form contains "bluetooth"; for example,
                    // keys {"name", "Bluetooth_Device"} give 1, turning Usb into Bluetooth.
                    val bluetoothKeys = device.getDevice().properties.keySet().count {
                        it.lowercase(Locale.ROOT).contains("bluetooth")
                    }
                    if (bluetoothKeys > 0) {
                        connectionType = ConnectionType.Bluetooth
                    }
                }
                // Runs in its own coroutine, so an exception thrown by reportMidiDevice is not
                // reached by the catch below.
                scope.launch {
                    analytics.reportMidiDevice(
                        device.getManufacturer(),
                        device.getProductName(),
                        device.getDeviceName(),
                        connectionType,
                        direction
                    )
                }
            } catch (t: Throwable) {
                // Logging is itself guarded; if it throws, that second exception is logged
                // instead.
                try { AnalyticsLog.logException(t) } catch (e: Exception) { AnalyticsLog.logException(e) }
            }
        }
    }

    fun isConnecting(): Boolean = connecting

    /**
     * Only handlers whose isScanning() is true are started; the list is then rebuilt and
     * auto-connect may pick a device.
     */
    fun startDevices() {
        for (dado in devices) {
            if (dado.isScanning()) {
                dado.start()
            }
        }
        refreshDevices()
        autoConnect()
    }

    /**
     * Stops every handler regardless of state, then republishes whatever the handlers now report.
     */
    fun stopDevices() {
        for (dado in devices) {
            dado.stop()
        }
        refreshDevices()
    }

    /**
     * Restarts the drivers of all legacy device handlers.
     */
    @Synchronized
    fun restartLegacyDevices() {
        // Other handler kinds are left alone; a started legacy driver gets a stop-start cycle, and
        // a stopped one is only started. The device list is not refreshed here.
        for (dado in devices) {
            if (dado is LegacyMidiDeviceHandler) {
                if (dado.isDriverStarted) {
                    dado.stop()
                }
                dado.start()
            }
        }
    }

    /**
     * With auto-connect off the user only sees an "available" toast; with it on, autoConnect runs
     * but connects only if no device is current. The argument is used only for the toast text.
     */
    @Synchronized
    fun onDeviceConnected(device: MidiDeviceEntry<*>) {
        val autoConnect = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("midi_autoconnect", true)
        if (!autoConnect) {
            val message = context.getString(R.string.midi_device_available).format(device.getDisplayName())
            scope.launch {
                withContext(Dispatchers.Main) {
                    ViewUtils.showToast(context, message)
                }
            }
        }
        refreshDevices()
        autoConnect()
    }

    /**
     * Equality with the current device decides whether the active connection is torn down before
     * the list is rebuilt.
     */
    @Synchronized
    fun onDeviceDisconnected(device: MidiDeviceEntry<*>) {
        if (device == deviceRepository.getCurrent()) {
            disconnectActive()
        }
        refreshDevices()
    }

    /**
     * The first handler in constructor order whose accept returns true wins; null makes callers
     * skip the device entirely.
     */
    private fun findHandler(device: MidiDeviceEntry<*>): PairingController? {
        for (handler in devices) {
            if (handler.accept(device)) {
                return handler
            }
        }
        return null
    }

    /**
     * Does nothing if auto-connect is off or a device is already current. An exact label match
     * with the stored name wins regardless of direction; for example, stored "Keys A" with [Keys B
     * (IN), Keys A (OUT)] connects Keys A. Passing rememberDevice=false keeps automatic choices
     * from overwriting the stored name.
     */
    @Synchronized
    private fun autoConnect() {
        val shouldAutoConnect = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("midi_autoconnect", true)
        if (shouldAutoConnect && deviceRepository.getCurrent() == null) {
            val preferredName =
                PreferenceManager.getDefaultSharedPreferences(context).getString("midi_autoconnect_device_name", null)
            for (device in connectedDevices) {
                if (device.getLabel() == preferredName) {
                    val label = device.getLabel()
                    connectDevice(device, false)
                    return
                }
            }
            // If the preferred device name wasn't found, fall back to the first device with an IN port
            if (connectedDevices.isNotEmpty()) {
                val fallback = connectedDevices.firstOrNull { it.getDirection() == PortDirection.IN }
                if (fallback != null) {
                    val label = fallback.getLabel()
                    connectDevice(fallback, false)
                }
            }
        }
    }

    @Synchronized
    private fun refreshDevices() {
        // Concatenates in handler order and keeps duplicates across handlers.
        val all = mutableListOf<MidiDeviceEntry<*>>()
        for (handler in devices) {
            all.addAll(handler.getDevices())
        }
        connectedDevices = all
        devicesFlow.value = all
    }

    /**
     * Reset events go out before the handler disconnects; a failure in either is logged and the
     * remaining steps still run. If no handler accepts the device, nothing happens, not even a
     * refresh.
     */
    @Synchronized
    fun disconnectDevice(device: MidiDeviceEntry<*>) {
        val handler = findHandler(device)
        if (handler != null) {
            try {
                engine.sendResetEvents()
                handler.disconnect(device)
            } catch (e: Exception) {
                AnalyticsLog.logException(e)
            }
            midiHelper.allNotesOff()
            // Only in Background with keep-active on is the sampler paused, every handler stopped
            // and the foreground service stopped.
            if (runMode == RunMode.Background) {
                if (keepDeviceActiveWhenScreenOff) {
                    val sampler = PelroFenManager.getSampler()
                    sampler?.pauseAsync()
                    stopDevices()
                    try {
                        context.stopService(Intent(context, MidiForegroundService::class.java))
                    } catch (e: Exception) {
                        AnalyticsLog.logException(e)
                    }
                }
            }
            refreshDevices()
        }
    }

    @Synchronized
    private fun disconnectActive() {
        val active = deviceRepository.getCurrent()
        if (active != null) {
            disconnectDevice(active)
        }
    }

    /**
     * The old device is disconnected even when no handler accepts the new one. The repository is
     * not updated here; the only setCurrent in this class is in handleDeviceChange, fed by the
     * handlers' flows.
     */
    @Synchronized
    fun connectDevice(device: MidiDeviceEntry<*>, rememberDevice: Boolean) {
        disconnectActive()
        val handler = findHandler(device)
        if (handler != null) {
            handler.connect(device)
            // The stored label is what autoConnect compares against on later starts.
            if (rememberDevice) {
                val deviceName = device.getLabel()
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("midi_autoconnect_device_name", deviceName)
                    .apply()
            }
        }
    }

    /**
     * Uses the same key and default true as every other read of this setting.
     */
    fun isAutoConnectEnabled(): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean("midi_autoconnect", true)

    /**
     * SharedPreferences.apply updates the in-memory value at once, so autoConnect sees the new
     * setting. Turning it on may connect immediately from the last snapshot; turning it off
     * disconnects nothing.
     */
    fun setAutoConnectEnabled(enabled: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean("midi_autoconnect", enabled)
            .apply()
        autoConnect()
    }

    fun setKeepDeviceActive(value: Boolean) {
        keepDeviceActiveWhenScreenOff = value
    }

    fun isKeepDeviceActive(): Boolean = keepDeviceActiveWhenScreenOff

    /**
     * True only when a device is current and keep-active is on.
     */
    fun shouldKeepServiceAlive(): Boolean {
        return deviceRepository.getCurrent() != null && keepDeviceActiveWhenScreenOff
    }

    fun setVelocityEnabled(enabled: Boolean) {
        velocityEnabled = enabled
    }

    fun isVelocityEnabled(): Boolean = velocityEnabled

    fun hasConnectedDevice(): Boolean = deviceRepository.getCurrent() != null
}
