/*
 * Holds one SecureRandom, created at class initialization and handed to every caller of getRandom.
 */
package util.uuid;

import java.security.SecureRandom;

final class SecureRandomHolder {
    public static final SecureRandomHolder instance = new SecureRandomHolder();
    private static final SecureRandom random = new SecureRandom();

    private SecureRandomHolder() {
    }

    public static SecureRandom getRandom() {
        return random;
    }
}
