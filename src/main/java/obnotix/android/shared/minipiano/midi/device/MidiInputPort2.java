/*
 * Closeable sink that takes raw MIDI bytes.
 */
package obnotix.android.shared.minipiano.midi.device;

import java.io.Closeable;
import java.io.IOException;

public interface MidiInputPort2 extends Closeable {
    void send(byte[] data, int count) throws IOException;
}
