// Stand-in for the relocated MIDI-file library (com.leff_shadowed.midi): the InstrumentName text meta event.
package com.leff_shadowed.midi.event.meta;

import java.nio.charset.StandardCharsets;

public class InstrumentName extends MetaEvent {
    private final String mText;

    public InstrumentName(String text) {
        this(0, 0, text);
    }

    public InstrumentName(long tick, long delta, String text) {
        super(tick, delta, 0x04, null);
        mText = text;
    }

    public String getName() { return mText; }

    @Override
    public byte[] getData() { return mText.getBytes(StandardCharsets.ISO_8859_1); }
}
