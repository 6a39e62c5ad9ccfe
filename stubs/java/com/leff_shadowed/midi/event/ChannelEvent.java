// Stand-in for the relocated MIDI-file library (com.leff_shadowed.midi): a channel message
// (type 0x8..0xE, channel 0..15, one or two data bytes). Written from its callers.
package com.leff_shadowed.midi.event;

public class ChannelEvent extends MidiEvent {
    protected final int mType;
    protected int mChannel;
    protected int mValue1;
    protected int mValue2;

    public ChannelEvent(long tick, long delta, int type, int channel, int value1, int value2) {
        super(tick, delta);
        mType = type;
        mChannel = channel;
        mValue1 = value1;
        mValue2 = value2;
    }

    /**
     * Types 0xA, 0xD and 0xE become a plain ChannelEvent here. The real library builds its
     * NoteAftertouch, ChannelAftertouch and PitchBend subclasses for them.
     */
    static ChannelEvent create(long tick, long delta, int type, int channel, int value1, int value2) {
        switch (type) {
            case 0x8: return new NoteOff(tick, delta, channel, value1, value2);
            case 0x9: return new NoteOn(tick, delta, channel, value1, value2);
            case 0xB: return new Controller(tick, delta, channel, value1, value2);
            case 0xC: return new ProgramChange(tick, delta, channel, value1);
            default: return new ChannelEvent(tick, delta, type, channel, value1, value2);
        }
    }

    /** Builds the event of a raw status (0x80..0xEF) and its data, e.g. read from a file. */
    public static ChannelEvent fromStatus(long tick, int status, int value1, int value2) {
        return create(tick, 0, status >> 4, status & 0x0F, value1, value2);
    }

    public int getType() { return mType; }
    public int getChannel() { return mChannel; }
    public void setChannel(int channel) { mChannel = channel; }
    public int getValue1() { return mValue1; }
    public int getValue2() { return mValue2; }
    public int getStatus() { return (mType << 4) | (mChannel & 0x0F); }
    public boolean hasTwoDataBytes() { return mType != 0xC && mType != 0xD; }

    @Override
    protected byte[] body(boolean writeType) {
        int size = (writeType ? 1 : 0) + (hasTwoDataBytes() ? 2 : 1);
        byte[] bytes = new byte[size];
        int i = 0;
        if (writeType) bytes[i++] = (byte) getStatus();
        bytes[i++] = (byte) (mValue1 & 0x7F);
        if (hasTwoDataBytes()) bytes[i] = (byte) (mValue2 & 0x7F);
        return bytes;
    }

    @Override
    public ChannelEvent clone() {
        return (ChannelEvent) super.clone();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(tick=" + mTick + ", channel=" + mChannel + ", " + mValue1 + ", " + mValue2 + ")";
    }
}
