// Stand-in for the relocated MIDI-file library (com.leff_shadowed.midi): the NoteOn channel message.
package com.leff_shadowed.midi.event;

/**
 * Note-on message with type nibble 0x9, holding the note number and velocity.
 */
public class NoteOn extends ChannelEvent {
    public NoteOn(long tick, int channel, int value1, int value2) {
        this(tick, 0, channel, value1, value2);
    }

    public NoteOn(long tick, long delta, int channel, int value1, int value2) {
        super(tick, delta, 0x9, channel, value1, value2);
    }

    public int getNoteValue() { return mValue1; }
    public void setNoteValue(int value) { mValue1 = value; }
    public int getVelocity() { return mValue2; }
    public void setVelocity(int value) { mValue2 = value; }
}
