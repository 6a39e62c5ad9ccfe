// Stand-in for the relocated MIDI-file library (com.leff_shadowed.midi), which no registry serves:
// a timed MIDI event with the members the app calls. Written from its callers.
package com.leff_shadowed.midi.event;

import com.leff_shadowed.midi.event.meta.MetaEvent;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicLong;

public abstract class MidiEvent implements Comparable<MidiEvent>, Cloneable {
    private static final AtomicLong SEQUENCE = new AtomicLong();
    private static int runningStatus = -1;

    protected long mTick;
    protected long mDelta;
    private long mSequence = SEQUENCE.incrementAndGet();

    protected MidiEvent(long tick, long delta) {
        mTick = tick;
        mDelta = delta;
    }

    public long getTick() { return mTick; }
    public void setTick(long tick) { mTick = tick; }
    public long getDelta() { return mDelta; }
    public void setDelta(long delta) { mDelta = delta; }

    /** The event's bytes after its delta time: status byte (if writeType) and data. */
    protected abstract byte[] body(boolean writeType);

    /** Writes the delta time as a variable-length quantity, then the event's bytes. */
    public void writeToFile(OutputStream out, boolean writeType) throws IOException {
        writeVariableLength(out, mDelta);
        out.write(body(writeType));
    }

    @Override
    public int compareTo(MidiEvent other) {
        if (mTick != other.mTick) return mTick < other.mTick ? -1 : 1;
        return Long.compare(mSequence, other.mSequence);
    }

    @Override
    public MidiEvent clone() {
        try {
            MidiEvent copy = (MidiEvent) super.clone();
            copy.mSequence = SEQUENCE.incrementAndGet();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads one event (status byte and data, no delta time) from the stream. A data byte where a
     * status byte belongs reuses the last status read (running status). Returns null for system
     * exclusive and other system messages, which the app does not use.
     */
    public static MidiEvent parseEvent(long tick, long delta, InputStream in) throws IOException {
        int status = read(in);
        int first = -1;
        if (status < 0x80) {
            if (runningStatus < 0) return null;
            first = status;
            status = runningStatus;
        }
        if (status == 0xFF) {
            int type = read(in);
            byte[] data = new byte[(int) readVariableLength(in)];
            for (int i = 0; i < data.length; i++) data[i] = (byte) read(in);
            return MetaEvent.create(tick, delta, type, data);
        }
        if (status >= 0xF0) {
            if (status == 0xF0 || status == 0xF7) in.skip(readVariableLength(in));
            return null;
        }
        runningStatus = status;
        int type = status >> 4;
        int p1 = first >= 0 ? first : read(in);
        int p2 = type == 0xC || type == 0xD ? 0 : read(in);
        return ChannelEvent.create(tick, delta, type, status & 0x0F, p1, p2);
    }

    private static int read(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) throw new EOFException();
        return b;
    }

    public static long readVariableLength(InputStream in) throws IOException {
        long value = 0;
        int b;
        do {
            b = read(in);
            value = (value << 7) | (b & 0x7F);
        } while ((b & 0x80) != 0);
        return value;
    }

    public static void writeVariableLength(OutputStream out, long value) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int shift = 63 / 7 * 7;
        while (shift > 0 && (value >> shift) == 0) shift -= 7;
        for (; shift > 0; shift -= 7) bytes.write((int) ((value >> shift) & 0x7F) | 0x80);
        bytes.write((int) (value & 0x7F));
        out.write(bytes.toByteArray());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(tick=" + mTick + ", delta=" + mDelta + ")";
    }
}
