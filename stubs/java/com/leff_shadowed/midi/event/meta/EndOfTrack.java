// Stand-in for the relocated MIDI-file library (com.leff_shadowed.midi): the end-of-track meta event.
package com.leff_shadowed.midi.event.meta;

public class EndOfTrack extends MetaEvent {
    public EndOfTrack(long tick, long delta) {
        super(tick, delta, 0x2F, new byte[0]);
    }
}
