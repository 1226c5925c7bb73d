/*
 * Holds the API key and secret used by the REST calls, an empty-string check and the HMAC request
 * signer.
 */
package com.netflix.netflixscreener.components;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Util {
    public static final String API_KEY = "YOUR_API_KEY";
    private static final String API_SECRET = "YOUR_API_SECRET";
    private static final String HMAC_SHA256 = "HmacSHA256";

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Signs a request: the lowercase hex HMAC-SHA256 of url + timeMillis under the API secret.
     */
    public static String createSignature(String url, long timeMillis) {
        try {
            Mac mac = Mac.getInstance(HMAC_SHA256);
            mac.init(new SecretKeySpec(API_SECRET.getBytes(Charset.forName("UTF-8")), HMAC_SHA256));
            StringBuilder signature = new StringBuilder();
            for (byte b : mac.doFinal((url + timeMillis).getBytes(Charset.forName("UTF-8")))) {
                // %02x gives two hex digits per byte and maps negative bytes to 80–ff, so the
                // 32-byte MAC becomes 64 characters.
                signature.append(String.format("%02x", b));
            }
            return signature.toString();
        } catch (Exception exc) {
            // Algorithm or key failures become an unchecked IllegalStateException, so callers need
            // no try block.
            throw new IllegalStateException(exc);
        }
    }
}
