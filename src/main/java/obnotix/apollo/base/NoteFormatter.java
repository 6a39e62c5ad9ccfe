/*
 * Turns a Note into text for a chosen notation. MIDI gives the note number. The other options
 * start from the pitch's own formatted name and, when the option includes octaves, add an octave
 * mark in that notation's style. The three static maps hold per-octave marks for octaves 0 to 8,
 * and octaves outside that range get no mark from them.
 */
package obnotix.apollo.base;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Locale;
import java.util.Map;

public final class NoteFormatter {

    static {
        new Companion((byte) 0);
    }

    public NoteFormatter(Note note) {
        this.note = note;
    }

    public final String format(
            LocalizedOption locale,
            boolean withKeySign
    ) {
        Note note = this.note;
        // MIDI is matched by identity and returns the number at once, without formatting the
        // pitch.
        if (locale == LocalizedOption.MIDI.INSTANCE) {
            return String.valueOf(note.getMidi());
        }

        String name = note.getPitch().format(locale, withKeySign);
        if (locale.includeOctave()) {
            if (Intrinsics.areEqual(locale, LocalizedOption.DOREMI.INSTANCE)) {
                // A missing key, such as octave 9, appends nothing; octave 4 appends 3 to the
                // name.
                Integer nah = octaveShifts.get(note.getOctave().getValue());
                name = name + (nah != null ? nah.toString() : "");
            } else if (Intrinsics.areEqual(locale, LocalizedOption.GERMAN.INSTANCE)) {
                String prefix = germanPrefixes.get(note.getOctave().getValue());
                if (prefix == null) {
                    prefix = "";
                }

                String result;
                // Below octave 2 the commas go in front, and from octave 2 up the mark goes after.
                // Octave 2 and lower are uppercased and higher octaves lowercased, so a name
                // formatted as C gives ,,C at octave 0 and c'' at octave 5.
                if (note.getOctave().getValue() < 2) {
                    result = prefix + name;
                } else {
                    result = name + prefix;
                }

                if (note.getOctave().getValue() <= 2) {
                    name = result.toUpperCase(Locale.ROOT);
                } else {
                    name = result.toLowerCase(Locale.ROOT);
                }
            } else if (Intrinsics.areEqual(locale, LocalizedOption.ENGLISH.INSTANCE)) {
                String suffix = englishSuffixes.get(note.getOctave().getValue());
                if (suffix == null) {
                    suffix = "";
                }

                String result;
                // Octave 2 and lower ignore the formatted name and rebuild it from the letter,
                // repeated 3 minus the octave times and uppercased, plus the localized sign:
                // octave 0 gives CCC and octave 2 gives C. Higher octaves lowercase the name and
                // add the suffix, so octave 5 gives c''.
                if (note.getOctave().getValue() <= 2) {
                    // Low octaves repeat the letter once more per octave below 3
                    String letterFormatted = StringsKt.repeat(note.getPitch().getLetter().localizedName(locale), 3 - note.getOctave().getValue()).toUpperCase(Locale.ROOT);
                    result = letterFormatted + note.getPitch().getSign().localize(locale);
                } else {
                    result = name.toLowerCase(Locale.ROOT);
                }

                name = result + suffix;
            } else {
                // Any other option that includes octaves appends the octave's number, e.g. C4.
                name = name + note.getOctave();
            }
        }

        return name;
    }


    private final Note note;


    /**
     * DOREMI octave numbers jump from -1 to 1, so 0 never appears.
     */
    private static final Map<Integer, Integer> octaveShifts = MapsKt.mapOf(
            new Pair(0, -2),
            new Pair(1, -1),
            new Pair(2, 1),
            new Pair(3, 2),
            new Pair(4, 3),
            new Pair(5, 4),
            new Pair(6, 5),
            new Pair(7, 6),
            new Pair(8, 7)
    );


    private static final Map<Integer, String> germanPrefixes = MapsKt.mapOf(
            new Pair(0, ",,"),
            new Pair(1, ","),
            new Pair(2, ""),
            new Pair(3, ""),
            new Pair(4, "'"),
            new Pair(5, "''"),
            new Pair(6, "'''"),
            new Pair(7, "''''"),
            new Pair(8, "'''''")
    );


    private static final Map<Integer, String> englishSuffixes = MapsKt.mapOf(
            new Pair(0, ""),
            new Pair(1, ""),
            new Pair(2, ""),
            new Pair(3, ""),
            new Pair(4, "'"),
            new Pair(5, "''"),
            new Pair(6, "'''"),
            new Pair(7, "''''"),
            new Pair(8, "'''''")
    );


    public static final class Companion {

        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }

    }

}
