/*
 * Adapts a platform MidiDevice to MidiDeviceAccess, caching its info at construction and opening
 * ports by the number carried in a MidiPortInfo. A failed open returns null instead of throwing.
 * Each direction keeps its own failure counter, so at most five failures per direction per wrapper
 * reach analytics. Closing the wrapper closes the underlying device.
 */
package obnotix.android.shared.minipiano.midi.device;

import android.media.midi.MidiDevice;
import android.media.midi.MidiDeviceInfo;
import android.media.midi.MidiInputPort;
import android.media.midi.MidiOutputPort;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import obnotix.android.shared.tools.analytics.AnalyticsLog;

public final class MidiDeviceWrapper implements MidiDeviceAccess {
    /**
     * Counts openInputPort failures for this wrapper only; output failures are counted separately.
     */
    private int inputErrorCount;
    private final MidiDeviceInfo info;
    private int outputErrorCount;
    private final MidiDevice device;

    public MidiDeviceWrapper(MidiDevice device) {
        Intrinsics.checkNotNullParameter(device, "");
        this.device = device;
        MidiDeviceInfo info = device.getInfo();
        Intrinsics.checkNotNullExpressionValue(info, "");
        this.info = info;
    }

    @Override // obnotix.android.shared.minipiano.midi.device.MidiDeviceAccess
    public MidiInputPort2 openInputPort(MidiPortInfo portInfo) {
        Intrinsics.checkNotNullParameter(portInfo, "");
        try {
            // The platform call may return null, for example when the port is already open, and
            // then null is returned instead of a wrapper.
            MidiInputPort openInputPort = this.device.openInputPort(portInfo.getPortNumber());
            MidiInputPortWrapper midiInputPortWrapper = null;
            if (openInputPort != null) {
                midiInputPortWrapper = new MidiInputPortWrapper(openInputPort);
            }
            return midiInputPortWrapper;
        } catch (Exception e) {
            // The counter is read before it is incremented, so failures 0 through 4 are logged.
            // The sixth failure sees i = 5 and is silent, but null is still returned.
            int i = this.inputErrorCount;
            this.inputErrorCount = i + 1;
            // Only the first few failures are reported.
            if (i < 5) {
                AnalyticsLog.logExceptionWithMessage(e, "openInputPort: " + portInfo.getPortNumber());
            }
            return null;
        }
    }

    @Override // obnotix.android.shared.minipiano.midi.device.MidiDeviceAccess
    public MidiOutputPort openOutputPort(MidiPortInfo portInfo) {
        Intrinsics.checkNotNullParameter(portInfo, "");
        try {
            return this.device.openOutputPort(portInfo.getPortNumber());
        } catch (Exception e) {
            // Same scheme as for input ports: the value before increment is compared with 5, so
            // only the first five output failures are logged.
            int i = this.outputErrorCount;
            this.outputErrorCount = i + 1;
            // Only the first few failures are reported.
            if (i < 5) {
                AnalyticsLog.logExceptionWithMessage(e, "openOutputPort: " + portInfo.getPortNumber());
            }
            return null;
        }
    }

    @Override // obnotix.android.shared.minipiano.midi.device.MidiDeviceAccess
    public MidiDeviceInfo getInfo() {
        return this.info;
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public void close() throws IOException {
        this.device.close();
    }
}
