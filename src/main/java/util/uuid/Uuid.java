/*
 * Immutable 128-bit identifier kept as two longs, with random version-4 generation, value
 * equality, unsigned ordering and a 36-character lower-case hex text form. Factory.randomUuid
 * fills 16 bytes from the shared SecureRandom and sets the version and variant bits. It then reads
 * the bytes back as two big-endian longs through UuidBytes, and toString goes the other way
 * through UuidBytes.writeLong.
 */
package util.uuid;

import java.io.Serializable;
import kotlin.text.Charsets;

public final class Uuid implements Serializable, Comparable {
    public static final Factory factory = new Factory((byte) 0);
    private static final Uuid nil = new Uuid(0, 0);
    private final long leastSigBits;
    private final long mostSigBits;

    private Uuid(long mostSigBits, long leastSigBits) {
        this.mostSigBits = mostSigBits;
        this.leastSigBits = leastSigBits;
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(byte marker) {
            this();
        }

        public static Uuid randomUuid() {
            byte[] bytes = new byte[16];
            SecureRandomHolder holder = SecureRandomHolder.instance;
            SecureRandomHolder.getRandom().nextBytes(bytes);
            // Set the version 4 and variant bits.
            bytes[6] = (byte) ((bytes[6] & 15) | 64);
            bytes[8] = (byte) ((bytes[8] & 63) | 128);
            Factory factory = Uuid.factory;
            // Bytes 0 to 7 become mostSigBits, with byte 0 in the top eight bits. Bytes 8 to 15
            // become leastSigBits the same way.
            long mostSigBits = UuidBytes.readLong(bytes, 0);
            long leastSigBits = UuidBytes.readLong(bytes, 8);
            if (mostSigBits == 0 && leastSigBits == 0) {
                return Uuid.getNil();
            }
            return new Uuid(mostSigBits, leastSigBits, (byte) 0);
        }
    }

    public static final Uuid getNil() {
        return nil;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Uuid)) {
            return false;
        }
        return this.mostSigBits == ((Uuid) other).mostSigBits && this.leastSigBits == ((Uuid) other).leastSigBits;
    }

    public final int hashCode() {
        return Long.hashCode(this.mostSigBits ^ this.leastSigBits);
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        Uuid other = (Uuid) obj;
        if (this.mostSigBits != other.mostSigBits) {
            // Unsigned comparison, so a mostSigBits of 0x8000000000000000 sorts after
            // 0x7FFFFFFFFFFFFFFF. This matches the order of the fixed-length hex text.
            return Long.compareUnsigned(this.mostSigBits, other.mostSigBits);
        }
        return Long.compareUnsigned(this.leastSigBits, other.leastSigBits);
    }

    public final String toString() {
        // Uses the 8-4-4-4-12 layout: writeLong copies byte ranges 0 to 4, 4 to 6 and 6 to 8 of
        // mostSigBits, then 0 to 2 and 2 to 8 of leastSigBits, at two characters per byte. That
        // leaves separator bytes at 8, 13, 18 and 23. For example, the third call writes bytes 6
        // and 7 into positions 14 to 17.
        byte[] array = new byte[36];
        long firstGroupBits = this.mostSigBits;
        UuidBytes.writeLong(firstGroupBits, array, 0, 0, 4);
        array[8] = (byte) 45;
        long secondGroupBits = this.mostSigBits;
        UuidBytes.writeLong(secondGroupBits, array, 9, 4, 6);
        array[13] = (byte) 45;
        long thirdGroupBits = this.mostSigBits;
        UuidBytes.writeLong(thirdGroupBits, array, 14, 6, 8);
        array[18] = (byte) 45;
        long fourthGroupBits = this.leastSigBits;
        UuidBytes.writeLong(fourthGroupBits, array, 19, 0, 2);
        array[23] = (byte) 45;
        long fifthGroupBits = this.leastSigBits;
        UuidBytes.writeLong(fifthGroupBits, array, 24, 2, 8);

        return new String(array, Charsets.UTF_8);
    }

    public Uuid(long mostSigBits, long leastSigBits, byte marker) {
        this(mostSigBits, leastSigBits);
    }
}
