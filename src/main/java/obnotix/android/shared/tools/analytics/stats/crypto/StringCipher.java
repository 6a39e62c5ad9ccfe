/*
 * Single-method contract for turning a plain string into encrypted text. Its checked exceptions
 * match those that Cipher initialization and doFinal can throw.
 */
package obnotix.android.shared.tools.analytics.stats.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public interface StringCipher {

    String encrypt(String plainText) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException ;
}
