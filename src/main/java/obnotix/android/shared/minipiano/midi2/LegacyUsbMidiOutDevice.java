/*
 * Output-direction USB entry wrapping a driver output object. It also carries a coroutine Job set
 * and read by its users. As with the input entry, equality and hashing depend only on the wrapped
 * object.
 */
package obnotix.android.shared.minipiano.midi2;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Job;

public final class LegacyUsbMidiOutDevice extends UsbMidiDevice {
    /**
     * Mutable and left out of equals, hashCode and toString, so setting the Job does not change
     * the entry's identity.
     */
    private Job job;
    private final jp.kshoji.driver.midi.a.c_2 midiOutputDevice;

    public LegacyUsbMidiOutDevice(jp.kshoji.driver.midi.a.c_2 midiOutputDevice) {
        super(midiOutputDevice.d(), PortDirection.OUT, (byte) 0);
        this.midiOutputDevice = midiOutputDevice;
    }

    public final jp.kshoji.driver.midi.a.c_2 getMidiOutputDevice() {
        return this.midiOutputDevice;
    }

    public final void setJob(Job job) {
        this.job = job;
    }

    public final Job getJob() {
        return this.job;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LegacyUsbMidiOutDevice)) {
            return false;
        }
        // Compares only the wrapped driver object. Entries for the same object are equal even when
        // their names differ.
        if (!Intrinsics.areEqual(this.midiOutputDevice, ((LegacyUsbMidiOutDevice) obj).midiOutputDevice)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.midiOutputDevice.hashCode();
    }

    @Override
    public final String toString() {
        return "LegacyUSBMidiOutDevice(midiOutputDevice=" + this.midiOutputDevice + ")";
    }
}
