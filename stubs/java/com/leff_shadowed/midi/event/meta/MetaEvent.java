// Stand-in for the relocated MIDI-file library (com.leff_shadowed.midi): a meta event
// (FF type length data). Kinds the app reads have their own class; others keep their raw data.
package com.leff_shadowed.midi.event.meta;

import com.leff_shadowed.midi.event.MidiEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class MetaEvent extends MidiEvent {
    protected final int mType;
    private final byte[] mData;

    protected MetaEvent(long tick, long delta, int type, byte[] data) {
        super(tick, delta);
        mType = type;
        mData = data;
    }

    public static MetaEvent create(long tick, long delta, int type, byte[] data) {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        switch (type) {
            case 0x04: return new InstrumentName(tick, delta, text);
            case 0x06: return new Marker(tick, delta, text);
            case 0x2F: return new EndOfTrack(tick, delta);
            case 0x51: return new Tempo(tick, delta, ((data[0] & 0xFF) << 16) | ((data[1] & 0xFF) << 8) | (data[2] & 0xFF));
            case 0x58: {
                TimeSignature ts = new TimeSignature(tick, delta);
                ts.setTimeSignature(data[0], 1 << data[1], data[2], data[3]);
                return ts;
            }
            // Only these five meta types get their own class in this stub. The library also turns
            // others, such as track name, text and key signature, into their own classes; here
            // those stay a plain MetaEvent holding raw data.
            default: return new MetaEvent(tick, delta, type, data);
        }
    }

    public int getType() { return mType; }

    /** The event's data bytes, after the type and length. */
    public byte[] getData() { return mData; }

    @Override
    protected byte[] body(boolean writeType) {
        byte[] data = getData();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0xFF);
        out.write(mType);
        try {
            writeVariableLength(out, data.length);
            out.write(data);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return out.toByteArray();
    }
}
