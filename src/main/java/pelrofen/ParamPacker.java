/*
 * Flattens three parallel long arrays into one: the count, then all of first, second and third,
 * e.g. count 2 gives [2, a0, a1, b0, b1, c0, c1].
 */
package pelrofen;

public final class ParamPacker {
    private long[] first;
    private long[] second;
    private long[] third;
    private int count;

    public ParamPacker(long[] first, long[] second, long[] third) {
        this.first = first;
        this.second = second;
        this.third = third;
        // The count comes from first alone, so second or third shorter than first make pack throw
        // ArrayIndexOutOfBoundsException.
        this.count = first.length;
    }

    public long[] pack() {
        int arrayLength = 1 + count * 3;
        long[] result = new long[arrayLength];
        int index = 0;

        result[index++] = count;

        for (int i = 0; i < count; i++) {
            result[index++] = first[i];
        }
        for (int i = 0; i < count; i++) {
            result[index++] = second[i];
        }
        for (int i = 0; i < count; i++) {
            result[index++] = third[i];
        }
        return result;
    }
}
