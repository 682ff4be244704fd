/*
 * Adds sign-v2 authentication headers to a plain HttpURLConnection before it is sent. It first
 * requires SignKeyManager to report ready and to hold credentials. It then uses SignCanonicalUtil
 * to build a canonical string from the method, URL path, canonical query, body hash, timestamp,
 * nonce, platform and key id. SignV2Signer signs that string with the app secret.
 */
package com.elsaria.safe.signv2;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 原生 HttpURLConnection：注入 sign-v2 签名头。
 */
public final class SignV2HttpHelper {
    private static final String TAG = "SignV2HttpHelper";

    private SignV2HttpHelper() {
    }

    /**
     * Must run before the connection connects, because HttpURLConnection rejects request
     * properties after that. Throws IllegalStateException when the key is not ready or the
     * credentials are absent.
     */
    public static void applySignHeaders(HttpURLConnection connection, String method, URL url,
            byte[] bodyBytes) throws Exception {
        if (!SignKeyManager.getInstance().ensureReadyForRequest()) {
            throw new IllegalStateException("Sign key is not ready");
        }
        SignKeyManager.Credentials credentials = SignKeyManager.getInstance().getCredentials();
        if (credentials == null) {
            throw new IllegalStateException("Sign credentials missing");
        }
        // The timestamp and nonce are created once and used both in the signed string and in the
        // headers, so the headers carry exactly the values that were signed.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String nonce = SignV2Signer.newNonce();
        String path = url.getPath();
        String canonicalQuery = SignCanonicalUtil.canonicalQuery(url.getQuery());
        String bodyHash = SignCanonicalUtil.sha256Hex(bodyBytes);
        String stringToSign = SignCanonicalUtil.buildStringToSign(method, path, canonicalQuery,
                bodyHash, timestamp, nonce, SignV2Config.APP_PLATFORM, credentials.keyId);
        String signature = SignV2Signer.sign(stringToSign, credentials.appSecret);
        SignLog.d(TAG, "stringToSign:\n" + stringToSign);
        SignLog.d(TAG, "signature=" + signature);
        connection.setRequestProperty("app-platform", SignV2Config.APP_PLATFORM);
        connection.setRequestProperty("timestamp", timestamp);
        connection.setRequestProperty("nonce", nonce);
        connection.setRequestProperty("X-Sign-Version", SignV2Config.SIGN_VERSION);
        connection.setRequestProperty("X-Sign-Key-Id", credentials.keyId);
        connection.setRequestProperty("signature", signature);
    }
}
