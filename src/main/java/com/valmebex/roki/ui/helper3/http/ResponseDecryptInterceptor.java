/*
 * Decrypts encrypted response bodies after the call returns. It proceeds with the request, buffers
 * the whole response body and, unless the request is multipart, the body is blank or it already
 * looks like JSON, replaces the body with HttpEncryptUtil.decryptContent's output. Any exception
 * leaves the original response in place.
 */
package com.valmebex.roki.ui.helper3.http;

import com.elsaria.safe.HttpEncryptUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class ResponseDecryptInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request req = chain.request();
        Response response = chain.proceed(req);

        ResponseBody body = response.body();
        // This is the request's Content-Type, not the response's, so responses to multipart
        // uploads are never decrypted.
        String contentType = req.header("Content-Type");
        if (contentType != null && contentType.contains("multipart")) {
            return response;
        }

        if (body != null) {
            try {
                BufferedSource source = body.source();
                // The full body is loaded into the source buffer, and a clone is read so the
                // original bytes stay readable when the response is returned unchanged.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.buffer();

                Charset charset = StandardCharsets.UTF_8;
                MediaType type = body.contentType();
                if (type != null) {
                    charset = type.charset(StandardCharsets.UTF_8);
                }

                String content = buffer.clone().readString(charset);
                if (content == null || content.trim().isEmpty()) {
                    return response;
                }
                if (isPlainJson(content)) {
                    return response;
                }
                // A null result means the content could not be decrypted, and the original body is
                // kept.
                String json = HttpEncryptUtil.decryptContent(content, HttpEncryptUtil.aesSecret);
                if (json == null) {
                    return response;
                }
                // The new body keeps the original media type, and its length follows the decrypted
                // string.
                ResponseBody wrapped = ResponseBody.create(type, json);
                response = response.newBuilder().body(wrapped).build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * Only the first non-blank character is checked. For example, "  [1,2]" counts as plain JSON,
     * while any text not starting with "{" or "[" goes to decryption.
     */
    private static boolean isPlainJson(String content) {
        if (content == null) {
            return false;
        }
        String trimmed = content.trim();
        return trimmed.startsWith("{") || trimmed.startsWith("[");
    }
}
