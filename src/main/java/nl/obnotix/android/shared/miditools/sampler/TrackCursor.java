/*
 * Holds a track, an iterator over its events and the first event, which the constructor reads at
 * once; a track with no events makes next() throw NoSuchElementException.
 */
package nl.obnotix.android.shared.miditools.sampler;

import com.leff_shadowed.midi.MidiTrack;
import com.leff_shadowed.midi.event.MidiEvent;

import org.jetbrains.annotations.NotNull;

import java.util.Iterator;

public final class TrackCursor {

    private MidiTrack track;
    private Iterator<MidiEvent> events;
    private MidiEvent currentEvent;

    public TrackCursor(@NotNull final MidiTrack track) {
        this.track = track;
        this.events = track.getEvents().iterator();
        this.currentEvent = events.next();
    }
}
