/*
 * Wraps an integer octave number with value equality, numeric ordering and parsing from text, and
 * the no-argument constructor gives octave 4.
 */
package obnotix.apollo.base;

import kotlin.jvm.internal.Intrinsics;

public final class Octave implements Comparable {

    static {
        new Companion((byte) 0);
    }

    @Override
    public final int compareTo(Object object) {
        // A null argument compares as equal, and any argument that is not an Octave fails the
        // cast.
        Octave other = (Octave) object;
        if (other != null) {
            return Intrinsics.compare(this.value, other.value);
        }
        return 0;
    }

    private final int value;


	public final int getValue() {
		return this.value;
	}

	public Octave() {
		this.value = 4;
	}

    public Octave(int value) {
        this.value = value;
    }


    @Override
	public final String toString() {
		return String.valueOf(this.value);
	}

	@Override
	public final int hashCode() {
		// The value itself is the hash, which matches equals because equals compares only the
		// value.
		return this.value;
	}

	@Override
	public final boolean equals(Object object) {
		if (this == object) return true;
		if (object == null) return false;
		if (!Intrinsics.areEqual(this.getClass(), object.getClass())) return false;

		Octave other = (Octave) object;
		return this.value == other.value;
	}


	public static final class Companion {

		/**
		 * Any parse failure, such as "4a" or null input, is rethrown as IllegalArgumentException
		 * without its cause.
		 */
		public static Octave parse(String octaveStr) {
			try {
				return new Octave(Integer.parseInt(octaveStr));
			} catch (Exception ex) {
				throw new IllegalArgumentException("Geen valide Octave input");
			}
		}


		private Companion() {
		}

		public Companion(byte marker) {
			this();
		}

    }


	public final static Octave parse(String octaveStr) {
		return Octave.Companion.parse(octaveStr);
	}

}
