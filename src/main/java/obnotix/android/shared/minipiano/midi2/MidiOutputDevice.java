/*
 * Contract for entries that read MIDI through a platform MidiOutputPort, plus shared helpers that
 * implementations delegate to. listInputPorts reads the linked device's port info. disconnectAll
 * unwinds a connection from the receiver outward to the device, clearing each field through the
 * interface setters.
 */
package obnotix.android.shared.minipiano.midi2;

import android.media.midi.MidiDeviceInfo;
import android.media.midi.MidiOutputPort;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import obnotix.android.shared.minipiano.midi.device.MidiDeviceAccess;
import obnotix.android.shared.minipiano.midi.device.MidiPortInfo;
import obnotix.android.shared.minipiano.midi.device.MidiPortInfoWrapper;

public interface MidiOutputDevice extends MidiDevice2 {
    List<MidiPortInfo> getInputPorts();

    MidiOutputPort getOutputPort();

    void setOutputPort(MidiOutputPort midiOutputPort);

    public static final class MidiDeviceSupport {
        public static List<MidiPortInfo> listInputPorts(MidiOutputDevice midiOutputDevice) {
            MidiDeviceInfo.PortInfo[] ports;
            MidiDeviceAccess linkedDevice = midiOutputDevice.getLinkedDevice();
            MidiDeviceInfo info = linkedDevice == null ? null : linkedDevice.getInfo();
            if (info != null) {
                ports = info.getPorts();
            } else {
                ports = null;
            }
            List arrayList = new ArrayList();
            // Returns null, not an empty list, when there is no linked device, no info or no
            // ports. An empty list means ports exist but none has type 2.
            if (ports == null) {
                return null;
            }
            for (MidiDeviceInfo.PortInfo portInfo : ports) {
                // Only ports of type 2 (output) are listed.
                if (portInfo.getType() == 2) {
                    Intrinsics.checkNotNull(portInfo);
                    arrayList.add(new MidiPortInfoWrapper(portInfo));
                }
            }
            // Sorted by ascending port number into a new list. Port numbers 2 and 0 come back as 0
            // and 2.
            return CollectionsKt.sortedWith((Iterable) arrayList, (Comparator) new Comparator() {
                @Override // java.util.Comparator
                public final int compare(Object first, Object second) {
                    Integer numValueOf = Integer.valueOf(((MidiPortInfo) first).getPortNumber());
                    Integer numValueOf2 = Integer.valueOf(((MidiPortInfo) second).getPortNumber());
                    return numValueOf == numValueOf2 ? 0 : numValueOf == null ? -1 : numValueOf2 == null ? 1 : numValueOf.compareTo(numValueOf2);
                }
            });
        }

        public static void disconnectAll(MidiOutputDevice midiOutputDevice) {
            // The receiver is detached from the port before the port is closed. This step is
            // skipped when no receiver was set.
            if (midiOutputDevice.getReceiver() != null) {
                try {
                    MidiOutputPort outputPort = midiOutputDevice.getOutputPort();
                    Unit unit;
                    if (outputPort != null) {
                        outputPort.disconnect(midiOutputDevice.getReceiver());
                        unit = Unit.INSTANCE;
                    } else {
                        unit = null;
                    }
                } catch (Throwable error) {
                    // Failures are swallowed so the remaining steps still run.
                    Intrinsics.checkNotNullParameter(error, "");
                }
                // Fields are cleared even when closing threw. A second call therefore finds
                // everything null and performs no closes.
                midiOutputDevice.setReceiver(null);
            }
            try {
                MidiOutputPort outputPort2 = midiOutputDevice.getOutputPort();
                Unit unit2;
                if (outputPort2 != null) {
                    outputPort2.close();
                    unit2 = Unit.INSTANCE;
                } else {
                    unit2 = null;
                }
            } catch (Throwable error2) {
                Intrinsics.checkNotNullParameter(error2, "");
            }
            midiOutputDevice.setOutputPort(null);
            try {
                MidiDeviceAccess linkedDevice = midiOutputDevice.getLinkedDevice();
                Unit unit3;
                if (linkedDevice != null) {
                    // The linked device is closed last, after its port has been released.
                    linkedDevice.close();
                    unit3 = Unit.INSTANCE;
                } else {
                    unit3 = null;
                }
            } catch (Throwable error3) {
                Intrinsics.checkNotNullParameter(error3, "");
            }
            midiOutputDevice.setLinkedDevice(null);
        }
    }
}
