/*
 * Broadcasts every call to each sink in its list, in list order, and stops at the first exception
 * because nothing is caught. Note, sustain, finish and all-notes-off are synchronized on the
 * fanout, so two threads cannot interleave those broadcasts; sendRaw and setMuted are not, and can
 * run alongside them. With an empty list every call does nothing.
 */
package nl.obnotix.android.shared.miditools.sinks;

import java.util.ArrayList;

public final class MidiSinkFanout implements MidiSink {
    private ArrayList<MidiSink> sinks = new ArrayList<>();

    @Override
    public void sendRaw(byte[] command) {
        for (MidiSink s : this.sinks) {
            s.sendRaw(command);
        }
    }

    @Override
    public synchronized void noteOn(int channel, int midi, float velocity, boolean pedalOn) {
        for (MidiSink s : this.sinks) {
            s.noteOn(channel, midi, velocity, pedalOn);
        }
    }

    @Override
    public synchronized void noteOff(int channel, int midi) {
        for (MidiSink s : this.sinks) {
            s.noteOff(channel, midi);
        }
    }

    @Override
    public synchronized void finish() {
        for (MidiSink s : this.sinks) {
            s.finish();
        }
    }

    @Override
    public synchronized void allNotesOff() {
        for (MidiSink s : this.sinks) {
            s.allNotesOff();
        }
    }

    @Override
    public synchronized void setSustain(boolean sustain) {
        for (MidiSink s : this.sinks) {
            s.setSustain(sustain);
        }
    }

    @Override
    public void setMuted(boolean muted) {
        for (MidiSink s : this.sinks) {
            s.setMuted(muted);
        }
    }
}
