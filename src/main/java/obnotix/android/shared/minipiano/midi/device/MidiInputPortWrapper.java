/*
 * Adapts a platform MidiInputPort to MidiInputPort2, forwarding sends and close to it.
 */
package obnotix.android.shared.minipiano.midi.device;

import android.media.midi.MidiInputPort;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

public final class MidiInputPortWrapper implements MidiInputPort2 {
    private final MidiInputPort port;
    private final int portNumber;

    public MidiInputPortWrapper(MidiInputPort port) {
        Intrinsics.checkNotNullParameter(port, "");
        this.port = port;
        this.portNumber = port.getPortNumber();
    }

    @Override // obnotix.android.shared.minipiano.midi.device.MidiInputPort2
    public void send(byte[] data, int count) throws IOException {
        // Sending always starts at offset 0, so the first count bytes of data are sent; a count of
        // 3 sends data[0] to data[2].
        this.port.send(data, 0, count);
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public void close() throws IOException {
        this.port.close();
    }
}
