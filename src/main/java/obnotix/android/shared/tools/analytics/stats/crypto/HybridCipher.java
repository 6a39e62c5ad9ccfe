/*
 * Combines RSA and AES-GCM. Each message is encrypted with this instance's AES key, and that key
 * is encrypted with the embedded RSA public key so that a holder of the matching private key can
 * recover it. Reading the key bytes at construction forces the lazy AES key to be generated
 * immediately, so the same key serves every message from this instance.
 */
package obnotix.android.shared.tools.analytics.stats.crypto;

import android.util.Base64;

import org.jetbrains.annotations.NotNull;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class HybridCipher implements StringCipher {
    private final RsaCipher rsa;
    private final AesGcmCipher aes;

    private final byte[] keyBytes;


    public HybridCipher() throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchPaddingException {
        this.rsa = new RsaCipher();
        this.aes = new AesGcmCipher();
        // getEncoded returns the raw key bytes, which are 32 bytes for the 256-bit key that
        // AesGcmCipher generates.
        this.keyBytes = this.aes.getSecretKey().getEncoded();
    }

    // Result: base64(RSA-encrypted AES key) + ":" + AES-encrypted message
    @Override
    @NotNull
    public final String encrypt(@NotNull String string) throws InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        String encryptedMessage = this.aes.encrypt(string);
        RsaCipher rsaCipher = this.rsa;
        byte[] keyBytes = this.keyBytes;

        // The key is RSA-encrypted again on every call. PKCS#1 v1.5 padding is randomized, so this
        // part differs between messages even though the key is the same.
        byte[] encryptedKey = rsaCipher.encryptBytes(keyBytes);
        String base64Key = Base64.encodeToString(encryptedKey, 2);
        // The result has three colon-separated base64 parts: the encrypted key, the IV and the
        // ciphertext. Base64 text never contains a colon, so a reader can split on it.
        return base64Key + ":" + encryptedMessage;
    }

}
