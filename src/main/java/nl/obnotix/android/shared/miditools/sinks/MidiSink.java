/*
 * Target interface for note, sustain, mute and raw MIDI calls, shared by recorders, synthesisers
 * and forwarders.
 */
package nl.obnotix.android.shared.miditools.sinks;

public interface MidiSink {
  void noteOn(int channel, int midi, float velocity, boolean pedalOn);

  void noteOff(int channel, int midi);

  void setSustain(boolean sustain);

  void setMuted(boolean muted);

  void allNotesOff();

  void sendRaw(byte[] command);

  void finish();
}
