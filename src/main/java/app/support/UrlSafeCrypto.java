/*
 * Wraps AesCipher so ciphertext can travel in URLs. Base64 '+' and '/' become '-' and '_' after
 * encryption and are mapped back before decryption, with a new cipher built for each call.
 */
package app.support;

import java.io.UnsupportedEncodingException;

public class UrlSafeCrypto {
    public static String encryptUrlSafe(String text) throws Exception, UnsupportedEncodingException {
        AesCipher aesCipher = new AesCipher();
        String result = aesCipher.encrypt(text);
        return result.replace('+', '-').replace('/', '_');
    }

    public static String decryptUrlSafe(String text) throws Exception {
        AesCipher aesCipher = new AesCipher();
        return aesCipher.decrypt(text.replace('-', '+').replace('_', '/'));
    }
}
