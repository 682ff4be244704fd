/*
 * Computes HMAC signatures over UTF-8 text. hmacSha1 and hmacSha256 both delegate to hmacSha and
 * return lowercase hex, while hmacSha256ToURLEncoder returns URL-encoded Base64. main prints two
 * sample digests.
 */
package com.elsaria.plat;

import com.google.common.io.BaseEncoding;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * API签名例子
 */
public class ApiSecurityExample {

    public static String hmacSha1(String key, String data) {
        return hmacSha(key, data, "HmacSHA1");
    }

    public static String hmacSha256(String key, String data) {
        return hmacSha(key, data, "HmacSHA256");
    }

    /**
     * Shared worker that encodes key and data as UTF-8 and computes the MAC in one doFinal call.
     * Any failure, including a null argument, is rethrown wrapped in a RuntimeException.
     */
    private static String hmacSha(String key, String data, String algorithm) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec((key).getBytes(StandardCharsets.UTF_8), algorithm);
            Mac mac = Mac.getInstance(algorithm);
            mac.init(keySpec);
            byte[] rawHmac = mac.doFinal((data).getBytes(StandardCharsets.UTF_8));

            // 转为小写十六进制字符串
            byte[] hexDigits = {(byte) 48, (byte) 49, (byte) 50, (byte) 51, (byte) 52, (byte) 53, (byte) 54, (byte) 55, (byte) 56, (byte) 57, (byte) 97, (byte) 98, (byte) 99, (byte) 100, (byte) 101, (byte) 102};
            // Each MAC byte gives two output characters, so the 20 bytes of HmacSHA1 become 40
            // characters and the 32 bytes of HmacSHA256 become 64.
            byte[] hexChars = new byte[rawHmac.length * 2];
            // i and j advance together, so j always equals i and only serves to compute the output
            // position.
            for (int i = 0, j = 0; i < rawHmac.length; j++) {
                // Masking with 255 maps the signed byte to 0 to 255; for example, byte -1 becomes
                // 255, whose high nibble 15 and low nibble 15 both select the last table entry.
                int value = rawHmac[i] & 255;
                int index = j * 2;
                // The high nibble is written before the low nibble, so each byte reads in its
                // natural order.
                hexChars[index] = hexDigits[value >>> 4];
                int nextIndex = index + 1;
                hexChars[nextIndex] = hexDigits[value & 15];
                i++;
            }
            return new String(hexChars);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Computes the same HMAC-SHA256 as hmacSha256 but emits padded standard Base64, then
     * form-URL-encodes it, so '+', '/' and '=' become percent escapes fit for a query parameter.
     */
    public static String hmacSha256ToURLEncoder(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256");
            mac.init(keySpec);
            byte[] rawHmac = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            BaseEncoding base64 = BaseEncoding.base64();
            return URLEncoder.encode(base64.encode(rawHmac), "UTF-8");
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Demo entry point that prints the hex HMAC-SHA1 and HMAC-SHA256 of a fixed sample key and
     * message.
     */
    public static void main(String[] args) {
        System.out.println(hmacSha1("mykey","helloworld"));
        System.out.println(hmacSha256("mykey","helloworld"));
    }

}
