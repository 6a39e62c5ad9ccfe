// Stand-in for the relocated MIDI-file library (com.leff_shadowed.midi): the tempo meta event
// (microseconds per quarter note; 500000 = 120 bpm by default).
package com.leff_shadowed.midi.event.meta;

public class Tempo extends MetaEvent {
    private int mMpqn;

    public Tempo() {
        this(0, 0, 500000);
    }

    public Tempo(long tick, long delta, int mpqn) {
        super(tick, delta, 0x51, null);
        mMpqn = mpqn;
    }

    public int getMpqn() { return mMpqn; }
    public void setMpqn(int mpqn) { mMpqn = mpqn; }
    public float getBpm() { return 60000000f / mMpqn; }
    public void setBpm(float bpm) { mMpqn = Math.round(60000000f / bpm); }

    @Override
    public byte[] getData() {
        return new byte[] {(byte) (mMpqn >> 16), (byte) (mMpqn >> 8), (byte) mMpqn};
    }
}
