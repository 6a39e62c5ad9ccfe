/*
 * Holds the currently selected MIDI device entry in a state flow that starts as null. getCurrent
 * and setCurrent read and write the same flow that getFlow exposes, so collectors see every
 * change.
 */
package obnotix.android.shared.minipiano.midi.device;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import obnotix.android.shared.minipiano.midi2.MidiDeviceEntry;

public final class DeviceStateHolder {
    private final MutableStateFlow<MidiDeviceEntry<?>> state;

    /**
     * The byte argument is ignored; both public constructors start with an empty state.
     */
    public DeviceStateHolder(byte defaultMarker) {
        this(StateFlowKt.MutableStateFlow(null));
    }

    private DeviceStateHolder(MutableStateFlow<MidiDeviceEntry<?>> state) {
        Intrinsics.checkNotNullParameter(state, "");
        this.state = state;
    }

    public DeviceStateHolder() {
        this((byte) 0);
    }

    public final MutableStateFlow<MidiDeviceEntry<?>> getFlow() {
        return this.state;
    }

    public final MidiDeviceEntry<?> getCurrent() {
        return this.state.getValue();
    }

    public final void setCurrent(MidiDeviceEntry<?> entry) {
        this.state.setValue(entry);
    }
}
