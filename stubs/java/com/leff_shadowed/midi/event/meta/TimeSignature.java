// Stand-in for the relocated MIDI-file library (com.leff_shadowed.midi): the time signature meta event.
package com.leff_shadowed.midi.event.meta;

public class TimeSignature extends MetaEvent {
    private int mNumerator = 4;
    private int mDenominator = 4;
    private int mMeter = 24;
    private int mDivision = 8;

    public TimeSignature() {
        this(0, 0);
    }

    public TimeSignature(long tick, long delta) {
        super(tick, delta, 0x58, null);
    }

    public void setTimeSignature(int numerator, int denominator, int meter, int division) {
        mNumerator = numerator;
        mDenominator = denominator;
        mMeter = meter;
        mDivision = division;
    }

    public int getNumerator() { return mNumerator; }
    /**
     * This stub returns the real denominator, such as 4 for 3/4. The library stores and returns
     * its power of two, 2, and getRealDenominator gives 4.
     */
    public int getDenominatorValue() { return mDenominator; }

    @Override
    public byte[] getData() {
        return new byte[] {(byte) mNumerator, (byte) (31 - Integer.numberOfLeadingZeros(mDenominator)), (byte) mMeter, (byte) mDivision};
    }
}
