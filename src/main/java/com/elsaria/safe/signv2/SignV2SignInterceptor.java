/*
 * For each request it first decides whether to sign: requests to the sign-key path, to a host
 * other than the business base URL, or made while SignKeyManager is not ready or has no
 * credentials go out unchanged. Otherwise it copies out the body, hashes it, and builds a
 * canonical string from method, path, canonical query, body hash, a millisecond timestamp, a fresh
 * nonce, the platform and the key id, then signs that string with the app secret. The request then
 * proceeds with the signing headers added, each replacing any header of the same name.
 */
package com.elsaria.safe.signv2;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Network interceptor that signs each business request with the sign-key v2 credentials, the
 * same way as SignV2HttpHelper does for HttpURLConnection.
 */
public class SignV2SignInterceptor implements Interceptor {
    private static final String TAG = "SignV2Sign";

    public static SignV2SignInterceptor create() {
        return new SignV2SignInterceptor();
    }

    /** The sign-key request itself and requests to other hosts than the business API go unsigned. */
    public static boolean shouldSkip(Request request) {
        HttpUrl url = request.url();
        if (url.encodedPath().endsWith(SignV2Config.SIGN_KEY_PATH)) {
            return true;
        }
        HttpUrl base = HttpUrl.parse(SignFeatureSwitch.resolveBusinessBaseUrlWithSlash());
        // A base URL that does not parse also skips signing, so nothing is signed without a known
        // business host.
        return base == null || !base.host().equals(url.host());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // shouldSkip runs first, so skipped requests never reach SignKeyManager's readiness check.
        if (shouldSkip(request) || !SignKeyManager.getInstance().ensureReadyForRequest()) {
            return chain.proceed(request);
        }
        SignKeyManager.Credentials credentials = SignKeyManager.getInstance().getCredentials();
        if (credentials == null) {
            return chain.proceed(request);
        }
        byte[] body = null;
        if (request.body() != null) {
            // The body bytes are copied into a buffer so they can be hashed before the request is
            // sent.
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            body = buffer.readByteArray();
        }
        String timestamp = String.valueOf(System.currentTimeMillis());
        String nonce = SignV2Signer.newNonce();
        String canonicalQuery = SignCanonicalUtil.canonicalQuery(request.url().encodedQuery());
        String bodyHash = SignCanonicalUtil.sha256Hex(body);
        String stringToSign = SignCanonicalUtil.buildStringToSign(request.method(), request.url().encodedPath(),
                canonicalQuery, bodyHash, timestamp, nonce, SignV2Config.APP_PLATFORM, credentials.keyId);
        String signature = SignV2Signer.sign(stringToSign, credentials.appSecret);
        SignLog.d(TAG, "stringToSign:\n" + stringToSign);
        return chain.proceed(request.newBuilder()
                .header("app-platform", SignV2Config.APP_PLATFORM)
                .header("timestamp", timestamp)
                .header("nonce", nonce)
                .header("X-Sign-Version", SignV2Config.SIGN_VERSION)
                .header("X-Sign-Key-Id", credentials.keyId)
                .header("signature", signature)
                .build());
    }
}
