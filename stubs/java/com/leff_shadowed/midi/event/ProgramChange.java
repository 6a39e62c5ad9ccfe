// Stand-in for the relocated MIDI-file library (com.leff_shadowed.midi): the program change message.
package com.leff_shadowed.midi.event;

public class ProgramChange extends ChannelEvent {
    public ProgramChange(long tick, int channel, int program) {
        this(tick, 0, channel, program);
    }

    public ProgramChange(long tick, long delta, int channel, int program) {
        super(tick, delta, 0xC, channel, program, 0);
    }

    public int getProgramNumber() { return mValue1; }
    public void setProgramNumber(int program) { mValue1 = program; }
}
