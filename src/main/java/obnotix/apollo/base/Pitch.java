/*
 * Represents a pitch class as a letter plus a sign and converts between text, a semitone number
 * from 0 to 11, and transposed pitches. Parsing reads one letter and at most one sign.
 * fromSemitone picks a letter by trying the caller's preferred signs in order, and transposeBy
 * reuses it after shifting the semitone. Formatting is handed to a PitchNameFormatter created for
 * each instance.
 */
package obnotix.apollo.base;

import obnotix.apollo.contract.Transposable;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Pitch implements Comparable<Pitch>, Transposable<Pitch> {
    
    @Override
    public final Pitch transpose(int steps, List<Sign> list) {
        return transposeBy(steps, list);
    }

	/**
	 * Orders by the US-formatted text, not by semitone.
	 */
	public int compareTo(Pitch pitch) {
        return toString().compareTo(pitch.toString());
    }
	
	private Letter letter;
	private Sign sign;
	private PitchNameFormatter formatter;

	private Pitch(Letter letter, Sign sign) {
		this.letter = letter;
		this.sign = sign;
		this.formatter = new PitchNameFormatter(this);
	}

	/**
	 * Anchored at both ends: one letter in either case and an optional #, b, ♯ or ♭, so bb reads
	 * as letter b with a flat.
	 */
	private static Pattern PITCH_PATTERN = Pattern
			.compile("^([abcdefgABCDEFG])([#b\u266f\u266d]{0,1})$");
	
	private boolean semitoneCached = false;
	private int semitoneCache;

	/**
	 * Computed once and cached. The letter's semitones plus the sign offset are wrapped into
	 * 0..11, so a sum of 12 becomes 0 and -1 becomes 11.
	 */
	public final int getSemitone() {
		if (!this.semitoneCached) {
			int semiton = this.letter.getSemitones() + this.sign.getOffset();
			while (semiton > 11)
				semiton -= 12;
			while (semiton < 0)
				semiton += 12;
			this.semitoneCache = semiton;
			this.semitoneCached = true;
		}
		return this.semitoneCache;
	}

	public final Letter getLetter() {
		return this.letter;
	}

	public final Sign getSign() {
		return this.sign;
	}

	public static Pitch parse(String pitch) {
		Matcher matcher = PITCH_PATTERN.matcher(pitch);
		if (!matcher.find())
			throw new IllegalArgumentException("Geen geldige input voor een pitchClass.");

		String letterStr = matcher.group(1);
		String signStr = matcher.group(2);

		Letter letter = Letter.fromName(letterStr);
		// An empty second group means no sign, which maps to NATURAL.
		Sign sign = (signStr == null || signStr.length() == 0) ? Sign.NATURAL : Sign.parse(signStr);

		return new Pitch(letter, sign);
	}

	/**
	 * For each sign in order, removes its offset and asks for a letter at the remaining semitone,
	 * and the first sign whose letter lookup does not throw wins. If no letter sits at semitone 1
	 * for NATURAL, a later SHARP tries semitone 0. An empty list or no match throws.
	 */
	public static Pitch fromSemitone(int semitone, List<Sign> preferredSigns) {
		Pitch result = null;
		Iterator<Sign> it = preferredSigns.iterator();
		while (it.hasNext()) {
			Sign sign = it.next();
			try {
				int letterSemitone = semitone;
				letterSemitone -= sign.getOffset();
				while (letterSemitone > 11)
					letterSemitone -= 12;
				while (letterSemitone < 0)
					letterSemitone += 12;

				Letter letter = Letter.fromSemitones(letterSemitone);

				result = new Pitch(letter, sign);
				break;
			} catch (Exception e) {
			}
		}

		if (result == null)
			throw new IllegalArgumentException("Kon niet een PitchClass maken met opgegeven data.");

		return result;
	}

	public final Pitch transposeBy(int semitones, List<Sign> preferredSigns) {
		try {
			int transposedSemitone = getSemitone();
			// The shifted value is wrapped: 10 plus 5 gives 15 and then 3, and negative steps wrap
			// upward.
			transposedSemitone += semitones;
			while (transposedSemitone > 11)
				transposedSemitone -= 12;
			while (transposedSemitone < 0)
				transposedSemitone += 12;

			return Pitch.fromSemitone(transposedSemitone, preferredSigns);
		} catch (IllegalArgumentException exception) {
			// Rethrown with this pitch, the step count and the sign list in the message.
			throw new IllegalArgumentException(String.format("%1$s (%2$s => %3$s, %4$s)",
					"Kan niet transponeren naar een valide PitchClass met opgegeven data.", this.toString(), semitones, preferredSigns));
		}
	}
    
    @Override
    public String toString() {
        return this.formatter.format(LocalizedOption.US.INSTANCE, true);
    }

    public final String format(LocalizedOption locale, Boolean withKeySignature) {
        return this.formatter.format(locale, withKeySignature);
    }

    public final String format(LocalizedOption locale) {
        return format(locale, false);
    }

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((letter == null) ? 0 : letter.hashCode());
		result = prime * result + ((sign == null) ? 0 : sign.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Pitch other = (Pitch) obj;
		if (letter == null) {
			if (other.letter != null)
				return false;
		} else if (!letter.equals(other.letter))
			return false;
		if (sign == null) {
			if (other.sign != null)
				return false;
		} else if (!sign.equals(other.sign))
			return false;
		return true;
	}
}
