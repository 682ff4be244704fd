package com.elsaria.safe;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5) encryption of request and response bodies with this process's key.
 * aesSecret is the key, made fresh at start; aesEncryptSecret is the value of the "secret"
 * header that hands it to the server, Base64 of the key.
 */
public class HttpEncryptUtil {

    public static final String aesSecret = newKey();
    public static final String aesEncryptSecret =
            Base64.encodeToString(aesSecret.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);

    private static String newKey() {
        byte[] b = new byte[8];
        new SecureRandom().nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return c;
    }

    /** Base64 (no wrap) of the AES cipher text; null on failure. */
    public static String encryptContent(String content, String key) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** The plain text of Base64 AES cipher text; null when it does not decrypt. */
    public static String decryptContent(String content, String key) {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(content.trim(), Base64.DEFAULT));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
