/*
 * Copies a platform PortInfo's number, type and name at construction; only the number is exposed
 * through MidiPortInfo.
 */
package obnotix.android.shared.minipiano.midi.device;

import android.media.midi.MidiDeviceInfo;

import kotlin.jvm.internal.Intrinsics;

public final class MidiPortInfoWrapper implements MidiPortInfo {
    private final MidiDeviceInfo.PortInfo portInfo;
    private final int portNumber;
    private final int type;
    private final String name;

    public MidiPortInfoWrapper(MidiDeviceInfo.PortInfo portInfo) {
        Intrinsics.checkNotNullParameter(portInfo, "");
        this.portInfo = portInfo;
        this.portNumber = portInfo.getPortNumber();
        this.type = portInfo.getType();
        String name = portInfo.getName();
        // A null port name fails here, so construction throws instead of storing null.
        Intrinsics.checkNotNullExpressionValue(name, "");
        this.name = name;
    }

    @Override // obnotix.android.shared.minipiano.midi.device.MidiPortInfo
    public int getPortNumber() {
        return this.portNumber;
    }
}
