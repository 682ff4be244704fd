/*
 * OkHttp interceptor that resends a request when the response signals a sign-v2 key or service
 * problem, up to SignV2Config.MAX_SIGN_RETRY retries. shouldRetry checks for status 403 or 503 and
 * asks extractResultCode for the reason. extractResultCode peeks the JSON body and normalizes it
 * to KEY_EXPIRED, KEY_NOT_FOUND or the raw text. Key errors trigger
 * SignKeyManager.invalidateAndRefresh before the resend. The retry count travels in a request
 * header, so a count already carried by a request is honoured on later passes through this
 * interceptor.
 */
package com.elsaria.safe.signv2;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * sign-v2 签名相关非 2xx 重试（最多 {@link SignV2Config#MAX_SIGN_RETRY} 次）。
 * <ul>
 *   <li>403：KEY_EXPIRED / KEY_NOT_FOUND</li>
 *   <li>503：签名服务不可用（如 resultCode「验签服务不可用」）</li>
 * </ul>
 */
public class SignV2RetryInterceptor implements Interceptor {
    /**
     * Carries the number of retries already made; each retry overwrites it with the new count.
     */
    private static final String RETRY_COUNT_HEADER = "X-Sign-Retry-Count";
    private static final String TAG = "SignV2Retry";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int retryCount = parseRetryCount(request);
        Response response = chain.proceed(request);

        // The loop stops as soon as retryCount reaches the limit, whatever the response is. For
        // example, starting from 0 with a limit of 2, two KEY_EXPIRED 403s lead to two resends
        // with header values 1 and 2, and the third response is returned as is.
        while (shouldRetry(response, retryCount)) {
            String resultCode = extractResultCode(response);
            retryCount++;
            SignLog.w(TAG, "retry " + retryCount + "/" + SignV2Config.MAX_SIGN_RETRY
                    + " http=" + response.code() + " resultCode=" + resultCode
                    + " " + request.method() + " " + request.url().encodedPath());
            // The result code was read from a peeked copy, so the old response can be closed here
            // before the chain is called again.
            response.close();
            // Only key errors refresh the key, while a 503 is resent with only the header changed.
            // If the refresh does not leave the key ready, an IOException ends the call instead of
            // resending.
            if (needsKeyRefresh(resultCode)) {
                SignKeyManager.getInstance().invalidateAndRefresh();
                if (!SignKeyManager.getInstance().ensureReady()) {
                    throw new IOException("Sign key refresh failed");
                }
            }
            request = request.newBuilder()
                    .header(RETRY_COUNT_HEADER, String.valueOf(retryCount))
                    .build();
            response = chain.proceed(request);
        }
        return response;
    }

    private static boolean needsKeyRefresh(String resultCode) {
        return "KEY_EXPIRED".equals(resultCode)
                || "KEY_NOT_FOUND".equals(resultCode);
    }

    private int parseRetryCount(Request request) {
        String value = request.header(RETRY_COUNT_HEADER);
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // A header value that is not an integer counts as already exhausted, so no retry
            // happens.
            return SignV2Config.MAX_SIGN_RETRY;
        }
    }

    private boolean shouldRetry(Response response, int retryCount) {
        // Checked first so the body is not read once the limit is reached.
        if (retryCount >= SignV2Config.MAX_SIGN_RETRY) {
            return false;
        }
        int code = response.code();
        if (code == 403) {
            String resultCode = extractResultCode(response);
            return "KEY_EXPIRED".equals(resultCode)
                    || "KEY_NOT_FOUND".equals(resultCode);
        }
        if (code == 503) {
            String resultCode = extractResultCode(response);
            // A 503 whose result code cannot be read is retried; otherwise the text must contain
            // one of the matched phrases.
            return resultCode == null
                    || "验签服务不可用".equals(resultCode)
                    || resultCode.contains("验签")
                    || resultCode.contains("不可用");
        }
        return false;
    }

    private String extractResultCode(Response response) {
        // peekBody buffers up to 1 MiB without consuming the real body, so the response can still
        // be returned downstream; try-with-resources closes only the peeked copy.
        try (ResponseBody body = response.peekBody(1024 * 1024)) {
            String raw = body.string();
            if (TextUtils.isEmpty(raw)) {
                return null;
            }
            // Fields are checked in order: a non-numeric "code", then "resultCode", "message",
            // "msg", and finally an "rc" of 403, which maps to KEY_EXPIRED. A numeric code such as
            // "403" is skipped, so the later fields are tried. Any parse failure, including a body
            // that is not an object, yields null.
            JsonObject json = JsonParser.parseString(raw).getAsJsonObject();
            if (json.has("code") && json.get("code").isJsonPrimitive()) {
                String c = json.get("code").getAsString();
                if (!TextUtils.isEmpty(c) && !c.matches("\\d+")) {
                    return normalizeSignResultCode(c, response.code());
                }
            }
            if (json.has("resultCode") && !json.get("resultCode").isJsonNull()) {
                return normalizeSignResultCode(json.get("resultCode").getAsString(), response.code());
            }
            if (json.has("message") && !json.get("message").isJsonNull()) {
                return normalizeSignResultCode(json.get("message").getAsString(), response.code());
            }
            if (json.has("msg") && !json.get("msg").isJsonNull()) {
                return normalizeSignResultCode(json.get("msg").getAsString(), response.code());
            }
            if (json.has("rc") && json.get("rc").getAsInt() == 403) {
                return "KEY_EXPIRED";
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Empty text becomes KEY_EXPIRED only for HTTP 403 and null otherwise. Because && binds
     * tighter than ||, each test below is either an exact match or both substrings together; any
     * other text passes through unchanged.
     */
    private String normalizeSignResultCode(String resultCode, int httpStatus) {
        if (TextUtils.isEmpty(resultCode)) {
            return httpStatus == 403 ? "KEY_EXPIRED" : null;
        }
        if ("KEY_NOT_FOUND".equals(resultCode) || resultCode.contains("密钥") && resultCode.contains("不存在")) {
            return "KEY_NOT_FOUND";
        }
        if ("KEY_EXPIRED".equals(resultCode) || resultCode.contains("密钥") && resultCode.contains("过期")) {
            return "KEY_EXPIRED";
        }
        return resultCode;
    }
}
