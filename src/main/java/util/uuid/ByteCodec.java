package util.uuid;

import kotlin.text.HexExtensionsKt;

class ByteCodec extends ByteCodecBase {
    /** Reads eight bytes starting at {@code offset} as a big-endian long. */
    public static final long readLong(byte[] bytes, int offset) {
        // Each byte is masked with 255L so negative bytes do not sign-extend. Example: bytes 01 02
        // 03 04 05 06 07 08 give 0x0102030405060708. offset + 7 must be inside the array.
        return (bytes[offset + 7] & 255L) | ((bytes[offset] & 255L) << 56) | ((bytes[offset + 1] & 255L) << 48) | ((bytes[offset + 2] & 255L) << 40) | ((bytes[offset + 3] & 255L) << 32) | ((bytes[offset + 4] & 255L) << 24) | ((bytes[offset + 5] & 255L) << 16) | ((bytes[offset + 6] & 255L) << 8);
    }

    /**
     * Writes the bytes of {@code value} from {@code startIndex} up to {@code endIndex} (big-endian),
     * two output characters per byte taken from the lookup table.
     */
    public static final void writeLong(long value, byte[] destination, int destinationOffset, int startIndex, int endIndex) {
        // Byte i, counting from the most significant, sits at shift (7 - i) * 8. Bytes startIndex
        // through endIndex - 1 are written; for example, 0 and 4 give shifts 56 down to 32, which
        // is 8 characters.
        int shiftIndex = 7 - startIndex;
        int lastShiftIndex = 8 - endIndex;
        // An empty range, where endIndex is not above startIndex, writes nothing.
        if (lastShiftIndex > shiftIndex) {
            return;
        }
        while (true) {
            int byteValue = (int) ((value >> (shiftIndex << 3)) & 255);
            // Each table entry packs two output bytes, high byte first.
            int chars = HexExtensionsKt.getBYTE_TO_LOWER_CASE_HEX_DIGITS()[byteValue];
            destination[destinationOffset] = (byte) (chars >> 8);
            destination[destinationOffset + 1] = (byte) chars;
            destinationOffset += 2;
            if (shiftIndex == lastShiftIndex) {
                return;
            } else {
                shiftIndex--;
            }
        }
    }
}
