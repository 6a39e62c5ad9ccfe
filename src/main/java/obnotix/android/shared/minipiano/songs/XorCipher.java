/*
 * Provides one static XOR routine in which the mask for each key byte depends only on how many of
 * its bits are set.
 */
package obnotix.android.shared.minipiano.songs;

import kotlin.jvm.internal.Intrinsics;

public final class XorCipher {

    public XorCipher() {

    }

    // XORs the data in place with a mask derived from each key byte; applying it twice restores the input.
    public static byte[] xorWithKey(byte[] data, byte[] key) {
        Intrinsics.checkNotNullParameter(data, "");
        Intrinsics.checkNotNullParameter(key, "");
        int length = data.length;

        int dataIndex = 0;

        for (int keyIndex = 0; dataIndex < length; ++dataIndex) {
            if (keyIndex == key.length) {
                keyIndex = 0;
            }

            byte dataByte = data[dataIndex];
            byte keyByte = key[keyIndex++];
            int bitCount = 0;

            for (int keyCopy = keyByte; keyCopy != 0; keyCopy >>= 1) {
                if ((keyCopy & 1) == 1) {
                    ++bitCount;
                }
            }

            // For key byte 0x07, with 3 bits set: (8 − 3) << 4 | 3 gives 0x53, and 0x53 ^ (0x530 |
            // 0x05) gives 0x566. Only the low byte 0x66 survives the byte cast, after XOR with the
            // key byte and the data byte.
            int hash = 8 - bitCount << 4 | bitCount;
            hash ^= hash << 4 | hash >> 4;
            data[dataIndex] = (byte) (keyByte ^ hash ^ dataByte);
        }

        return data;
    }
    
}
