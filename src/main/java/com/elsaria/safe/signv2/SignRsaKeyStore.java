/*
 * Picks an RSA private key whose modulus size matches the ciphertext length. It tries the
 * environment PEM from SignV2RsaKeys first and then Constants.privateKey. Both candidates are
 * parsed by RSAUtil.getPrivateKey and must pass isKeySizeMatch. Each rejected candidate is logged
 * through SignLog, and the method returns null when neither fits.
 */
package com.elsaria.safe.signv2;

import android.text.TextUtils;

import com.elsaria.safe.Constants;
import com.elsaria.safe.RSAUtil;

import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;

/**
 * 解析 RSA 私钥：优先使用环境私钥，位数不匹配时回退到 Constants.privateKey。
 */
public final class SignRsaKeyStore {
    private static final String TAG = "SignRsaKeyStore";

    private SignRsaKeyStore() {
    }

    /**
     * Returns the first candidate whose modulus byte length equals cipherBytes, or null; rsaKeyId
     * only appears in log messages. A non-positive cipherBytes fails every size check, so the
     * result is then null.
     */
    public static PrivateKey resolvePrivateKey(String rsaKeyId, int cipherBytes) {
        String envPem = SignV2RsaKeys.getPrivateKeyPem();
        if (!TextUtils.isEmpty(envPem)) {
            RSAPrivateKey key = RSAUtil.getPrivateKey(envPem);
            if (key != null && isKeySizeMatch(key, cipherBytes)) {
                return key;
            }
            if (key != null) {
                logKeyMismatch(rsaKeyId, key, cipherBytes);
            } else {
                SignLog.e(TAG, "Failed to parse env private key for rsaKeyId=" + rsaKeyId
                        + ". Use PKCS#8 PEM or raw Base64 (no invalid characters).");
            }
        }

        // Reached when the environment PEM is empty, cannot be parsed or has the wrong size; the
        // legacy key must pass the same size check.
        RSAPrivateKey legacy = RSAUtil.getPrivateKey(Constants.privateKey);
        if (legacy != null && isKeySizeMatch(legacy, cipherBytes)) {
            SignLog.w(TAG, "Fallback to legacy Constants.privateKey for rsaKeyId=" + rsaKeyId);
            return legacy;
        }
        // A non-positive cipherBytes is not logged as a mismatch, because no size was actually
        // compared.
        if (legacy != null && cipherBytes > 0) {
            logKeyMismatch(rsaKeyId == null ? "unknown" : rsaKeyId, legacy, cipherBytes);
        }
        return null;
    }

    private static boolean isKeySizeMatch(PrivateKey key, int cipherBytes) {
        if (!(key instanceof RSAPrivateKey) || cipherBytes <= 0) {
            return false;
        }
        int keyBits = ((RSAPrivateKey) key).getModulus().bitLength();
        // Integer division of the modulus bits by 8, so a 2048-bit key matches only when
        // cipherBytes is 256.
        return cipherBytes == keyBits / 8;
    }

    private static void logKeyMismatch(String rsaKeyId, PrivateKey key, int cipherBytes) {
        int keyBits = ((RSAPrivateKey) key).getModulus().bitLength();
        SignLog.e(TAG, "RSA key size mismatch: rsaKeyId=" + rsaKeyId
                + ", privateKeyBits=" + keyBits
                + ", cipherBytes=" + cipherBytes
                + ". Expected " + keyBits + "-bit ciphertext (" + (keyBits / 8) + " bytes).");
    }
}
