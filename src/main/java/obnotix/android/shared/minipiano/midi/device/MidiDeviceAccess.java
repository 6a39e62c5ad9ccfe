/*
 * Abstracts a MIDI device so callers can read its info, open input and output ports by port info,
 * and close it.
 */
package obnotix.android.shared.minipiano.midi.device;

import android.media.midi.MidiDeviceInfo;
import android.media.midi.MidiOutputPort;

import java.io.Closeable;

public interface MidiDeviceAccess extends Closeable {
    MidiDeviceInfo getInfo();

    MidiInputPort2 openInputPort(MidiPortInfo portInfo);

    MidiOutputPort openOutputPort(MidiPortInfo portInfo);
}
