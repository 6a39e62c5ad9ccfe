// Stand-in for the relocated MIDI-file library (com.leff_shadowed.midi): receives MidiProcessor's playback.
package com.leff_shadowed.midi.util;

import com.leff_shadowed.midi.event.MidiEvent;

public interface MidiEventListener {
    void onStart(boolean fromBeginning);

    void onEvent(MidiEvent event, long ms);

    void onStop(boolean finished);
}
