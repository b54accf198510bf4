/*
 * Checks that UrlSafeCrypto's coding round-trips request text, including multi-byte Devanagari.
 * The coded form must hide the plain text and contain no '+' or '/'. Plain JSON, a short padded
 * text and the empty string must all be refused when decoded.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The coding of the server's request and response texts. */
@RunWith(RobolectricTestRunner.class)
public class UrlSafeCryptoTest {

    @Test
    public void codedRequestComesBackWhole() throws Exception {
        String json = "{\"time\":1765000000,\"pk\":\"com.garnelin.ringdevotionalnowring\",\"page\":2,\"limit\":40}";
        String coded = UrlSafeCrypto.encryptUrlSafe(json);

        assertFalse(coded.contains(json));
        // With no '+' or '/' in it, the coded text can be placed in a URL without escaping those
        // characters.
        assertFalse(coded.contains("+") || coded.contains("/"));
        assertEquals(json, UrlSafeCrypto.decryptUrlSafe(coded));

        String devanagari = "{\"q\":\"ॐ नमः शिवाय\"}";
        assertEquals(devanagari, UrlSafeCrypto.decryptUrlSafe(UrlSafeCrypto.encryptUrlSafe(devanagari)));
    }

    @Test
    public void textThatIsNotCodedIsRefused() {
        // Any exception counts as a refusal; a text that decodes without one fails the test.
        for (String text : new String[] {"{\"page\":1}", "c2hvcnQ=", ""}) {
            try {
                UrlSafeCrypto.decryptUrlSafe(text);
                fail("accepted " + text);
            } catch (Exception expected) {
                // refused, as the server calls expect
            }
        }
    }
}
