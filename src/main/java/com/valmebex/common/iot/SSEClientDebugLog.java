/*
 * Gives OkHttp an EventListener for each call that turns every lifecycle stage (DNS, TCP connect,
 * TLS, pool acquire and release, request headers, response headers and body, end, failure, cancel)
 * into a one-line message. Each message starts with a per-call sequence number and the URL with
 * its query cut off. The factory reads a compile-time switch: when it is true, every call gets
 * EventListener.NONE and the counter never moves. Plain events go to log, failures go to logError
 * with their exception, and cancellation goes to logWithStack.
 */
package com.valmebex.common.iot;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * SSE / 长连接 OkHttp 调试日志工具。
 *
 * 接入方式：
 * <pre>
 *   new OkHttpClient.Builder()
 *       .eventListenerFactory(SSEClientDebugLog.eventListenerFactory())
 *       ...
 *       .build();
 * </pre>
 */
public final class SSEClientDebugLog {

    // ───────────────────────────────────────────────────────────────────────────
    // ★ 唯一开关 ★
    // ───────────────────────────────────────────────────────────────────────────

    /**
     * true  = eventListenerFactory 返回 EventListener.NONE，不挂监听器。
     * false = 每个 Call 挂上一个 SseOkHttpEventListener。
     */
    private static final boolean RELEASE_STRIP = true;

    /** Logcat tag */
    private static final String TAG = "SSEClientDbg";

    // ───────────────────────────────────────────────────────────────────────────
    // OkHttp 生命周期监听器（EventListener 实现）
    // ───────────────────────────────────────────────────────────────────────────

    private static final AtomicLong CALL_SEQ = new AtomicLong(0);

    /**
     * 返回 EventListener.Factory，挂到 OkHttpClient.Builder。
     *
     * 每个 Call 由工厂生成一个新监听器，并分配独立的递增序号 callId。
     */
    public static EventListener.Factory eventListenerFactory() {
        // RELEASE_STRIP is a constant, so this branch is fixed when compiled; CALL_SEQ is not
        // touched and no listener objects are created.
        if (RELEASE_STRIP) {
            return call -> EventListener.NONE;
        }
        // The lambda runs once per new Call, so ids count 1, 2, 3 in creation order; AtomicLong
        // keeps them unique when calls are created on different threads.
        return call -> new SseOkHttpEventListener(
                CALL_SEQ.incrementAndGet(), call.request().url());
    }

    // ───────────────────────────────────────────────────────────────────────────
    // 内部监听器实现
    // ───────────────────────────────────────────────────────────────────────────

    /**
     * OkHttp 请求生命周期监听器，每个回调输出一条带 callId 和 URL 的日志。
     */
    private static final class SseOkHttpEventListener extends EventListener {

        /**
         * Set once per listener, so every message from one call carries the same number.
         */
        private final long callId;
        /**
         * Captured from the request when the call is created, so later callbacks label the message
         * with the original URL.
         */
        private final HttpUrl url;

        SseOkHttpEventListener(long callId, HttpUrl url) {
            this.callId = callId;
            this.url = url;
        }

        // ─── 基础信息 ───
        private String tag() {
            // Rebuilt on every callback; for call 3 to a URL with a query this yields "call#3 "
            // followed by the URL up to '?' and then "?...".
            return "call#" + callId + " " + shortenUrl(url);
        }

        // ─── ① 开始 ───
        @Override public void callStart(Call call) {
            log(tag() + " callStart");
        }

        // ─── ② DNS ───
        @Override public void dnsStart(Call call, String domainName) {
            log(tag() + " dnsStart domain=" + domainName);
        }
        @Override public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
            // A null address list is logged as count=0 rather than throwing.
            log(tag() + " dnsEnd count=" + (inetAddressList == null ? 0 : inetAddressList.size()));
        }

        // ─── ③ TCP 连接 ───
        @Override public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
            log(tag() + " connectStart addr=" + inetSocketAddress);
        }
        @Override public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
                                             Protocol protocol, IOException ioe) {
            // The exception is passed separately so logError receives it apart from the message
            // text.
            logError(tag() + " connectFailed", ioe);
        }
        @Override public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
                                         Protocol protocol) {
            // Logs the protocol OkHttp reports for the finished connection.
            log(tag() + " connectEnd protocol=" + protocol);
        }

        // ─── ④ TLS 握手（HTTPS） ───
        @Override public void secureConnectStart(Call call) {
            log(tag() + " secureConnectStart");
        }
        @Override public void secureConnectEnd(Call call, Handshake handshake) {
            log(tag() + " secureConnectEnd");
        }

        // ─── ⑤ 连接池 ───
        @Override public void connectionAcquired(Call call, Connection connection) {
            // The connection is appended through its toString, so the same text appears again on
            // release and the two messages can be matched.
            log(tag() + " connectionAcquired " + connection);
        }
        @Override public void connectionReleased(Call call, Connection connection) {
            log(tag() + " connectionReleased " + connection);
        }

        // ─── ⑥ 请求写入 ───
        @Override public void requestHeadersStart(Call call) {
            log(tag() + " requestHeadersStart");
        }
        @Override public void requestHeadersEnd(Call call, Request request) {
            log(tag() + " requestHeadersEnd");
        }

        // ─── ⑦ 响应读取 ───
        @Override public void responseHeadersStart(Call call) {
            // The marker text flags this stage so it can be matched with a later canceled message
            // for the same call number.
            log(tag() + " responseHeadersStart  <-- Unbalanced enter/exit 常发生在此阶段");
        }
        @Override public void responseHeadersEnd(Call call, Response response) {
            // Only the status code is logged; headers and body are not read here.
            log(tag() + " responseHeadersEnd code=" + response.code());
        }
        @Override public void responseBodyStart(Call call) {
            log(tag() + " responseBodyStart (SSE 长连接读流开始)");
        }
        @Override public void responseBodyEnd(Call call, long byteCount) {
            // The byte count is the total OkHttp reports for the body when reading ends.
            log(tag() + " responseBodyEnd bytes=" + byteCount);
        }

        // ─── ⑧ 结束 ───
        @Override public void callEnd(Call call) {
            log(tag() + " callEnd");
        }
        @Override public void callFailed(Call call, IOException ioe) {
            // Like connectFailed, this hands the exception to logError instead of adding it to the
            // text.
            logError(tag() + " callFailed", ioe);
        }

        @Override public void canceled(Call call) {
            // This is the only callback routed to logWithStack instead of log.
            logWithStack(tag() + " canceled  <-- 若紧跟 responseHeadersStart 则高度可疑");
        }
    }

    // ───────────────────────────────────────────────────────────────────────────
    // 工具
    // ───────────────────────────────────────────────────────────────────────────

    private static String prefix() {
        return "[" + Thread.currentThread().getName() + "] ";
    }

    /** 截掉 query 参数，以 "?..." 代替 */
    private static String shortenUrl(HttpUrl url) {
        // A null URL gives the text "null" instead of throwing.
        if (url == null) return "null";
        String full = url.toString();
        // Only the first '?' matters; for "a/b?x=1&y=2", q is 3 and the result is "a/b?...". A URL
        // without '?' is returned unchanged.
        int q = full.indexOf('?');
        return q > 0 ? full.substring(0, q) + "?..." : full;
    }

    // ───────────────────────────────────────────────────────────────────────────
    // 输出方法（被各回调方法调用），当前均为空实现
    // ───────────────────────────────────────────────────────────────────────────

    public static void log(String msg) {
    }

    /**
     * Receives the message and the exception from connectFailed and callFailed.
     */
    public static void logError(String msg, Throwable throwable) {
    }

    /**
     * Receives only the cancellation message.
     */
    public static void logWithStack(String msg) {
    }

    /**
     * The private constructor keeps this class static-only.
     */
    private SSEClientDebugLog() {}
}
