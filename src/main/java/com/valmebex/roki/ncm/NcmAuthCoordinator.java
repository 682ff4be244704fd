/*
 * Runs one account-binding session from start to finish. bind() asks the server to start, stores
 * the returned state, H5 URL, poll key and expiry, then tries to launch the external app through a
 * wake-up URL, falling back to an in-app H5 page. A result arrives either as a scheme callback,
 * which is checked against the stored state and then confirmed with completeAuth, or as an outcome
 * of NcmAuthPoller. Both paths end in finishBindSuccess or finishBindFailure, which reset the
 * session and notify the listener once. Lifecycle hooks (app background, host pause) cancel the H5
 * timeout and make sure polling has started.
 */
package com.valmebex.roki.ncm;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valmebex.roki.ncm.api.NcmAuthRepository;
import com.valmebex.roki.ncm.api.dto.NcmAuthCompleteResponse;
import com.valmebex.roki.ncm.api.dto.NcmAuthStartResponse;
import com.valmebex.roki.ncm.model.NcmBindInfo;
import com.valmebex.roki.ncm.ui.NcmAuthWebActivity;
import com.valmebex.roki.ncm.util.NcmLog;
import com.valmebex.roki.ncm.util.NcmNetworkParamBuilder;
import com.valmebex.roki.ncm.util.NcmWakeUpLauncher;

final class NcmAuthCoordinator {
    /**
     * How long to wait after a successful wake-up launch before opening the H5 fallback; the wait
     * is cancelled if the app goes to the background, the host page pauses or the session resets.
     */
    private static final long WAKE_UP_TIMEOUT_MS = 3_000L;

    private Activity bindActivity;
    private NcmAuthListener bindListener;
    private String pendingState;
    private String pendingH5Url;
    private String pendingPollKey;
    private long pendingExpireSeconds;
    private boolean authorizing;
    private boolean appInBackground;
    private boolean pollStarted;
    private boolean h5Opened;
    private boolean wakeUpLaunched;
    private boolean bindHostPaused;
    /**
     * Incremented on each bind and captured by that bind's start callbacks, so a start response
     * from a superseded bind is dropped; resetSession does not change it.
     */
    private int bindSession;

    private final NcmAuthRepository repository = new NcmAuthRepository();
    private final NcmAuthPoller poller = new NcmAuthPoller();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Fires once after the wake-up timeout. It does nothing if the session has ended, the app went
     * to the background or H5 is already open; otherwise it opens H5 and starts polling.
     */
    private final Runnable wakeUpTimeoutTask = () -> {
        boolean hostVisible = isBindHostVisible();
        NcmLog.d("wakeUpTimeoutTask: authorizing=" + authorizing
            + ", appInBackground=" + appInBackground
            + ", h5Opened=" + h5Opened
            + ", wakeUpLaunched=" + wakeUpLaunched
            + ", bindHostPaused=" + bindHostPaused
            + ", hostVisible=" + hostVisible);
        if (!authorizing || appInBackground || h5Opened) {
            return;
        }
        // A launched wake-up with the host page no longer visible means the user has left for the
        // other app, so H5 would only get in the way.
        if (wakeUpLaunched && !hostVisible) {
            NcmLog.i("wakeUp 已发起且宿主页不可见，用户可能已在网易云内授权，跳过 H5 兜底");
            return;
        }
        NcmLog.i("wakeUp 超时且宿主页仍可见，打开 H5 兜底页");
        openH5Fallback();
        ensurePollingStarted();
    };

    /**
     * Starts a new session and discards any unfinished one. The old listener is cleared before
     * resetSession, so the earlier caller never receives a callback for the abandoned attempt.
     */
    void bind(Activity activity, Runnable onAuthStarted, NcmAuthListener listener) {
        if (authorizing) {
            NcmLog.i("bind() 取消上一轮未完成授权，重新发起");
            // 取消上一轮未完成的授权，重置状态后重新发起
            bindListener = null;
        }
        NcmLog.i("bind() 开始授权流程");
        resetSession();
        bindActivity = activity;
        bindListener = listener;
        authorizing = true;
        final int session = ++bindSession;
        if (activity != null) {
            // Registers lifecycle tracking for this activity; resetSession unregisters it through
            // the same activity's application.
            NcmAuthAppLifecycle.register(activity.getApplication(), activity);
        }
        repository.startAuth(NcmNetworkParamBuilder.buildStartRequest(activity), new NcmAuthRepository.NcmRepoCallback<NcmAuthStartResponse>() {
            @Override
            public void onSuccess(NcmAuthStartResponse response) {
                // Ignore this response if bind was called again after this request went out.
                if (session != bindSession) {
                    return;
                }
                if (response == null) {
                    NcmLog.e("start 成功但 data 为空");
                    finishBindFailure("授权启动失败");
                    return;
                }
                // Kept for later steps: the state verifies the scheme callback, the H5 URL feeds
                // the fallback page, and the poll key and expiry drive the poller.
                pendingState = response.state;
                pendingH5Url = response.h5Url;
                pendingPollKey = response.pollKey;
                pendingExpireSeconds = response.expireSeconds;
                NcmLog.i("start 成功: state=" + pendingState
                    + ", pollKey=" + pendingPollKey
                    + ", expireSeconds=" + pendingExpireSeconds
                    + ", hasWakeUpUrl=" + !TextUtils.isEmpty(response.wakeUpUrl)
                    + ", hasH5Url=" + !TextUtils.isEmpty(pendingH5Url));
                // Runs the caller's started hook (it dismisses loading, per its log) before any
                // launch, so the UI is updated first.
                notifyAuthStarted(onAuthStarted);
                handleWakeUp(response.wakeUpUrl);
            }

            @Override
            public void onFailure(String message) {
                if (session != bindSession) {
                    return;
                }
                NcmLog.e("start 失败: " + message);
                finishBindFailure(message);
            }
        });
    }

    private void handleWakeUp(String wakeUpUrl) {
        Activity activity = bindActivity;
        if (activity == null) {
            NcmLog.e("handleWakeUp: bindActivity 为空");
            finishBindFailure("授权失败");
            return;
        }
        boolean installed = NcmWakeUpLauncher.isAppInstalled(activity);
        NcmLog.d("handleWakeUp: installed=" + installed + ", wakeUpUrl=" + wakeUpUrl);
        // Polling starts right away after a launch, because the result may come back only through
        // the poller while the user is in the other app.
        if (installed && NcmWakeUpLauncher.tryLaunch(bindActivity, wakeUpUrl)) {
            wakeUpLaunched = true;
            NcmLog.i("已发起 wakeUp，等待 " + WAKE_UP_TIMEOUT_MS + "ms 内切后台");
            ensurePollingStarted();
            handler.postDelayed(wakeUpTimeoutTask, WAKE_UP_TIMEOUT_MS);
            return;
        }
        NcmLog.i("无法唤起网易云 App，直接打开 H5 兜底");
        // If the app is not installed or cannot be launched, H5 opens at once with no timeout;
        // polling starts in either case.
        openH5Fallback();
        ensurePollingStarted();
    }

    /**
     * Opens the H5 page at most once per session. It silently skips when there is no activity, the
     * host is not visible (starting from the background is avoided), or the URL is empty; h5Opened
     * then stays false.
     */
    private void openH5Fallback() {
        if (h5Opened) {
            NcmLog.d("openH5Fallback: H5 已打开，跳过");
            return;
        }
        if (bindActivity == null) {
            NcmLog.e("openH5Fallback: bindActivity 为空");
            return;
        }
        if (!isBindHostVisible()) {
            NcmLog.i("openH5Fallback: 宿主页不可见，跳过 H5（避免后台启动被 BAL 拦截）");
            return;
        }
        if (TextUtils.isEmpty(pendingH5Url)) {
            NcmLog.e("openH5Fallback: h5Url 为空");
            return;
        }
        NcmLog.i("打开 H5 授权页: " + pendingH5Url);
        NcmAuthWebActivity.start(bindActivity, pendingH5Url, pendingState);
        h5Opened = true;
    }

    /** 授权宿主页（发起 bind 的页面）是否仍在前台可见状态。 */
    private boolean isBindHostVisible() {
        Activity host = bindActivity;
        // A null or finishing host counts as not visible. bindHostPaused is set only by
        // onBindHostPaused and is cleared only by resetSession.
        if (host == null || host.isFinishing()) {
            return false;
        }
        return !bindHostPaused;
    }

    /**
     * The host page pausing counts as the user having left, so the H5 timer is dropped and polling
     * is made sure to be running.
     */
    void onBindHostPaused() {
        bindHostPaused = true;
        handler.removeCallbacks(wakeUpTimeoutTask);
        ensurePollingStarted();
    }

    /**
     * Accepts a redirect only while a session with a known state is active. A state that does not
     * match ends the session as a failure; a matching one is confirmed with completeAuth.
     */
    void onSchemeCallback(String code, String state) {
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(state)) {
            NcmLog.e("onSchemeCallback: code 或 state 为空");
            return;
        }
        if (!authorizing || TextUtils.isEmpty(pendingState)) {
            NcmLog.e("onSchemeCallback: 当前无进行中的授权，忽略回调");
            return;
        }
        if (!pendingState.equals(state)) {
            NcmLog.e("onSchemeCallback: state 不匹配, expect=" + pendingState + ", actual=" + state);
            finishBindFailure("授权状态校验失败");
            return;
        }
        NcmLog.i("onSchemeCallback: 调用 complete 接口");
        repository.completeAuth(state, code, new NcmAuthRepository.NcmRepoCallback<NcmAuthCompleteResponse>() {
            @Override
            public void onSuccess(NcmAuthCompleteResponse response) {
                // Stops polling first so the poller cannot report a second result for the same
                // session.
                poller.stop();
                if (response != null && response.success) {
                    NcmLog.i("complete 成功: nickName=" + (response.nickName == null ? "null" : response.nickName));
                    finishBindSuccess(response.nickName, response.avatarUrl);
                    return;
                }
                NcmLog.e("complete 失败: success=" + (response != null && response.success));
                finishBindFailure("授权失败");
            }

            @Override
            public void onFailure(String message) {
                NcmLog.e("complete 接口失败: " + message);
                finishBindFailure(message);
            }
        });
    }

    /**
     * Requests an immediate poll; the poller itself skips it if the last poll was too recent.
     */
    void onSchemeSuccessAck() {
        NcmLog.i("onSchemeSuccessAck: 加快 poll");
        // 回跳成功后尽快补一次 poll（距上次过近则跳过）
        poller.resumeIfNeeded();
    }

    /**
     * Independent of any bind session: it does not touch session state and reports
     * NcmBindInfo.unbound() on success.
     */
    void unbind(NcmAuthListener listener) {
        NcmLog.i("unbind: 调用解绑接口");
        repository.unbind(new NcmAuthRepository.NcmRepoCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                NcmLog.i("unbind 成功");
                if (listener != null) {
                    listener.onSuccess(NcmBindInfo.unbound());
                }
            }

            @Override
            public void onFailure(String message) {
                NcmLog.e("unbind 失败: " + message);
                if (listener != null) {
                    listener.onFailure(message);
                }
            }
        });
    }

    void onAppBackground() {
        NcmLog.d("onAppBackground: authorizing=" + authorizing);
        appInBackground = true;
        // 已切后台，取消 H5 兜底 timer
        handler.removeCallbacks(wakeUpTimeoutTask);
        ensurePollingStarted();
    }

    /**
     * Coming back to the foreground triggers a poll now instead of waiting for the next scheduled
     * tick, subject to the poller's debounce.
     */
    void onAppForeground() {
        NcmLog.d("onAppForeground: pollRunning=" + poller.isRunning());
        appInBackground = false;
        poller.resumeIfNeeded();
    }

    /**
     * Ends the session with no callback at all, because the listener is cleared before the reset.
     */
    void release() {
        NcmLog.d("release: 重置授权会话");
        bindListener = null;
        resetSession();
    }

    boolean isAuthorizing() {
        return authorizing;
    }

    /**
     * Idempotent through pollStarted. Before the start response arrives, the poll key is empty and
     * nothing happens. pollStarted stays false in that case, so a later call (for example from
     * handleWakeUp) can still start polling.
     */
    private void ensurePollingStarted() {
        if (pollStarted) {
            NcmLog.d("ensurePollingStarted: poll 已启动，跳过");
            return;
        }
        if (TextUtils.isEmpty(pendingPollKey)) {
            NcmLog.e("ensurePollingStarted: pollKey 为空");
            return;
        }
        pollStarted = true;
        NcmLog.i("启动 poll, pollKey=" + pendingPollKey + ", expireSeconds=" + pendingExpireSeconds);
        startPolling(pendingPollKey, pendingExpireSeconds);
    }

    private void startPolling(String pollKey, long expireSeconds) {
        // Every terminal outcome from the poller ends the session; expiry gets a fixed
        // re-authorize message.
        poller.start(pollKey, expireSeconds, new NcmAuthPoller.PollListener() {
            @Override
            public void onSuccess(String nickName, String avatarUrl) {
                NcmLog.i("poll 成功: nickName=" + nickName);
                finishBindSuccess(nickName, avatarUrl);
            }

            @Override
            public void onFailed(String message) {
                NcmLog.e("poll 失败: " + message);
                finishBindFailure(message);
            }

            @Override
            public void onExpired() {
                NcmLog.e("poll 过期");
                finishBindFailure("授权已过期，请重新授权");
            }
        });
    }

    private void finishBindSuccess(String nickName, String avatarUrl) {
        NcmLog.i("授权绑定成功: nickName=" + nickName);
        // The bind info is built before resetSession, and the listener is cleared after it is
        // called, so each session notifies at most once.
        NcmBindInfo bindInfo = NcmBindInfo.bound(nickName, avatarUrl);
        resetSession();
        if (bindListener != null) {
            bindListener.onSuccess(bindInfo);
            bindListener = null;
        }
    }

    private void finishBindFailure(String message) {
        NcmLog.e("授权绑定失败: " + message);
        resetSession();
        if (bindListener != null) {
            // An empty or null message is replaced with the generic failure text.
            bindListener.onFailure(TextUtils.isEmpty(message) ? "授权失败" : message);
            bindListener = null;
        }
    }

    /**
     * Clears timers, polling, lifecycle registration and all per-session fields. It leaves
     * bindListener and bindSession to the callers.
     */
    private void resetSession() {
        NcmLog.d("resetSession");
        handler.removeCallbacks(wakeUpTimeoutTask);
        poller.stop();
        if (bindActivity != null) {
            NcmAuthAppLifecycle.unregister(bindActivity.getApplication());
        }
        bindActivity = null;
        pendingState = null;
        pendingH5Url = null;
        pendingPollKey = null;
        pendingExpireSeconds = 0L;
        authorizing = false;
        appInBackground = false;
        pollStarted = false;
        h5Opened = false;
        wakeUpLaunched = false;
        bindHostPaused = false;
    }

    private void notifyAuthStarted(Runnable onAuthStarted) {
        if (onAuthStarted != null) {
            NcmLog.d("notifyAuthStarted: 关闭 loading");
            onAuthStarted.run();
        }
    }
}
