// Stand-in for the relocated MIDI-file library (com.leff_shadowed.midi): tick and time conversions.
package com.leff_shadowed.midi.util;

public final class MidiUtil {
    private MidiUtil() {
    }

    /** Milliseconds of the given ticks at mpqn microseconds per quarter note. */
    public static long ticksToMs(long ticks, int mpqn, int resolution) {
        return ticks * mpqn / resolution / 1000;
    }

    public static long ticksToMs(long ticks, float bpm, int resolution) {
        return ticksToMs(ticks, bpmToMpqn(bpm), resolution);
    }

    public static int bpmToMpqn(float bpm) {
        return Math.round(60000000f / bpm);
    }
}
