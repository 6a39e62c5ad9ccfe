/*
 * Pairs a Recording with the MidiSong parsed from it, which stays null until a background parse
 * succeeds.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.recordings;

import nl.obnotix.android.shared.miditools.MidiSong;
import obnotix.android.shared.storage.Recording;

public final class RecordingEntry {

    MidiSong midi;
    Recording recording;

    public RecordingEntry(Recording recording) {
        this.recording = recording;
    }

}
