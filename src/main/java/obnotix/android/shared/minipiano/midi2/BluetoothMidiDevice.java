/*
 * Entry for a Bluetooth MIDI device, always with direction IN. Its display names come from the
 * Bluetooth device name. Like the platform input entry, it stores the connection flag, linked
 * device access, output port and receiver, and delegates port listing and teardown to
 * MidiOutputDevice.MidiDeviceSupport.
 */
package obnotix.android.shared.minipiano.midi2;

import android.bluetooth.BluetoothDevice;
import android.media.midi.MidiOutputPort;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import obnotix.android.shared.minipiano.midi.MidiEventReceiver;
import obnotix.android.shared.minipiano.midi.device.MidiDeviceAccess;
import obnotix.android.shared.minipiano.midi.device.MidiPortInfo;

public final class BluetoothMidiDevice extends MidiDeviceEntry<BluetoothDevice> implements MidiOutputDevice {
    private MidiDeviceAccess linkedDevice;
    private MidiOutputPort outputPort;
    private MidiEventReceiver receiver;
    private boolean connected;

    static {
        new BluetoothDeviceNames((byte) 0);
    }

    public static final class BluetoothDeviceNames {
        private BluetoothDeviceNames() {
        }

        public BluetoothDeviceNames(byte marker) {
            this();
        }

        /**
         * Returns the device's name, or "" when getName throws or returns null. The null check's
         * exception is caught by the same catch block, so callers always receive a non-null
         * string.
         */
        public static String readDeviceName(BluetoothDevice bluetoothDevice) {
            Intrinsics.checkNotNullParameter(bluetoothDevice, "");
            try {
                String name = bluetoothDevice.getName();
                Intrinsics.checkNotNullExpressionValue(name, "");
                return name;
            } catch (Exception exception) {
                return "";
            }
        }
    }

    public BluetoothMidiDevice(BluetoothDevice bluetoothDevice) {
        // The name is read twice, once as productName and once as deviceName. Manufacturer is ""
        // and deviceId is fixed at 100. With a blank manufacturer and a non-blank name, the
        // subtitle is the name itself. For example, "Keys" gives the label "MIDI IN - Keys".
        // Because every Bluetooth entry shares id 100, equality depends on the name and the
        // wrapped BluetoothDevice.
        super(BluetoothDeviceNames.readDeviceName(bluetoothDevice), "", BluetoothDeviceNames.readDeviceName(bluetoothDevice), 100, bluetoothDevice, PortDirection.IN);
    }

    @Override // obnotix.android.shared.minipiano.midi2.MidiDevice2
    public final boolean isConnected() {
        return this.connected;
    }

    @Override // obnotix.android.shared.minipiano.midi2.MidiOutputDevice
    public final List<MidiPortInfo> getInputPorts() {
        // Yields null until a linked device with port info has been set.
        return MidiOutputDevice.MidiDeviceSupport.listInputPorts(this);
    }

    @Override // obnotix.android.shared.minipiano.midi2.MidiDevice2
    public final MidiDeviceAccess getLinkedDevice() {
        return this.linkedDevice;
    }

    @Override // obnotix.android.shared.minipiano.midi2.MidiDevice2
    public final MidiEventReceiver getReceiver() {
        return this.receiver;
    }

    @Override // obnotix.android.shared.minipiano.midi2.MidiOutputDevice
    public final MidiOutputPort getOutputPort() {
        return this.outputPort;
    }

    @Override // obnotix.android.shared.minipiano.midi2.MidiDevice2
    public final void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Override // obnotix.android.shared.minipiano.midi2.MidiDevice2
    public final void setLinkedDevice(MidiDeviceAccess midiDeviceAccess) {
        this.linkedDevice = midiDeviceAccess;
    }

    @Override // obnotix.android.shared.minipiano.midi2.MidiDevice2
    public final void setReceiver(MidiEventReceiver midiEventReceiver) {
        this.receiver = midiEventReceiver;
    }

    @Override // obnotix.android.shared.minipiano.midi2.MidiDevice2
    public final void disconnect2() {
        // Runs the shared teardown. After it, the receiver, output port and linked device are
        // null, so a repeated call does nothing.
        MidiOutputDevice.MidiDeviceSupport.disconnectAll(this);
    }

    @Override // obnotix.android.shared.minipiano.midi2.MidiOutputDevice
    public final void setOutputPort(MidiOutputPort midiOutputPort) {
        this.outputPort = midiOutputPort;
    }
}
