/*
 * Base entry for a device reported by the platform MIDI service. The constructor turns the
 * MidiDeviceInfo properties into the names MidiDeviceEntry uses for its labels. It also keeps the
 * MidiDevice2 connection flag and linked device access handed in by whoever opens the device.
 */
package obnotix.android.shared.minipiano.midi2;

import android.media.midi.MidiDeviceInfo;

import obnotix.android.shared.minipiano.midi.device.MidiDeviceAccess;

public abstract class AndroidMidiDevice extends MidiDeviceEntry<MidiDeviceInfo> implements MidiDevice2 {
    private MidiDeviceAccess linkedDevice;
    private boolean connected;

    static {
        new AndroidMidiDeviceCompanion((byte) 0);
    }

    @Override // obnotix.android.shared.minipiano.midi2.MidiDevice2
    public boolean isConnected() {
        return this.connected;
    }

    @Override // obnotix.android.shared.minipiano.midi2.MidiDevice2
    public MidiDeviceAccess getLinkedDevice() {
        return this.linkedDevice;
    }

    @Override // obnotix.android.shared.minipiano.midi2.MidiDevice2
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Override // obnotix.android.shared.minipiano.midi2.MidiDevice2
    public void setLinkedDevice(MidiDeviceAccess midiDeviceAccess) {
        this.linkedDevice = midiDeviceAccess;
    }

    public static final class AndroidMidiDeviceCompanion {
        private AndroidMidiDeviceCompanion() {
        }

        public AndroidMidiDeviceCompanion(byte marker) {
            this();
        }
    }

    public AndroidMidiDevice(MidiDeviceInfo midiDeviceInfo, PortDirection portDirection) {
        // Product, manufacturer and name properties become productName, manufacturer and
        // deviceName, with "" substituted when a property is missing. This satisfies the parent's
        // non-null checks. The info id becomes deviceId, which takes part in equality.
        super(midiDeviceInfo.getProperties().getString("product") == null ? "" : midiDeviceInfo.getProperties().getString("product"), midiDeviceInfo.getProperties().getString("manufacturer") == null ? "" : midiDeviceInfo.getProperties().getString("manufacturer"), midiDeviceInfo.getProperties().getString("name") == null ? "" : midiDeviceInfo.getProperties().getString("name"), midiDeviceInfo.getId(), midiDeviceInfo, portDirection);
    }
}
