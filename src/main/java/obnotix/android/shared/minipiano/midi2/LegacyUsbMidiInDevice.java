/*
 * Input-direction USB entry wrapping a driver input object. Its USB names come from the UsbDevice
 * obtained through that object, and its identity is the wrapped object alone.
 */
package obnotix.android.shared.minipiano.midi2;

import kotlin.jvm.internal.Intrinsics;

public final class LegacyUsbMidiInDevice extends UsbMidiDevice {
    private final jp.kshoji.driver.midi.a.b_2 midiInputDevice;

    public LegacyUsbMidiInDevice(jp.kshoji.driver.midi.a.b_2 midiInputDevice) {
        // The argument is dereferenced here, so midiInputDevice is never null afterwards, and
        // hashCode relies on that.
        super(midiInputDevice.b(), PortDirection.IN, (byte) 0);
        this.midiInputDevice = midiInputDevice;
    }

    public final jp.kshoji.driver.midi.a.b_2 getMidiInputDevice() {
        return this.midiInputDevice;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LegacyUsbMidiInDevice)) {
            return false;
        }
        // Equality replaces the parent's name-and-id comparison. Two entries match only when they
        // wrap equal driver objects, whatever their names or ids.
        if (!Intrinsics.areEqual(this.midiInputDevice, ((LegacyUsbMidiInDevice) obj).midiInputDevice)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.midiInputDevice.hashCode();
    }

    @Override
    public final String toString() {
        return "LegacyUSBMidiInDevice(midiInputDevice=" + this.midiInputDevice + ")";
    }
}
