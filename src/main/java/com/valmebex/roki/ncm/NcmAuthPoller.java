/*
 * Polls the server for an authorization result every 2 s on the main-looper handler. Polling stops
 * when the status is SUCCESS, FAILED or EXPIRED, or when the local deadline passes, and each of
 * those cases stops the poller before notifying PollListener once. The session counter discards
 * responses that belong to a stopped run, and requestInFlight keeps at most one request
 * outstanding. resumeIfNeeded triggers an early poll but is debounced by the time of the last
 * request.
 */
package com.valmebex.roki.ncm;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valmebex.roki.ncm.api.NcmAuthRepository;
import com.valmebex.roki.ncm.api.dto.NcmAuthPollResponse;
import com.valmebex.roki.ncm.util.NcmLog;

public final class NcmAuthPoller {
    private static final long POLL_INTERVAL_MS = 2_000L;
    /** 切前后台防抖：距上次 poll 不足此时长则跳过立即触发。 */
    private static final long MIN_RESUME_INTERVAL_MS = 1_500L;

    private final NcmAuthRepository repository = new NcmAuthRepository();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // A tick does nothing after stop, because stop clears running and the poll key.
            if (!running || TextUtils.isEmpty(pollKey)) {
                return;
            }
            // A tick that arrives while a request is still pending skips this round and
            // reschedules, instead of sending overlapping requests.
            if (requestInFlight) {
                NcmLog.d("poll 跳过: 上次请求尚未返回");
                scheduleNext();
                return;
            }
            // The local deadline is enforced even if the server never answers EXPIRED.
            long remainMs = expireAtMs - System.currentTimeMillis();
            if (remainMs <= 0L) {
                NcmLog.e("poll 本地超时");
                // stop() clears the listener, so it is captured first.
                PollListener pollListener = listener;
                stop();
                if (pollListener != null) {
                    pollListener.onExpired();
                }
                return;
            }
            NcmLog.d("poll 请求: pollKey=" + pollKey + ", remainMs=" + remainMs);
            requestInFlight = true;
            // Read by resumeIfNeeded for its debounce.
            lastPollAtMs = System.currentTimeMillis();
            final int requestSession = session;
            repository.pollAuth(pollKey, new NcmAuthRepository.NcmRepoCallback<NcmAuthPollResponse>() {
                @Override
                public void onSuccess(NcmAuthPollResponse response) {
                    // stop() increments session, so a response to a request from a stopped or
                    // restarted run is dropped without touching the new run's flags.
                    if (requestSession != session) {
                        return;
                    }
                    requestInFlight = false;
                    if (!running || response == null) {
                        return;
                    }
                    NcmLog.d("poll 响应: status=" + response.status + ", message=" + response.message);
                    // stop() 会清空 listener，先取出再通知
                    PollListener pollListener = listener;
                    // Each terminal status stops the poller and then notifies. Any other status
                    // schedules the next poll in 2 s.
                    if ("SUCCESS".equals(response.status)) {
                        stop();
                        if (pollListener != null) {
                            pollListener.onSuccess(response.nickName, response.avatarUrl);
                        }
                        return;
                    }
                    if ("FAILED".equals(response.status)) {
                        stop();
                        if (pollListener != null) {
                            pollListener.onFailed(TextUtils.isEmpty(response.message) ? "授权失败" : response.message);
                        }
                        return;
                    }
                    if ("EXPIRED".equals(response.status)) {
                        stop();
                        if (pollListener != null) {
                            pollListener.onExpired();
                        }
                        return;
                    }
                    scheduleNext();
                }

                @Override
                public void onFailure(String message) {
                    if (requestSession != session) {
                        return;
                    }
                    // Network errors are retried at the normal interval until the local deadline
                    // passes.
                    requestInFlight = false;
                    if (!running) {
                        return;
                    }
                    NcmLog.e("poll 网络失败，" + POLL_INTERVAL_MS + "ms 后重试: " + message);
                    scheduleNext();
                }
            });
        }
    };

    private long lastPollAtMs;

    private String pollKey;
    private long expireAtMs;

    private PollListener listener;

    private boolean running;
    private boolean requestInFlight;
    private int session;

    /**
     * Replaces any earlier run. The expiry is clamped to at least 1 s: 0 gives a deadline of now
     * plus 1000 ms, and 300 gives now plus 300000 ms. The first poll is posted immediately.
     */
    public void start(String pollKey, long expireSeconds, PollListener listener) {
        stop();
        this.pollKey = pollKey;
        this.listener = listener;
        this.expireAtMs = System.currentTimeMillis() + Math.max(expireSeconds, 1L) * 1000L;
        this.running = true;
        NcmLog.i("poll 启动: pollKey=" + pollKey + ", expireSeconds=" + expireSeconds + ", intervalMs=" + POLL_INTERVAL_MS);
        handler.post(pollTask);
    }

    /**
     * Only acts while running. For example, 1000 ms since the last poll is below 1500, so it is
     * skipped; after 1800 ms, the pending delayed tick is replaced with an immediate one. Before
     * the first request, lastPollAtMs is 0, so it always fires.
     */
    public void resumeIfNeeded() {
        if (!running || TextUtils.isEmpty(pollKey)) {
            return;
        }
        long now = System.currentTimeMillis();
        long delta = now - lastPollAtMs;
        if (delta < MIN_RESUME_INTERVAL_MS) {
            // 距上次 poll 太近 → 跳过立即触发，
            // 让已在等待的 handler.postDelayed(pollTask, 2000) 自然触发即可。
            NcmLog.d("poll resumeIfNeeded: 跳过，距上次仅 " + delta + "ms");
            return;
        }
        NcmLog.d("poll resumeIfNeeded: 立即触发一次 poll");
        // Removing the queued tick first keeps only one pending pollTask.
        handler.removeCallbacks(pollTask);
        handler.post(pollTask);
    }

    /**
     * Safe to call repeatedly. Incrementing session invalidates any request still in flight.
     */
    public void stop() {
        if (running) {
            NcmLog.d("poll 停止");
        }
        running = false;
        requestInFlight = false;
        session++;
        lastPollAtMs = 0L;
        handler.removeCallbacks(pollTask);
        pollKey = null;
        listener = null;
    }

    public boolean isRunning() {
        return running;
    }

    private void scheduleNext() {
        // After stop, no further ticks are queued.
        if (!running) {
            return;
        }
        handler.postDelayed(pollTask, POLL_INTERVAL_MS);
    }

    public interface PollListener {
        void onSuccess(String nickName, String avatarUrl);

        void onFailed(String message);

        void onExpired();
    }
}
