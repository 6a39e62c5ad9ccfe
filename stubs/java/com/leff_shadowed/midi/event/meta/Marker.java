// Stand-in for the relocated MIDI-file library (com.leff_shadowed.midi): the Marker text meta event.
package com.leff_shadowed.midi.event.meta;

import java.nio.charset.StandardCharsets;

public class Marker extends MetaEvent {
    private final String mText;

    public Marker(String text) {
        this(0, 0, text);
    }

    public Marker(long tick, long delta, String text) {
        super(tick, delta, 0x06, null);
        mText = text;
    }

    public String getMarkerName() { return mText; }

    @Override
    public byte[] getData() { return mText.getBytes(StandardCharsets.ISO_8859_1); }
}
