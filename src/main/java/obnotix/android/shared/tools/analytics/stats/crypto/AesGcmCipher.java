/*
 * Encrypts strings with AES-GCM under one random 256-bit key per instance, created lazily the
 * first time the key is needed. Each encrypt call draws a new 12-byte IV, re-initializes the
 * single Cipher and returns the IV and ciphertext as base64 text. The key is exposed so that a
 * wrapping scheme such as HybridCipher can carry it alongside the message.
 */
package obnotix.android.shared.tools.analytics.stats.crypto;

import android.util.Base64;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public final class AesGcmCipher implements StringCipher {

    private final Lazy secretKey;
    private final Cipher cipher;
    private final SecureRandom random;


    @NotNull
    public final SecretKey getSecretKey() {
        // The first call runs the key generator. Later calls return the same key, so every message
        // from this instance is encrypted under it.
        return (SecretKey)this.secretKey.getValue();
    }


    // Result: base64(iv) + ":" + base64(ciphertext)
    @Override
    @NotNull
    public String encrypt(@NotNull String string) throws InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        // 12 bytes is the IV length GCM is designed for. A new random IV on each call avoids
        // repeating a nonce under the shared key.
        byte[] iv = new byte[12];
        this.random.nextBytes(iv);
        AlgorithmParameterSpec ivSpec = (AlgorithmParameterSpec)(new IvParameterSpec(iv));
        // Mode 1 is Cipher.ENCRYPT_MODE. Calling init again resets the shared Cipher for this
        // message.
        this.cipher.init(1, (Key)this.getSecretKey(), ivSpec);
        // Encrypts the UTF-8 bytes in one pass. GCM appends its authentication tag after the
        // ciphertext.
        byte[] encryptedData = this.cipher.doFinal(string.getBytes(StandardCharsets.UTF_8));
        // Flag 2 is Base64.NO_WRAP, so neither part contains line breaks. getIV returns the 12
        // bytes drawn above.
        return Base64.encodeToString(this.cipher.getIV(), 2) + ":" + Base64.encodeToString(encryptedData, 2);
    }

    public AesGcmCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        // A random AES-256 key, generated on first use
        this.secretKey = LazyKt.lazy(new Function0<SecretKey>() {
            @NotNull
            @Override
            public final SecretKey invoke() {
        // KeyGenerator.getInstance throws a checked exception that Function0.invoke cannot
        // declare, so any failure is rethrown unchecked when the key is first used.
        try {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            int keySize = 256;
            keyGenerator.init(keySize);

            SecretKey secretKey = keyGenerator.generateKey();

        return secretKey;
        } catch (Throwable thrown) {
        throw rethrow(thrown);
        }
        }
});
        // This one Cipher serves every encrypt call on the object, and each call's init overwrites
        // its previous state.
        this.cipher = Cipher.getInstance("AES/GCM/NoPadding");
        this.random = new SecureRandom();
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast has no effect at run time and the original throwable is thrown
        // unchanged.
        throw (T) thrown;
    }
}
