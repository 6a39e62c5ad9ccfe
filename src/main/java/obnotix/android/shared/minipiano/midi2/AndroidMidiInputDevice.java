/*
 * Platform MIDI device entry created with direction IN that also fulfils MidiOutputDevice. Besides
 * the connection flag and linked access it keeps an opened output port and a receiver. Port
 * listing and teardown are delegated to MidiOutputDevice.MidiDeviceSupport, which works only
 * through these accessors.
 */
package obnotix.android.shared.minipiano.midi2;

import android.media.midi.MidiDeviceInfo;
import android.media.midi.MidiOutputPort;

import java.util.List;

import obnotix.android.shared.minipiano.midi.MidiEventReceiver;
import obnotix.android.shared.minipiano.midi.device.MidiDeviceAccess;
import obnotix.android.shared.minipiano.midi.device.MidiPortInfo;

public final class AndroidMidiInputDevice extends AndroidMidiDevice implements MidiOutputDevice {
    /**
     * These fields shadow the private ones in AndroidMidiDevice. Every override here reads and
     * writes this class's copies, so the parent's fields stay untouched through this type.
     */
    private MidiDeviceAccess linkedDevice;
    private MidiOutputPort outputPort;
    private boolean connected;
    private MidiEventReceiver receiver;

    public AndroidMidiInputDevice(MidiDeviceInfo midiDeviceInfo) {
        super(midiDeviceInfo, PortDirection.IN);
    }

    @Override // obnotix.android.shared.minipiano.midi2.MidiDevice2
    public final boolean isConnected() {
        return this.connected;
    }

    @Override // obnotix.android.shared.minipiano.midi2.MidiOutputDevice
    public final List<MidiPortInfo> getInputPorts() {
        // Returns null when there is no linked device. Otherwise it returns the linked device's
        // output-type ports sorted by port number.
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
        // Detaches the receiver, closes the port and closes the linked device in that order,
        // clearing each field. The connected flag is not changed.
        MidiOutputDevice.MidiDeviceSupport.disconnectAll(this);
    }

    @Override // obnotix.android.shared.minipiano.midi2.MidiOutputDevice
    public final void setOutputPort(MidiOutputPort midiOutputPort) {
        this.outputPort = midiOutputPort;
    }
}
