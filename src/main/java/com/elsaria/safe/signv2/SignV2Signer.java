/*
 * Produces the pieces of a request signature: a random hex nonce and an HMAC-SHA256 digest of a
 * caller-built string, keyed by the app secret and rendered as lower-case hex. Both methods are
 * static and keep no state.
 */
package com.elsaria.safe.signv2;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class SignV2Signer {

    private SignV2Signer() {
    }

    public static String newNonce() {
        // A random UUID's 36-character text minus its four hyphens gives 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** HMAC-SHA256 of the string to sign with the app secret, as lower-case hex. */
    public static String sign(String stringToSign, String appSecret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // Key and message are both encoded as UTF-8, so the digest does not depend on the
            // platform's default charset.
            mac.init(new SecretKeySpec(appSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] h = mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(h.length * 2);
            // Each of the 32 digest bytes becomes two hex digits, and %02x keeps the leading zero:
            // byte 0x0a gives "0a", and a negative byte such as -1 prints "ff". Locale.US keeps
            // the digits ASCII.
            for (byte b : h) sb.append(String.format(Locale.US, "%02x", b));
            return sb.toString();
        } catch (Exception e) {
            // A missing algorithm, an invalid key or a null argument is rethrown unchecked, so
            // callers need no try block.
            throw new IllegalStateException("HmacSHA256 failed", e);
        }
    }
}
