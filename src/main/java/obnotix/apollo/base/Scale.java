/*
 * Builds the seven notes of a major scale or one of three minor scales from a tonic by walking a
 * table of semitone steps. The key sign is inferred from the tonic when first needed and steers
 * which spelling each transposed note gets. The note list is built once and cached.
 */
package obnotix.apollo.base;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Scale implements Comparable<Scale> {
	@Override
    public final int compareTo(Scale scale) {
        return describe().compareTo(scale.describe());
    }
	
	private ArrayList<Note> cachedNotes;
	private Sign keySign;
	private Note tonic;
	private ScaleType type;
	
	public enum ScaleType {
		Major,
		NaturalMinor,
		HarmonicMinor,
		MelodicMinor
	}

	public final ArrayList<Note> getNotes() {
		if (cachedNotes == null) {
			ArrayList<Note> result = new ArrayList<>();
			// SCALE_TYPES and STEP_PATTERNS share one order, so the type's position picks its step
			// table; reordering one list without the other mixes up the scales.
			int[] stepIndex = STEP_PATTERNS.get(SCALE_TYPES.indexOf(type));

			if (this.keySign == null) this.keySign = inferKeySign();

			Note previousNote = tonic;

			// Each step tries a natural spelling first, then the key sign, then a sharp as
			// fallback.
			List<Sign> preferredSigns =
			    new ArrayList<>(Arrays.asList(Sign.NATURAL, keySign, Sign.SHARP));

			// Steps count from the previous note, and the leading 0 keeps the tonic as the first
			// note. The major table 0,2,2,1,2,2,2 places the seventh note 11 semitones above the
			// tonic.
			for (int i = 0; i < stepIndex.length; i++) {
				int step = stepIndex[i];
				if (step != 0)
					previousNote = previousNote.transposeWith(step, preferredSigns);
				result.add(previousNote);
			}

			cachedNotes = result;
		}

		return cachedNotes;
	}

	public final Sign getKeySign() {
		if (this.keySign == null) this.keySign = inferKeySign();
		return this.keySign;
	}

	public Scale(Note tonic, ScaleType type) {
		this.tonic = tonic;
		this.type = type;
	}

	/**
	 * A sharp or flat tonic supplies its own sign. A natural tonic looks up its letter, and every
	 * non-major type uses the minor tables: G major gives SHARP, D minor gives FLAT and C major
	 * gives NATURAL.
	 */
	private Sign inferKeySign() {
		if (!this.tonic.getPitch().getSign().equals(Sign.NATURAL))
			return this.tonic.getPitch().getSign();
		else {
			Letter tonicLetter = this.tonic.getPitch().getLetter();

			if (type == ScaleType.Major) {
				if (MAJOR_SHARP_TONICS.contains(tonicLetter))
					return Sign.SHARP;
				else if (MAJOR_FLAT_TONICS.contains(tonicLetter))
					return Sign.FLAT;
				else
					return Sign.NATURAL;
			} else {
				if (MINOR_SHARP_TONICS.contains(tonicLetter))
					return Sign.SHARP;
				else if (MINOR_FLAT_TONICS.contains(tonicLetter))
					return Sign.FLAT;
				else
					return Sign.NATURAL;
			}
		}
	}
	
	@Override
    public final String toString() {
        // Writes the description, a newline, then each note in US notation without key sign, each
        // followed by a space, including the last.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(describe());
        stringBuilder.append("\n");
        for (Note note : getNotes()) {
            stringBuilder.append(note.formatWith(LocalizedOption.US.INSTANCE, false));
            stringBuilder.append(" ");
        }
        return stringBuilder.toString();
    }
	
	
	private static final int[] MAJOR_STEPS = {0, 2, 2, 1, 2, 2, 2};
	private static final int[] NATURAL_MINOR_STEPS = {0, 2, 1, 2, 2, 1, 2};
	private static final int[] HARMONIC_MINOR_STEPS = {0, 2, 1, 2, 2, 1, 3};
	private static final int[] MELODIC_MINOR_STEPS = {0, 2, 1, 2, 2, 2, 2};

	private static final ArrayList<Letter> MAJOR_SHARP_TONICS =
	    new ArrayList<>(Arrays.asList(Letter.A, Letter.B, Letter.D, Letter.E, Letter.G));
	private static final ArrayList<Letter> MAJOR_FLAT_TONICS = new ArrayList<>(Arrays.asList(Letter.F));
	private static final ArrayList<Letter> MINOR_SHARP_TONICS = new ArrayList<>(Arrays.asList(Letter.E, Letter.B));
	private static final ArrayList<Letter> MINOR_FLAT_TONICS = new ArrayList<>(Arrays.asList(Letter.D, Letter.G, Letter.C, Letter.F));

	private static final ArrayList<ScaleType> SCALE_TYPES = new ArrayList<>(
	    Arrays.asList(ScaleType.Major, ScaleType.NaturalMinor, ScaleType.HarmonicMinor, ScaleType.MelodicMinor));

	private static final ArrayList<int[]> STEP_PATTERNS = new ArrayList<>(Arrays.asList(MAJOR_STEPS,
	    NATURAL_MINOR_STEPS, HARMONIC_MINOR_STEPS, MELODIC_MINOR_STEPS));

	
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((tonic == null) ? 0 : tonic.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Scale other = (Scale) obj;

		if (this.tonic == null) {
			if (other.tonic != null)
				return false;
		} else if (!this.tonic.equals(other.tonic))
			return false;
		if (this.type == null) {
			if (other.type != null)
				return false;
		} else if (!this.type.equals(other.type))
			return false;
		return true;
	}

	private String describe() {
		return tonic.toString() + " " + type.toString();
	}
}
