package com.valmebex.roki.ncm.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 网易云授权回调 Scheme/URL 解析器。
 *
 * <p>对外协议固定为 {@code rokimusic://ncm/callback}，同时兼容
 * {@code .../ncm/auth/callback?code=&state=} 形式的 URL。</p>
 */
public final class NcmSchemeParser {

    public static final String SCHEME = "rokimusic";
    public static final String HOST = "ncm";
    public static final String PATH = "/callback";

    /**
     * Filled only by buildResult, so any instance returned from the parse methods has a non-empty
     * code and state.
     */
    public static class NcmSchemeResult {
        public String code;
        public String state;
    }

    private NcmSchemeParser() {
    }

    public static NcmSchemeResult parse(String cbScheme) {
        if (TextUtils.isEmpty(cbScheme)) {
            return null;
        }

        Uri uri = Uri.parse(cbScheme);
        if (!SCHEME.equals(uri.getScheme()) || !HOST.equals(uri.getHost())) {
            return null;
        }

        String path = uri.getPath();
        if (path != null && !path.isEmpty() && !path.startsWith(PATH)) {
            NcmLog.d("parse: path 不匹配, url=" + cbScheme);
            return null;
        }

        String code = uri.getQueryParameter("code");
        String state = uri.getQueryParameter("state");
        // If either value is missing, both are re-read from the decoded URL, replacing any value
        // already found. This covers parameters that were URL-encoded inside another parameter.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(state)) {
            code = extractEmbeddedParam(cbScheme, "code");
            state = extractEmbeddedParam(cbScheme, "state");
            if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(state)) {
                NcmLog.i("parse: 从畸形 callback URL 中提取 code/state");
            }
        }
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(state)) {
            NcmLog.d("parse: code/state 缺失, url=" + cbScheme);
            return null;
        }

        return buildResult(code, state);
    }

    public static boolean isSchemeSuccessAck(String cbScheme) {
        if (TextUtils.isEmpty(cbScheme)) {
            return false;
        }

        Uri uri = Uri.parse(cbScheme);
        if (!SCHEME.equals(uri.getScheme()) || !HOST.equals(uri.getHost())) {
            return false;
        }

        String path = uri.getPath();
        if (path != null && !path.isEmpty() && !path.startsWith(PATH)) {
            return false;
        }

        String success = uri.getQueryParameter("success");
        String state = uri.getQueryParameter("state");
        // Needs success to be exactly "1" and a non-empty state; code is not read here.
        return "1".equals(success) && !TextUtils.isEmpty(state);
    }

    public static NcmSchemeResult parseCallback(String url) {
        NcmSchemeResult result = parse(url);
        if (result != null) {
            return result;
        }
        return parseHttpCallback(url);
    }

    private static NcmSchemeResult parseHttpCallback(String url) {
        // Only this substring check, with no scheme or host test, decides that the URL is an
        // http-style callback.
        if (TextUtils.isEmpty(url) || !url.contains("/ncm/auth/callback")) {
            return null;
        }

        Uri uri = Uri.parse(url);
        String code = uri.getQueryParameter("code");
        String state = uri.getQueryParameter("state");
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(state)) {
            code = extractEmbeddedParam(url, "code");
            state = extractEmbeddedParam(url, "state");
        }

        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(state)) {
            return null;
        }

        NcmLog.i("parseHttpCallback 成功: state=" + state);
        return buildResult(code, state);
    }

    private static NcmSchemeResult buildResult(String code, String state) {
        NcmLog.i("parse 成功: state=" + state);
        NcmSchemeResult res = new NcmSchemeResult();
        res.code = code;
        res.state = state;
        return res;
    }

    /**
     * Takes the first "param=" match that starts a parameter, i.e. at the start or after '?', '&'
     * or '#'; a match inside another name such as "xcode=1" is skipped. An empty value returns null.
     */
    private static String extractEmbeddedParam(String url, String param) {
        String decoded = Uri.decode(url);
        String token = param + "=";
        int idx = decoded.indexOf(token);
        // Index 0 is accepted with no preceding character. Example: for
        // ?r=x%3Fcode%3Dabc%26state%3Dz the decoded text holds ?code=abc&state=z, giving code abc
        // and state z.
        while (idx > 0 && "?&#".indexOf(decoded.charAt(idx - 1)) < 0) {
            idx = decoded.indexOf(token, idx + 1);
        }
        if (idx < 0) {
            return null;
        }

        int start = idx + token.length();
        // The value runs to the next '&' or the end of the string, so other separators such as '#'
        // stay inside it.
        int end = decoded.indexOf('&', start);
        String value = decoded.substring(start, end < 0 ? decoded.length() : end);
        return TextUtils.isEmpty(value) ? null : value;
    }
}
