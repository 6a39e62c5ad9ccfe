/*
 * Splits one MIDI stream between two sinks. Note-on and note-off go to the first sink only for
 * channel 0 and to the second for every other channel, including negative or out-of-range values,
 * with the channel number passed on unchanged. Sustain, mute, finish, all-notes-off and raw
 * messages go to both sinks, the first one first. The constructor rejects null sinks through
 * Kotlin's parameter check, which throws.
 */
package nl.obnotix.android.shared.miditools.sinks;

import kotlin.jvm.internal.Intrinsics;

public final class ChannelSplitSink implements MidiSink {
  private final MidiSink channel0Sink;
  private final MidiSink channel1Sink;

  public ChannelSplitSink(MidiSink channel0Sink, MidiSink channel1Sink) {
    Intrinsics.checkNotNullParameter(channel0Sink, "");
    Intrinsics.checkNotNullParameter(channel1Sink, "");
    this.channel0Sink = channel0Sink;
    this.channel1Sink = channel1Sink;
  }

  @Override
  public void noteOn(int channel, int midi, float velocity, boolean pedalOn) {
    (channel != 0 ? this.channel1Sink : this.channel0Sink)
        .noteOn(channel, midi, velocity, pedalOn);

  }

  @Override
  public void noteOff(int channel, int midi) {
    (channel != 0 ? this.channel1Sink : this.channel0Sink)
        .noteOff(channel, midi);

  }

  @Override
  public void setSustain(boolean sustain) {
    this.channel0Sink.setSustain(sustain);
    this.channel1Sink.setSustain(sustain);
  }

  @Override
  public void setMuted(boolean muted) {
    this.channel0Sink.setMuted(muted);
    this.channel1Sink.setMuted(muted);
  }

  @Override
  public void finish() {
    this.channel0Sink.finish();
    this.channel1Sink.finish();
  }

  @Override
  public void allNotesOff() {
    this.channel0Sink.allNotesOff();
    this.channel1Sink.allNotesOff();
  }

  @Override
  public void sendRaw(byte[] command) {
    this.channel0Sink.sendRaw(command);
    this.channel1Sink.sendRaw(command);
  }
}
