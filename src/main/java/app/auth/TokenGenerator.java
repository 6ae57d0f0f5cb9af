/*
 * Creates a random token and returns its SHA-256 hash, both encoded as unpadded URL-safe Base64.
 * The raw token is kept in a static field that getToken returns. Each createToken call replaces
 * the stored token, so getToken must be read after the same createToken call whose hash was used.
 */
package app.auth;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public final class TokenGenerator {
    public static final TokenGenerator INSTANCE = new TokenGenerator();

    private static String token = "";

    private TokenGenerator() {
    }

    private String hashSha256(String token) {

        // Base64 output is plain ASCII, so ISO-8859-1 maps each character to exactly one byte.
        byte[] tokenBytes = token.getBytes(Charset.forName("ISO_8859_1"));
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw rethrow(e);
        }

        digest.update(tokenBytes, 0, tokenBytes.length);
        byte[] bytes = digest.digest(); //32 bytes SHA_256

        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    private String generateRandomToken() {
        SecureRandom secureRandom = new SecureRandom();
        byte[] tokenBytes = new byte[32];

        // Generates 32 random bytes to get 256 bits
        secureRandom.nextBytes(tokenBytes);
        // 32 bytes encode to 43 characters without padding. The 32-byte digest in hashSha256
        // likewise gives 43 characters.
        return Base64.encodeToString(tokenBytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public String createToken() {
        token = generateRandomToken();
        return hashSha256(token);
    }

    public String getToken() {
        // Returns an empty string until createToken has run at least once.
        return token;
    }

    // Rethrows a checked exception unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
