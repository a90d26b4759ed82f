package app.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts reward-verify requests with the key shared with the server (AES/ECB/PKCS5Padding).
 * The path suffix names the key, so the server knows which one to use.
 */
public class RequestEncryptor {

    private static final String KEY_ID = "k1";
    private static final byte[] KEY = "hzlp-ad-verify-1".getBytes(StandardCharsets.US_ASCII);

    /**
     * A null plain throws before any cipher work. Cipher failures come back as
     * IllegalStateException, so callers handle no checked exception.
     */
    public static byte[] encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * This must stay in step with KEY, because the server picks its key from this suffix.
     */
    public static String getPathSuffix() {
        return KEY_ID;
    }
}
