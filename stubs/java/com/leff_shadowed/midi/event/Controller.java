// Stand-in for the relocated MIDI-file library (com.leff_shadowed.midi): the Controller channel message.
package com.leff_shadowed.midi.event;

/**
 * Control change message with type nibble 0xB: controller number in the first data value, setting
 * in the second.
 */
public class Controller extends ChannelEvent {
    public Controller(long tick, int channel, int value1, int value2) {
        this(tick, 0, channel, value1, value2);
    }

    public Controller(long tick, long delta, int channel, int value1, int value2) {
        super(tick, delta, 0xB, channel, value1, value2);
    }

    public int getControllerType() { return mValue1; }
    public void setControllerType(int value) { mValue1 = value; }
    public int getValue() { return mValue2; }
    public void setValue(int value) { mValue2 = value; }
}
