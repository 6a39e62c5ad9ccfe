package obnotix.android.shared.minipiano.midi2;

import android.media.midi.MidiDeviceInfo;
import android.media.midi.MidiOutputPort;

import b.a.q;
import b.h.b.t;
import b.n_2;
import b.w;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import obnotix.android.shared.minipiano.midi.device.MidiDeviceAccess;
import obnotix.android.shared.minipiano.midi.device.MidiPortInfo;
import obnotix.android.shared.minipiano.midi.device.MidiPortInfoWrapper;

/**
 * A device whose output ports can be opened and fed to a receiver.
 */
public interface MidiOutputDevice extends MidiDevice2 {
    List<MidiPortInfo> getInputPorts();

    MidiOutputPort getOutputPort();

    void setOutputPort(MidiOutputPort midiOutputPort);

    public static final class MidiDeviceSupport {
        /**
         * Returns null, not an empty list, when there is no linked device or its info has no
         * ports. Otherwise the ports are ordered by port number.
         */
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
            if (ports == null) {
                return null;
            }
            for (MidiDeviceInfo.PortInfo portInfo : ports) {
                // Only ports of type 2 (output) are listed.
                if (portInfo.getType() == 2) {
                    t.a(portInfo);
                    arrayList.add(new MidiPortInfoWrapper(portInfo));
                }
            }
            return q.a((Iterable) arrayList, (Comparator) new Comparator() {
                @Override // java.util.Comparator
                public final int compare(Object first, Object second) {
                    Integer numValueOf = Integer.valueOf(((MidiPortInfo) first).getPortNumber());
                    Integer numValueOf2 = Integer.valueOf(((MidiPortInfo) second).getPortNumber());
                    return numValueOf == numValueOf2 ? 0 : numValueOf == null ? -1 : numValueOf2 == null ? 1 : numValueOf.compareTo(numValueOf2);
                }
            });
        }

        /**
         * Teardown order: detach the receiver from the port, close the port, then close the linked
         * device. Each step has its own try, so a failure does not stop later steps, and each
         * reference is nulled even if its step threw. The connected flag is left unchanged.
         */
        public static void disconnectAll(MidiOutputDevice midiOutputDevice) {
            if (midiOutputDevice.getReceiver() != null) {
                try {
                    n_2.a_2 resultCompanion = n_2.a;
                    MidiOutputPort outputPort = midiOutputDevice.getOutputPort();
                    w unit;
                    if (outputPort != null) {
                        outputPort.disconnect(midiOutputDevice.getReceiver());
                        unit = w.a;
                    } else {
                        unit = null;
                    }
                    n_2.d(unit);
                } catch (Throwable error) {
                    n_2.a_2 resultCompanion2 = n_2.a;
                    t.d(error, "");
                    n_2.d(new n_2.b_2(error));
                }
                // The receiver is cleared even when the port was null or the disconnect threw.
                midiOutputDevice.setReceiver(null);
            }
            try {
                n_2.a_2 resultCompanion3 = n_2.a;
                MidiOutputPort outputPort2 = midiOutputDevice.getOutputPort();
                w unit2;
                if (outputPort2 != null) {
                    outputPort2.close();
                    unit2 = w.a;
                } else {
                    unit2 = null;
                }
                n_2.d(unit2);
            } catch (Throwable error2) {
                n_2.a_2 resultCompanion4 = n_2.a;
                t.d(error2, "");
                n_2.d(new n_2.b_2(error2));
            }
            midiOutputDevice.setOutputPort(null);
            try {
                n_2.a_2 resultCompanion5 = n_2.a;
                MidiDeviceAccess linkedDevice = midiOutputDevice.getLinkedDevice();
                w unit3;
                if (linkedDevice != null) {
                    linkedDevice.close();
                    unit3 = w.a;
                } else {
                    unit3 = null;
                }
                n_2.d(unit3);
            } catch (Throwable error3) {
                n_2.a_2 resultCompanion6 = n_2.a;
                t.d(error3, "");
                n_2.d(new n_2.b_2(error3));
            }
            midiOutputDevice.setLinkedDevice(null);
        }
    }
}
