/*
 * Base class for device pairing backends. Subclasses scan, list, accept, connect and disconnect
 * device entries. The base class holds the current device in a state flow, exposed read-only
 * through observeDevices and writable through getCurrentDeviceFlow, so subclasses publish and
 * observers read the same flow.
 */
package obnotix.android.shared.minipiano.midi3;

import java.util.List;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import obnotix.android.shared.minipiano.midi2.MidiDeviceEntry;
import obnotix.android.shared.minipiano.devicemanager.MidiDeviceManager;

public abstract class PairingController {
    /**
     * Set by the manager through setManager before any device callback runs.
     */
    public MidiDeviceManager pairing;
    /**
     * Starts as null, which means no device is current until a subclass sets a value.
     */
    private final MutableStateFlow<MidiDeviceEntry<?>> currentDevice = StateFlowKt.MutableStateFlow(null);

    public final void setManager(MidiDeviceManager manager) {
        this.pairing = manager;
    }

    public final StateFlow<MidiDeviceEntry<?>> observeDevices() {
        return this.currentDevice;
    }

    public abstract boolean accept(MidiDeviceEntry<?> deviceEntry);

    public abstract void connect(MidiDeviceEntry<?> deviceEntry);

    public abstract void disconnect(MidiDeviceEntry<?> deviceEntry);

    public abstract List<MidiDeviceEntry<?>> getDevices();

    public abstract boolean isScanning();

    public abstract void start();

    public abstract void stop();

    /**
     * This returns the same flow as observeDevices, but typed as mutable so callers can set the
     * current device.
     */
    public final MutableStateFlow<MidiDeviceEntry<?>> getCurrentDeviceFlow() {
        return this.currentDevice;
    }
}
