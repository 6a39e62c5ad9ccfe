/*
 * Exposes only a port number, which MidiDeviceWrapper uses to open ports.
 */
package obnotix.android.shared.minipiano.midi.device;

public interface MidiPortInfo {
    int getPortNumber();
}
