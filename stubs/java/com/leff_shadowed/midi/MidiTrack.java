// Stand-in for the relocated MIDI-file library (com.leff_shadowed.midi): a track, its events kept
// sorted by tick (events at one tick stay in the order they were made).
package com.leff_shadowed.midi;

import com.leff_shadowed.midi.event.MidiEvent;

import java.util.TreeSet;

public class MidiTrack {
    private final TreeSet<MidiEvent> mEvents = new TreeSet<>();

    public TreeSet<MidiEvent> getEvents() { return mEvents; }

    public int getEventCount() { return mEvents.size(); }

    public long getLengthInTicks() { return mEvents.isEmpty() ? 0 : mEvents.last().getTick(); }

    public void insertEvent(MidiEvent event) {
        if (event != null) mEvents.add(event);
    }
}
