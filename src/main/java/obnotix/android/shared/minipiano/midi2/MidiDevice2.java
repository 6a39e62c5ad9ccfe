/*
 * Connection contract for a MIDI device entry. It covers the connected flag, the linked device
 * access, the event receiver, a name and a disconnect operation. Implementing entries inherit
 * getDeviceName from MidiDeviceEntry.
 */
package obnotix.android.shared.minipiano.midi2;

import obnotix.android.shared.minipiano.midi.MidiEventReceiver;
import obnotix.android.shared.minipiano.midi.device.MidiDeviceAccess;

public interface MidiDevice2 {
    MidiDeviceAccess getLinkedDevice();

    MidiEventReceiver getReceiver();

    boolean isConnected();

    void setConnected(boolean connected);

    void setLinkedDevice(MidiDeviceAccess midiDeviceAccess);

    void setReceiver(MidiEventReceiver midiEventReceiver);

    String getDeviceName();

    void disconnect2();
}
