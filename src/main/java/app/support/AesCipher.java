/*
 * Encrypts and decrypts strings with AES in CBC mode with no cipher padding, taking key and IV
 * bytes from two static strings. encrypt() pads the text with spaces to a 16-byte multiple,
 * encrypts it and Base64-encodes the result. decrypt() reverses these steps and trims the spaces.
 * Both re-initialise the one Cipher on each call with the same key and IV.
 */
package app.support;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * Read only when an instance is built. CBC needs a 16-byte IV, and AES needs a 16, 24 or
     * 32-byte key.
     */
    public static String iv = "sdfghjkl34567890";
    public static String secretKeyText = "YOUR_AES_KEY_16B";

    private final SecretKeySpec keySpec;
    private final IvParameterSpec ivSpec;
    private Cipher cipher;

    public AesCipher() {
        this.ivSpec = new IvParameterSpec(iv.getBytes());
        this.keySpec = new SecretKeySpec(secretKeyText.getBytes(), "AES");
        try {
            // If this throws, cipher stays null and the first encrypt or decrypt fails in init,
            // which surfaces as that method's wrapped exception.
            this.cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (Exception e) {
        }
    }

    private static String padWithSpaces(String paramString) {
        // NoPadding needs whole 16-byte blocks, so a 5-byte text gets 11 spaces. A length already
        // on a multiple gets a full 16 more, because n is then 16.
        int n = 16 - paramString.getBytes(StandardCharsets.UTF_8).length % 16;
        int index = 0;
        while (true) {
            if (index >= n) {
                return paramString;
            }
            paramString = paramString + " ";
            index++;
        }
    }

    public String decrypt(String encrypted) throws Exception {
        if ((encrypted == null) || (encrypted.length() == 0)) {
            throw new Exception("Empty string");
        }

        byte[] decrypted;
        try {
            this.cipher.init(Cipher.DECRYPT_MODE, this.keySpec, this.ivSpec);
            byte[] decrypteds = Base64.decode(encrypted, Base64.DEFAULT);
            decrypted = this.cipher.doFinal(decrypteds);
        } catch (Exception e) {
            throw new Exception("[decrypt] " + e.getMessage() + " {" + encrypted + "}");
        }
        // trim() strips the padding spaces, along with any spaces the original text had at either
        // end.
        return (new String(decrypted, "UTF-8")).trim();
    }

    public String encrypt(String plainText) throws Exception {
        if ((plainText == null) || (plainText.length() == 0)) {
            throw new Exception("Empty string");
        }

        byte[] encrypted;
        try {
            this.cipher.init(Cipher.ENCRYPT_MODE, this.keySpec, this.ivSpec);
            String padded = padWithSpaces(plainText);
            encrypted = cipher.doFinal(padded.getBytes("UTF-8"));
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception e) {
            throw new Exception("[encrypt] " + e.getMessage() + " {" + plainText + "}");
        }
    }
}
