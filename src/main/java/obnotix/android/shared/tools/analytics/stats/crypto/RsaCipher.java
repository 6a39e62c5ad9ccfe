/*
 * Encrypts bytes, or the UTF-8 bytes of a string, with RSA and PKCS#1 v1.5 padding under a public
 * key embedded as base64 X.509 data. The constructor parses the key and puts the Cipher into
 * encrypt mode once. Each doFinal then encrypts one message and resets the Cipher for the next.
 * Input must fit in a single block, at most the modulus length minus 11 bytes (for example 245
 * bytes with a 2048-bit key); longer input makes doFinal throw.
 */
package obnotix.android.shared.tools.analytics.stats.crypto;

import android.util.Base64;

import org.jetbrains.annotations.NotNull;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class RsaCipher implements StringCipher {
        private final Cipher cipher;

        static {
            new Companion();
        }

        @NotNull
        public final byte[] encryptBytes(@NotNull byte[] bytes) throws BadPaddingException, IllegalBlockSizeException {
            // HybridCipher uses this for its 32-byte AES key, which fits in a single block.
            byte[] encryptedBytes = this.cipher.doFinal(bytes);
            return encryptedBytes;
        }

        @Override
        @NotNull
        public String encrypt(@NotNull String string) throws BadPaddingException, IllegalBlockSizeException {
            // The output is base64 without line breaks, using flag 2, Base64.NO_WRAP.
            byte[] encryptedData = this.cipher.doFinal(string.getBytes(StandardCharsets.UTF_8));
            String base64Encoded = Base64.encodeToString(encryptedData, 2);
            return base64Encoded;
        }

        public RsaCipher() throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
                NoSuchPaddingException {
            // ECB is only the provider's naming convention here; each doFinal encrypts a single
            // RSA block.
            this.cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // Flag 0 is Base64.DEFAULT. The decoded bytes are DER-encoded SubjectPublicKeyInfo,
            // which X509EncodedKeySpec expects.
            byte[] encodedKey = Base64.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAnN0HpSpTc342QAivYzbcUEXi0LzS5o4t10dCMFIrSbjlD7JXQR2a47acHvRY8skAv3MLMMViH9GYa5fINlg+hLfftvuZAgD2lHKL9kk6rJqsdfgtcZmVhvbkrDJGkJInMBaeKa+XQmlvDc8j4M2OPybqZi8K9fYKkBzrvhi85lUDMstQoa/u04UEnN/aE13nQ6EaEBQh4HhNEmsKhmBaMzsRjT3RoPB1ti//HQ6GF/xmRIfCruq58Zt9762mJdkhYCYMpdF7cd9ahgt5T5wnDHcq1BZBAUVumXPuTbt6cODLdVDl/P0EwzwDul0DcwjtlhWbKqF+wy7qvR5VTAMNlwIDAQAB", 0);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encodedKey);
            PublicKey key = keyFactory.generatePublic((KeySpec)keySpec);
            // Mode 1 is Cipher.ENCRYPT_MODE. Only a public key is held, so this class can encrypt
            // but not decrypt.
            this.cipher.init(1, (Key)key);
        }

        private static final class Companion {
            private Companion() {
            }
        }
}
