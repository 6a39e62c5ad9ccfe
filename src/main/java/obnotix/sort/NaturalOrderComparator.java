/*
 * Compares the string forms of two objects so that digit runs are ordered by numeric value instead
 * of character by character. One loop walks both strings with separate cursors. Before each step
 * it skips spaces and zeroes, then compares whole digit runs as numbers when both sides start one,
 * and otherwise compares single characters. Only a case-insensitive instance is exposed, and it
 * lowercases both strings first.
 */
package obnotix.sort;

import java.util.Comparator;

public final class NaturalOrderComparator implements Comparator {
    public static final NaturalOrderComparator CASE_INSENSITIVE;
    private boolean ignoreCase;

    private NaturalOrderComparator(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    @Override
    public final int compare(Object a, Object b) {
        // A null argument throws NullPointerException here, because toString is called on it
        // directly.
        String s1 = a.toString();
        String s2 = b.toString();

        if (ignoreCase) {
            // Lowercasing uses the default locale, so the order can depend on the device locale.
            s1 = s1.toLowerCase();
            s2 = s2.toLowerCase();
        }

        int thisMarker = 0;
        int thatMarker = 0;

        char thisChar;
        char thatChar;

        while (true) {
            // Reading past the end gives char 0, which serves as the end marker for both strings.
            thisChar = thisMarker >= s1.length() ? 0 : s1.charAt(thisMarker);
            thatChar = thatMarker >= s2.length() ? 0 : s2.charAt(thatMarker);

            // Trim all leading whitespace and zeroes, but keep track of the count in
            // order to catch the special case of an entirely zero string.
            int thisZeroCount = 0;
            // Zeroes are skipped but counted. A space after them resets the count, so "0 5" counts
            // no zeroes before the 5.
            while (Character.isSpaceChar(thisChar) || thisChar == '0') {
                if (thisChar == '0') {
                    thisZeroCount += 1;
                } else {
                    // The switch from zeroes to spaces can reset our count, but all
                    // other cases should just be ignored.
                    thisZeroCount = 0;
                }

                thisMarker += 1;

                thisChar = thisMarker >= s1.length() ? 0 : s1.charAt(thisMarker);
            }

            int thatZeroCount = 0;
            while (Character.isSpaceChar(thatChar) || thatChar == '0') {
                if (thatChar == '0') {
                    thatZeroCount += 1;
                } else {
                    // The switch from zeroes to spaces ...
                    thatZeroCount = 0;
                }

                thatMarker += 1;

                thatChar = thatMarker >= s2.length() ? 0 : s2.charAt(thatMarker);
            }

            // Compare leading digit sequences, if they exist.
            if (Character.isDigit(thisChar) && Character.isDigit(thatChar)) {
                String thisNumStr = s1.substring(thisMarker);
                String thatNumStr = s2.substring(thatMarker);

                int thisNumMarker = 0;
                int thatNumMarker = 0;

                char thisNumChar;
                char thatNumChar;

                int result = 0;

                for(;;) {
                    thisNumChar = thisNumMarker >= thisNumStr.length() ? 0 : thisNumStr.charAt(thisNumMarker);
                    thatNumChar = thatNumMarker >= thatNumStr.length() ? 0 : thatNumStr.charAt(thatNumMarker);

                    if (!Character.isDigit(thisNumChar) && !Character.isDigit(thatNumChar)) {
                        break;
                    } else if (!Character.isDigit(thisNumChar)) {
                        // One number is longer than the other, so the longer one wins.
                        result = -1;
                        break;
                    } else if (!Character.isDigit(thatNumChar)) {
                        result = 1;
                        break;
                    } else {
                        // In runs of equal length, only the first differing digit decides; later
                        // differences are ignored once result is set.
                        if (thisNumChar < thatNumChar) {
                            if (result == 0) {
                                result = -1;
                            }
                        } else if (thisNumChar > thatNumChar) {
                            if (result == 0) {
                                result = 1;
                            }
                        } else if (thisNumChar == 0 && thatNumChar == 0) {
                            break;
                        }
                    }

                    thisNumMarker += 1;
                    thatNumMarker += 1;
                }

                if (result != 0) {
                    return result;
                }
            }

            // When both strings have ended, more skipped zeroes sort later. For example, "a00"
            // against "a0" returns 2 - 1 = 1.
            if (thisChar == 0 && thatChar == 0) {
                // There is no difference between the leading whitespace and zeroes aside from the count.
                return thisZeroCount - thatZeroCount;
            } else if (thisChar < thatChar) {
                return -1;
            } else if (thisChar > thatChar) {
                return 1;
            }

            thisMarker += 1;
            thatMarker += 1;
        }
    }

    static {
        new NaturalOrderComparator(false);
        CASE_INSENSITIVE = new NaturalOrderComparator(true);
    }
}
