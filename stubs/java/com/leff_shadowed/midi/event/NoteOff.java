// Stand-in for the relocated MIDI-file library (com.leff_shadowed.midi): the NoteOff channel message.
package com.leff_shadowed.midi.event;

/**
 * Note-off message with type nibble 0x8, holding the note number and release velocity.
 */
public class NoteOff extends ChannelEvent {
    public NoteOff(long tick, int channel, int value1, int value2) {
        this(tick, 0, channel, value1, value2);
    }

    public NoteOff(long tick, long delta, int channel, int value1, int value2) {
        super(tick, delta, 0x8, channel, value1, value2);
    }

    public int getNoteValue() { return mValue1; }
    public void setNoteValue(int value) { mValue1 = value; }
    public int getVelocity() { return mValue2; }
    public void setVelocity(int value) { mValue2 = value; }
}
