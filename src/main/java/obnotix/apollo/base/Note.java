/*
 * Represents a note as a pitch plus an octave. A note is parsed from text made of a letter, an
 * optional sign and octave digits, or built from a MIDI number. Transposition either goes straight
 * through transposeWith with a caller-supplied list of allowed signs, or through shift, which lets
 * Transposer choose that list from the note's own sign and then calls back into transpose. Pitch
 * and octave are final, so the MIDI number can be computed once and cached. Ordering is by MIDI
 * number, while equality and hashing use pitch and octave.
 */
package obnotix.apollo.base;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import obnotix.apollo.cache.Transposer;
import obnotix.apollo.contract.Transposable;

public class Note implements Comparable<Note>, Transposable<Note> {

    private ArrayList<Note> selfList = new ArrayList<>(Arrays.asList(this));
    private int midi;
    private NoteFormatter transposer;
    private boolean midiCached = false;

    /**
     * A letter A to G in either case, at most one sign from #, b, ♯ or ♭, then up to two octave
     * digits; the anchors force the whole string to match, so "C#4" passes while "C##4" or "H2"
     * fail.
     */
    private static Pattern pattern = Pattern.compile("^([ABCDEFGabcdefg][#b♯♭]{0,1})([0123456789]{0,2})$");

    private final Pitch pitch;
    private final Octave octave;

    public final Octave getOctave() {
        return this.octave;
    }

    public final Pitch getPitch() {
        return this.pitch;
    }

    public final int getMidi() {
        // octave -1 starts at MIDI number 0
        if (!this.midiCached) {
            // Example: octave 4 with semitone 9 gives 4*12+12+9 = 69.
            this.midi = this.octave.getValue() * 12 + 12 + this.pitch.getSemitone();
            this.midiCached = true;
        }
        return this.midi;
    }

    private Note(Pitch pitch, Octave octave) {
        super();
        this.transposer = new NoteFormatter(this);
        this.pitch = pitch;
        this.octave = octave;
    }

    static public Note parse(final String str) {
        Matcher matcher = pattern.matcher(str);

        Pitch pitch;
        Octave octave;

        // Any text the pattern rejects ends here with IllegalArgumentException.
        if (!matcher.find()) {
            throw new IllegalArgumentException("Geen geldige input voor een Note.");
        }

        final String pitchString = matcher.group(1);
        final String octavStr = matcher.group(2);
        pitch = Pitch.parse(pitchString);
        // Group 2 always takes part in the match, so a missing octave gives an empty string and a
        // default-constructed Octave.
        if (octavStr == null || octavStr.length() == 0) {
            octave = new Octave();
        } else {
            octave = Octave.parse(octavStr);
        }

        return new Note(pitch, octave);
    }

    /**
     * Example: 61 gives octave 61/12-1 = 4 and semitone 1, which Pitch.fromSemitone spells from
     * the allowed signs. Java's / and % truncate toward zero, so this arithmetic holds for
     * non-negative input.
     */
    static public Note fromMidi(final int midi, final List<Sign> transcriptionBoundaries) {
        final int octave = midi / 12 - 1;
        final int sem = midi % 12;

        final Pitch pitch = Pitch.fromSemitone(sem, transcriptionBoundaries);
        final Octave octave2 = new Octave(octave);

        return new Note(pitch, octave2);
    }

    /**
     * Example: shift(12) gets a list holding only this pitch's sign from Transposer, so the octave
     * rises by one and the spelling is kept.
     */
    public final Note shift(final int n) {
        return new Transposer<>(this, this.pitch.getSign()).transpose(n);
    }

    @Override
    public final Note transpose(final int n, final List<Sign> list) {
        return this.transposeWith(n, list);
    }

    /**
     * The new pitch comes from Pitch.transposeBy; this method only works out how many octave
     * boundaries the move crosses.
     */
    public final Note transposeWith(final int n, final List<Sign> list) {
        final Pitch newPitch = this.pitch.transposeBy(n, list);

        int half = n;
        int halfSteps = this.pitch.getSemitone() + half;
        int octaveShift = 0;

        // Normalizes the raw semitone sum into 0..11 and counts the wraps: B (11) plus 2 gives 13,
        // then 1 with octaveShift 1; C (0) minus 1 gives -1, then 11 with octaveShift -1.
        while (halfSteps > 11) {
            halfSteps -= 12;
            ++octaveShift;
        }

        while (halfSteps < 0) {
            halfSteps += 12;
            --octaveShift;
        }

        Octave newOctave = new Octave(this.octave.getValue() + octaveShift);

        return new Note(newPitch, newOctave);
    }

    @Override
    public String toString() {
        return this.pitch.toString() + this.octave.toString();
    }

    public final String formatWith(LocalizedOption option, Boolean boolean2) {
        return this.transposer.format(option, boolean2);
    }

    public final String format(LocalizedOption option) {
        // Same as formatWith with false as the flag.
        Boolean boolean2 = false;
        return this.transposer.format(option, boolean2);
    }

    /**
     * Compares MIDI numbers only, so two notes with the same MIDI number compare as 0 whatever
     * their spelling.
     */
    @Override
    public int compareTo(final Note note) {
        return Integer.valueOf(this.getMidi()).compareTo(note.getMidi());
    }

    public final int compareMidi(final Note obj) {
        return Integer.valueOf(this.getMidi()).compareTo(obj.getMidi());
    }

    /**
     * Combines the octave and pitch hashes with the factor 31, over the same fields that equals
     * compares.
     */
    @Override
    public int hashCode() {
        final int n = 31;
        int n2 = 1;
        n2 = n * n2 + ((this.octave == null) ? 0 : this.octave.hashCode());
        n2 = n * n2 + ((this.pitch == null) ? 0 : this.pitch.hashCode());
        return n2;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (this.getClass() != o.getClass()) {
            return false;
        }
        final Note n = (Note) o;
        if (this.octave == null) {
            if (n.octave != null) {
                return false;
            }
        } else if (!this.octave.equals(n.octave)) {
            return false;
        }
        if (this.pitch == null) {
            if (n.pitch != null) {
                return false;
            }
        } else if (!this.pitch.equals(n.pitch)) {
            return false;
        }
        return true;
    }
}
