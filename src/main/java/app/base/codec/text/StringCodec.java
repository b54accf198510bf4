package app.base.codec.text;

import android.util.Base64;

/**
 * Turns bytes into the text form the app's settings are kept in.
 */
public class StringCodec {

    public static String encode(byte[] bytes) {
        // NO_WRAP keeps the result on one line, with no line breaks added.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
