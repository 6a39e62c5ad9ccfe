/*
 * Defines the three accidentals, natural, sharp and flat, each with an ASCII name, a symbol and a
 * semitone offset, and looks them up by text or by offset. It also localizes the symbol for
 * Japanese and Chinese options and tells whether a notation places the sign before or after the
 * letter.
 */
package obnotix.apollo.base;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class Sign implements Comparable<Sign> {
    @Override
    public final int compareTo(Sign sign) {
        // Orders by offset, so FLAT sorts before NATURAL and NATURAL before SHARP.
        return Integer.valueOf(semitoneOffset).compareTo(sign.semitoneOffset);
    }

    private Sign(String asciiName, String symbol, int semitoneOffset) {
        this.asciiName = asciiName;
        this.symbol = symbol;
        this.semitoneOffset = semitoneOffset;
    }

    public final static Sign NATURAL = new Sign("", "", 0);
    public final static Sign SHARP = new Sign("#", "♯", 1);
    public final static Sign FLAT = new Sign("b", "♭", -1);

    /**
     * parse and fromOffset search in this order and return the first match.
     */
    public static final ArrayList<Sign> ALL_SIGNS = new ArrayList(Arrays.asList(Sign.NATURAL, Sign.SHARP, Sign.FLAT));
    

	private String symbol;
	private String asciiName;
	private int semitoneOffset;

	public final int getOffset() {
		return this.semitoneOffset;
	}

	public static final class SignPlacement {
		public static final int After = 2;
		public static final int Before = 1;
		private static final int[] VALUES = {Before, After};

		public static int[] values() {
			return VALUES.clone();
		}

		protected SignPlacement() {
		}
	}

	public static Sign parse(String sign) {
		Sign result = null;
		Iterator<Sign> it = ALL_SIGNS.iterator();
		while (it.hasNext()) {
			Sign sign1 = it.next();
			// Either the ASCII name or the symbol matches, and unknown text throws.
			if (sign1.asciiName.equals(sign) || sign1.symbol.equals(sign)) {
				result = sign1;
				break;
			}
		}
		if (result == null)
			throw new IllegalArgumentException("Geen geldige input voor een Sign");
		else
			return result;
	}

	/**
	 * Only offsets -1, 0 and 1 exist, and anything else throws.
	 */
	public static Sign fromOffset(int offset) {
		Sign result = null;

		Iterator<Sign> it = ALL_SIGNS.iterator();
		while (it.hasNext()) {
			Sign sign = it.next();
			if (sign.semitoneOffset == offset) {
				result = sign;
				break;
			}
		}

		if (result == null) {
			throw new IllegalArgumentException("Geen geldige value voor een Sign");
		}

		return result;
	}

	public String toString() {
		return symbol;
	}
	
	/**
	 * Japanese options and Chinese DOREMI use their own characters for sharp and flat; NATURAL and
	 * every other option fall back to the symbol.
	 */
	public final String localize(LocalizedOption locale) {
        if (locale == LocalizedOption.JAPANESE.INSTANCE || locale == LocalizedOption.JAPANESE_DOREMI.INSTANCE) {
            if (this == SHARP)
                return "嬰";
            if (this == FLAT) {
                return "変";
            }
        } else if (locale == LocalizedOption.CHINESE_DOREMI.INSTANCE) {
            if (this == SHARP) {
                return "嬰";
            }
            if (this == FLAT) {
                return "變";
            }
        }
        return toString();
    }

	/**
	 * The five listed options place the sign before the letter, and all others place it after.
	 */
	public final static int orderOf(LocalizedOption option) {
        return Arrays.asList(LocalizedOption.JAPANESE.INSTANCE,
                LocalizedOption.JAPANESE_DOREMI.INSTANCE,
                LocalizedOption.KOREAN.INSTANCE,
                LocalizedOption.CHINESE_DOREMI.INSTANCE,
                LocalizedOption.NUMERICAL.INSTANCE)
                .contains(option) ? SignPlacement.Before : SignPlacement.After;
    }

	@Override
    public final int hashCode() {
        // The offset alone is both the hash and the equality key, which keeps hashCode in line
        // with equals.
        return semitoneOffset;
    }

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Sign other = (Sign) obj;
		if (semitoneOffset != other.semitoneOffset)
			return false;
		return true;
	}
}
