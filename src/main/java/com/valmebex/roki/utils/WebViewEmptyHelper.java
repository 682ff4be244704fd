/*
 * Keeps an empty-state overlay in step with a WebView through loading, success, failure and
 * release. Before loadUrl, prepareLoad checks connectivity and either shows the loading state or
 * the error state. The client returned by wrap then switches to the error state on main-frame
 * failures and hides the overlay on a clean finish. For the shared layout (one that contains
 * lav_web_load_status), the loading state is shown only after a delay. The pending task is kept in
 * PENDING_LOADING_SHOWS and posted on MAIN_HANDLER. Every later state change cancels it first, so
 * a late task cannot overwrite an error or hidden state. releaseWebView detaches the WebView and
 * destroys it on the same handler after a delay.
 */
package com.valmebex.roki.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.elsaria.ui.ext.dialogs.ProgressDialogHelper;
import com.elsaria.utils.api.NetworkUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.download.H5OfflineLog;
import com.valmebex.roki.ui.manage.SseH5Dispatcher;
import com.smallbuer.jsbridge.core.BridgeWebView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * WebView 加载状态辅助：空态 / 延时 loading 浮层 / 断网拦截 / 释放与恢复展示。
 * <p>
 * 用法示例：
 * <pre>
 * View emptyView = WebViewEmptyHelper.findEmptyView(rootView);
 * bridgeWebView.setWebViewClient(WebViewEmptyHelper.wrap(emptyView, bridgeWebView, myClient));
 *
 * 页面启动：
 * if (!WebViewEmptyHelper.prepareLoad(activity, emptyView, bridgeWebView, url)) return; // 断网已展示错误空态
 * bridgeWebView.loadUrl(url);
 *
 * 加载完成：
 * WebViewEmptyHelper.hideEmpty(emptyView, bridgeWebView);
 *
 * 空态重试按钮：
 * WebViewEmptyHelper.setupEmptyViewClick(activity, emptyView, () -> {
 *     if (WebViewEmptyHelper.prepareLoad(activity, null, bridgeWebView, url)) bridgeWebView.loadUrl(url);
 * });
 * 或使用 {@link #loadWithNetworkCheck(Context, View, WebView, String, Runnable)} 一键接入。
 * </pre>
 * 共享布局的 loading 浮层采用延时展示：{@link #scheduleEmptyLoading(View)} 在 {@code 1000ms} 后才显示 loading，
 * 期间如被 {@link #cancelPendingLoadingShow(View)} 取消（页面加载完成 / 报错）则不再展示。
 */
public final class WebViewEmptyHelper {

    /// loading 浮层展示延时：页面加载超过该时长未完成才显示 loading
    private static final long LOADING_SHOW_DELAY_MS = 1000L;
    /// 释放 WebView 后延时销毁的时长
    private static final long DESTROY_DELAY_MS = 1000L;
    /**
     * Main-looper handler shared by the delayed loading tasks and the delayed destroy.
     * removeCallbacks in cancelPendingLoadingShow only works because the task was posted on this
     * same handler.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 记录每个空态 View 当前待执行的"延时展示 loading"任务，便于页面加载完成/报错时取消
     */
    private static final Map<View, Runnable> PENDING_LOADING_SHOWS =
            Collections.synchronizedMap(new WeakHashMap<>());

    private WebViewEmptyHelper() {
    }

    /**
     * 安全释放 WebView：在关闭页面时调用。
     * <p>先同步解绑监听 / 清空回调并发起 {@code stopLoading()}，阻止继续加载与 JS 回调；
     * 再延时 {@link #DESTROY_DELAY_MS} 调用 {@code destroy()}。
     *
     * @param webView 要释放的 WebView，可为 null
     */
    public static void releaseWebView(WebView webView) {
        if (webView == null) return;
        try {
            // 解绑 SSE 等随 WebView 生命周期注册的监听，避免回调引用已销毁 WebView
            if (webView instanceof BridgeWebView) {
                // Observers are removed first, while the WebView is still intact, so no SSE
                // callback reaches it afterwards.
                SseH5Dispatcher.getInstance()
                        .removeAllObservers((BridgeWebView) webView);
            }
            // 立即停止加载并清空回调，阻止后续 onPageFinished / JS 回调再触发
            webView.stopLoading();
            webView.onPause();
            webView.setWebChromeClient(null);
            // Clearing the client stops callbacks from a wrap client, such as hideEmpty or
            // showPageErrorEmpty, from firing after the page is closed.
            webView.setWebViewClient(null);
            // 从视图树中移除
            ViewParent parent = webView.getParent();
            // The WebView is detached from its parent now, but destroyed only later in the posted
            // task.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            // 延时销毁
            MAIN_HANDLER.postDelayed(() -> {
                try {
                    // Runs DESTROY_DELAY_MS after the call. The lambda holds the WebView until
                    // then, and a failure in destroy is only logged.
                    webView.destroy();
                } catch (Exception e) {
                    H5OfflineLog.w("WebViewEmptyHelper destroy delayed failed: " + e.getMessage());
                }
            }, DESTROY_DELAY_MS);
        } catch (Exception e) {
            // Any exception in the synchronous steps is logged and swallowed. If it occurs before
            // postDelayed, no destroy is scheduled.
            H5OfflineLog.w("WebViewEmptyHelper releaseWebView failed: " + e.getMessage());
        }
    }

    /**
     * 查找空状态 View：优先 {@code ll_empty}，其次 {@code llEmpty}，最后 {@code emptyRootView}。
     */
    public static View findEmptyView(Activity activity) {
        // Checks the three ids in order and returns the first match, or null when none exists.
        // Callers such as setupEmptyViewClick accept null.
        View empty = activity.findViewById(R.id.ll_empty);
        if (empty == null) {
            empty = activity.findViewById(R.id.llEmpty);
        }
        return empty == null ? activity.findViewById(R.id.emptyRootView) : empty;
    }

    /**
     * Same lookup order, scoped to a view subtree; bind and loadWithNetworkCheck use this form.
     */
    public static View findEmptyView(View root) {
        View empty = root.findViewById(R.id.ll_empty);
        if (empty == null) {
            empty = root.findViewById(R.id.llEmpty);
        }
        return empty == null ? root.findViewById(R.id.emptyRootView) : empty;
    }

    /**
     * 判断空态是否为共享公共布局（显示 Lottie + 加载/重试）。
     */
    public static boolean isWebNetworkLoadStatus(View emptyView) {
        // A layout counts as the shared layout only if it contains a lav_web_load_status child;
        // null returns false.
        return emptyView != null && emptyView.findViewById(R.id.lav_web_load_status) != null;
    }

    /**
     * 为空态 View 绑定重试：有重试按钮时绑定到按钮，否则绑定到空态 View 本身。
     * 断网时仅短暂显示进度框；联网时显示 loading 并执行 {@code onRetry}。
     *
     * @param context  上下文（用于网络检测）
     * @param emptyView 空态 View（通常是 {@code ll_empty}）
     * @param onRetry  点击重试时的动作（通常是 {@code webView.loadUrl(url)}）
     */
    public static void setupEmptyViewClick(Context context, View emptyView, Runnable onRetry) {
        if (emptyView == null) return;
        // When a reload button exists it becomes the only tap target, and the overlay itself is
        // made non-clickable so taps elsewhere on it do not retry.
        View loadButton = emptyView.findViewById(R.id.btn_web_reload);
        if (loadButton != null) {
            loadButton.setOnClickListener(v -> {
                // Offline: a progress dialog appears for 1500 ms and then closes, and onRetry is
                // not run.
                if (!NetworkUtils.isConnect(context)) {
                    ProgressDialogHelper.setRunning(context, true);
                    new Handler(Looper.getMainLooper()).postDelayed(
                            () -> ProgressDialogHelper.setRunning(context, false), 1500);
                } else {
                    // Loading is shown before onRetry runs. After a failure the shared overlay is
                    // already visible, so scheduleEmptyLoading switches it to loading at once
                    // instead of waiting 1000 ms.
                    showEmptyLoading(emptyView);
                    onRetry.run();
                }
            });
            emptyView.setOnClickListener(null);
            emptyView.setClickable(false);
            return;
        }
        // Without a reload button, the whole overlay is the tap target, with the same offline and
        // online branches.
        emptyView.setOnClickListener(v -> {
            if (!NetworkUtils.isConnect(context)) {
                ProgressDialogHelper.setRunning(context, true);
                new Handler(Looper.getMainLooper()).postDelayed(
                        () -> ProgressDialogHelper.setRunning(context, false), 1500);
            } else {
                showEmptyLoading(emptyView);
                onRetry.run();
            }
        });
    }

    /**
     * 空态当前是否正在展示。
     */
    public static boolean isEmptyShowing(View emptyView) {
        // INVISIBLE and GONE both count as not showing; null also returns false.
        return emptyView != null && emptyView.getVisibility() == View.VISIBLE;
    }

    /**
     * 显示加载中空态。
     * <ul>
     *   <li>共享布局：延时展示 loading（{@link #scheduleEmptyLoading(View)}）。</li>
     *   <li>其它空态：立即显示并尝试更新占位文案。</li>
     * </ul>
     */
    public static void showEmptyLoading(View emptyView) {
        if (emptyView == null) return;
        if (isWebNetworkLoadStatus(emptyView)) {
            scheduleEmptyLoading(emptyView);
        } else {
            showEmptyLoadingImmediate(emptyView);
        }
    }

    /**
     * 调度 loading 浮层的延时展示。
     * <p>非共享布局或空态已在展示时立即显示 loading；
     * 否则 {@link #LOADING_SHOW_DELAY_MS} 毫秒后若仍未被取消才显示 loading。
     *
     * @param emptyView 空态 View
     */
    public static void scheduleEmptyLoading(View emptyView) {
        if (emptyView == null) return;
        // Any earlier pending task is cancelled first, so each view has at most one pending task.
        // A repeated call restarts the 1000 ms window instead of stacking tasks.
        cancelPendingLoadingShow(emptyView);
        if (!isWebNetworkLoadStatus(emptyView)) {
            showEmptyLoadingImmediate(emptyView);
            return;
        }
        // If the overlay is already visible, for example after an error, it switches to loading
        // immediately rather than after the delay.
        if (isEmptyShowing(emptyView)) {
            showEmptyLoadingImmediate(emptyView);
            return;
        }
        // The task removes its own map entry before showing, so a later cancel finds nothing to
        // remove.
        Runnable task = () -> {
            PENDING_LOADING_SHOWS.remove(emptyView);
            showEmptyLoadingImmediate(emptyView);
            H5OfflineLog.d("WebViewEmptyHelper loading 浮层延时到点，已显示");
        };
        PENDING_LOADING_SHOWS.put(emptyView, task);
        MAIN_HANDLER.postDelayed(task, LOADING_SHOW_DELAY_MS);
        H5OfflineLog.d("WebViewEmptyHelper 对齐 iOS：loading 浮层将在 " + LOADING_SHOW_DELAY_MS + "ms 后显示");
    }

    /**
     * 取消待执行的延时 loading；页面已加载完成或发生错误时调用，避免与空态竞争。
     */
    public static void cancelPendingLoadingShow(View emptyView) {
        if (emptyView == null) return;
        // remove returns the same Runnable instance that was posted, which removeCallbacks needs
        // in order to match it.
        Runnable task = PENDING_LOADING_SHOWS.remove(emptyView);
        if (task != null) {
            MAIN_HANDLER.removeCallbacks(task);
            H5OfflineLog.d("WebViewEmptyHelper 已取消延时 loading 浮层");
        }
    }

    private static void showEmptyLoadingImmediate(View emptyView) {
        if (emptyView == null) return;
        // Shared layout: applies the loading look (transparent background, loading animation,
        // retry button hidden) and skips the text fallback.
        if (applyWebNetworkLoadStatus(emptyView, false)) {
            emptyView.setVisibility(View.VISIBLE);
            ensureEmptyOnTop(emptyView);
            return;
        }
        if (emptyView instanceof ViewGroup) {
            // Other layouts only get the loading text on their first TextView, found depth-first.
            setFirstTextViewText((ViewGroup) emptyView, "加载中...");
        }
        emptyView.setVisibility(View.VISIBLE);
        ensureEmptyOnTop(emptyView);
    }

    /**
     * 展示空态，WebView 保持可见，空态置于其上。
     */
    public static void showEmpty(View emptyView, WebView webView) {
        // Unlike showErrorEmptyConcealWeb, this keeps the WebView visible underneath the overlay.
        cancelPendingLoadingShow(emptyView);
        if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
        if (webView != null) webView.setVisibility(View.VISIBLE);
        // 确保 empty 渲染在 WebView 之上
        ensureEmptyOnTop(emptyView);
        H5OfflineLog.d("WebViewEmptyHelper showEmpty emptyView=" +
                (emptyView != null ? "vis=" + emptyView.getVisibility()
                        + " w=" + emptyView.getWidth()
                        + " h=" + emptyView.getHeight()
                        + " shown=" + emptyView.isShown() : "null")
                + " webView=" + (webView != null ? "vis=" + webView.getVisibility() : "null"));
    }

    /**
     * 展示错误空态，并<strong>隐藏</strong> WebView（INVISIBLE）。
     */
    private static void showErrorEmptyConcealWeb(View emptyView, WebView webView) {
        // INVISIBLE hides the page but keeps its layout space, so the overlay's size does not
        // change.
        cancelPendingLoadingShow(emptyView);
        if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
        if (webView != null) webView.setVisibility(View.INVISIBLE);
        ensureEmptyOnTop(emptyView);
        H5OfflineLog.d("WebViewEmptyHelper showErrorEmptyConcealWeb emptyView=" +
                (emptyView != null ? "vis=" + emptyView.getVisibility() : "null")
                + " webView=" + (webView != null ? "vis=" + webView.getVisibility() : "null"));
    }

    /**
     * 将 WebView 重新设为可见。
     */
    public static void revealWebView(WebView webView) {
        // The visibility check skips a redundant setVisibility when the WebView is already
        // visible.
        if (webView != null && webView.getVisibility() != View.VISIBLE) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 将 WebView 设为不可见（INVISIBLE）。
     */
    public static void concealWebView(WebView webView) {
        // The visibility check skips a redundant setVisibility when the WebView is already
        // INVISIBLE.
        if (webView != null && webView.getVisibility() != View.INVISIBLE) {
            webView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 隐藏空态，展示 WebView（加载成功后调用）。
     *
     * @param emptyView 空态 View（可为 null，仅展示 webView）
     * @param webView   需要展示的 WebView
     */
    public static void hideEmpty(View emptyView, WebView webView) {
        // Cancelling first stops a pending task from making the overlay visible again after it has
        // been hidden.
        cancelPendingLoadingShow(emptyView);
        if (emptyView != null) {
            // The Lottie animation is paused so it does not keep running while the overlay is
            // GONE.
            pauseWebLoadLottie(emptyView);
            emptyView.setVisibility(View.GONE);
        }
        if (webView != null) webView.setVisibility(View.VISIBLE);
        H5OfflineLog.d("WebViewEmptyHelper hideEmpty emptyView=" +
                (emptyView != null ? "vis=" + emptyView.getVisibility() : "null")
                + " webView=" + (webView != null ? "vis=" + webView.getVisibility() : "null"));
    }

    /**
     * 是否为本地离线 H5（{@code file://} 静态资源）。
     */
    public static boolean isOfflineUrl(String url) {
        // A plain prefix check; null returns false.
        return url != null && url.startsWith("file://");
    }

    /**
     * 当前网络是否可发起远程加载。
     */
    public static boolean canLoadWithCurrentNetwork(Context context, String url) {
        return NetworkUtils.isConnect(context);
    }

    /**
     * 网络守卫：联网则调度 loading 空态（非共享布局且空态未展示时直接隐藏空态）并返回 {@code true}（可继续 {@code loadUrl}）；
     * 断网则立即展示错误空态并返回 {@code false}。
     */
    public static boolean prepareLoad(Context context, View emptyView, WebView webView) {
        // Passes a null url, which only affects the log line.
        return prepareLoad(context, emptyView, webView, null);
    }

    /**
     * @param url 要加载的地址，仅用于日志。
     */
    public static boolean prepareLoad(Context context, View emptyView, WebView webView, String url) {
        // There are four cases. Online with the shared layout: the loading state is scheduled and
        // the method returns true. Online, another layout, overlay not showing: hideEmpty makes
        // the WebView visible and the method returns true. Online, another layout, overlay
        // showing: nothing changes and the method returns true. Offline: the error state is shown
        // and the method returns false.
        if (canLoadWithCurrentNetwork(context, url)) {
            if (isWebNetworkLoadStatus(emptyView)) {
                scheduleEmptyLoading(emptyView);
            } else if (!isEmptyShowing(emptyView)) {
                hideEmpty(emptyView, webView);
            }
            return true;
        }
        H5OfflineLog.w("prepareLoad 断网，立即展示空态 url=" + url);
        showPageErrorEmpty(emptyView, webView);
        return false;
    }

    /**
     * 页面加载失败时展示错误空态（断网 / HTTP 错误）。
     */
    public static void showPageErrorEmpty(View emptyView, WebView webView) {
        H5OfflineLog.w("WebViewEmptyHelper showPageErrorEmpty");
        cancelPendingLoadingShow(emptyView);
        // Both paths conceal the WebView. The shared layout already got its text, animation and
        // retry button from applyWebNetworkLoadStatus. Other layouts get their text set on the
        // first TextView afterwards.
        if (applyWebNetworkLoadStatus(emptyView, true)) {
            showErrorEmptyConcealWeb(emptyView, webView);
            return;
        }
        showErrorEmptyConcealWeb(emptyView, webView);
        if (emptyView instanceof ViewGroup) {
            setFirstTextViewText((ViewGroup) emptyView, "网络异常");
        }
    }

    /**
     * 统一设置共享布局的 Lottie / 文案。
     *
     * @param error true=断网或失败动画，false=加载中动画
     */
    private static boolean applyWebNetworkLoadStatus(View emptyView, boolean error) {
        if (!isWebNetworkLoadStatus(emptyView)) return false;
        // 失败时白色背景，加载中透明背景
        emptyView.setBackgroundColor(error ? ContextCompat.getColor(emptyView.getContext(), R.color.white) : Color.TRANSPARENT);
        // 中间 Lottie（加载中 / 加载失败动画）
        LottieAnimationView loadStatusView = emptyView.findViewById(R.id.lav_web_load_status);
        // 底部提示文案与重试按钮
        TextView loadMessageView = emptyView.findViewById(R.id.tv_web_load_message);
        View retryButton = emptyView.findViewById(R.id.btn_web_reload);
        if (loadMessageView != null) {
            loadMessageView.setText(error ? "加载失败了，请检查网络后再试～" : "食神正在赶来...");
        }
        if (retryButton != null) {
            retryButton.setVisibility(error ? View.VISIBLE : View.GONE);
        }
        if (loadStatusView != null) {
            // web_null2 is the error animation and web_null1 the loading one.
            int animationRes = error ? R.raw.web_null2 : R.raw.web_null1;
            // The tag caches the loaded resource id, so setAnimation runs only when the state
            // changes. Two errors in a row reuse the loaded animation and only make sure it is
            // playing.
            Object currentTag = loadStatusView.getTag();
            if (!(currentTag instanceof Integer) || (Integer) currentTag != animationRes) {
                loadStatusView.setTag(animationRes);
                loadStatusView.setAnimation(animationRes);
            }
            // Restarts playback after pauseWebLoadLottie without restarting an animation that is
            // already running.
            if (!loadStatusView.isAnimating()) loadStatusView.playAnimation();
        }
        return true;
    }

    private static void pauseWebLoadLottie(View emptyView) {
        if (emptyView == null) return;
        LottieAnimationView loadStatusView = emptyView.findViewById(R.id.lav_web_load_status);
        if (loadStatusView != null) loadStatusView.pauseAnimation();
    }

    /**
     * 将空态 View 置于父容器最顶层，避免被 WebView 覆盖。
     */
    private static void ensureEmptyOnTop(View emptyView) {
        if (emptyView == null) return;
        ViewParent parent = emptyView.getParent();
        if (parent instanceof ViewGroup) {
            // bringToFront moves the overlay to the end of its parent's child list so it draws
            // above the WebView. invalidate then forces a redraw.
            emptyView.bringToFront();
            ((ViewGroup) parent).invalidate();
        }
        // The log is posted so that width, height and isShown are read after the next layout pass.
        emptyView.post(() -> H5OfflineLog.d("WebViewEmptyHelper ensureEmptyOnTop vis=" + emptyView.getVisibility()
                + " w=" + emptyView.getWidth() + " h=" + emptyView.getHeight()
                + " shown=" + emptyView.isShown()));
    }

    /**
     * 给空态 View 内第一个 TextView 设置文案（兼容项目里不同命名）。
     */
    private static void setFirstTextViewText(ViewGroup container, String text) {
        // Only the first TextView, depth first, is set.
        TextView found = findFirstTextView(container);
        if (found != null) {
            found.setText(text);
        }
    }

    /**
     * Depth-first search in child order that returns the first TextView reached, or null if the
     * subtree has none.
     */
    private static TextView findFirstTextView(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof TextView) return (TextView) child;
            if (child instanceof ViewGroup) {
                TextView found = findFirstTextView((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }


    // =========================================================================
    // 一站式便捷方法：收敛 "设置点击 + WebViewClient + 加载前断网守卫" 的接入成本
    // =========================================================================

    /**
     * 配置空态重试：在根 View 中查找空态 View 并绑定重试动作。
     *
     * @param root      所在 Activity/Fragment 的根 View，用于查找空态 View
     * @param webView   目标 WebView
     * @param onRetry   点击重试时要执行的加载动作（通常是 {@code webView.loadUrl(currentUrl)}）
     */
    public static void bind(Context context, View root, WebView webView, Runnable onRetry) {
        // Only finds the overlay and binds retry; this does not install a WebViewClient.
        View empty = findEmptyView(root);
        setupEmptyViewClick(context, empty, onRetry);
    }

    /**
     * 加载前网络守卫 + 加载：
     * <ul>
     *   <li>有网：{@code loadUrl(url)}，并绑定点击重试；</li>
     *   <li>断网：展示公共加载失败空态，直接 return，不触发 WebView 请求。</li>
     * </ul>
     *
     * @return 是否已发起加载（false 表示断网、已展示空态）
     */
    public static boolean loadWithNetworkCheck(Context context, View root, WebView webView,
                                               String url, Runnable onRetry) {
        // The retry click is bound even when offline, so the user can retry from the error state.
        // webView must be non-null when online, since loadUrl is called on it directly.
        View empty = findEmptyView(root);
        setupEmptyViewClick(context, empty, onRetry);
        if (!prepareLoad(context, empty, webView)) {
            return false;
        }
        webView.loadUrl(url);
        return true;
    }

    /**
     * 内置 WebViewClient 包装：主框架 HTTP 错误或网络类错误时展示错误空态并隐藏 WebView；
     * 加载完成且本次加载未报错时取消待展示的 loading 并展示 WebView。
     * 若外层还需要自定义回调，传入 {@code delegate} 保留原方法。
     *
     * @param emptyView   空态 View
     * @param webView     目标 WebView
     * @param delegate    可选的原有 WebViewClient（其方法会在内部处理后继续被调用），可为 null
     */
    public static WebViewClient wrap(View emptyView, WebView webView, WebViewClient delegate) {
        return wrap(emptyView, webView, delegate, true);
    }

    /**
     * @param hideEmptyOnPageFinished 为 true 时，{@code onPageFinished} 在本次加载未报错时调用 {@link #hideEmpty(View, WebView)}。
     */
    public static WebViewClient wrap(View emptyView, WebView webView, WebViewClient delegate,
                                     boolean hideEmptyOnPageFinished) {
        // Each call creates a new client with its own pageError flag. For every callback, the
        // helper reacts before forwarding to the delegate.
        return new WebViewClient() {

            // Tracks failure for the current load: reset in onPageStarted, set by main-frame
            // failures, and read in onPageFinished.
            private boolean pageError;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URL overriding is fully delegated; the helper adds no behaviour here.
                return delegate != null
                        ? delegate.shouldOverrideUrlLoading(view, url)
                        : super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return delegate != null
                        ? delegate.shouldOverrideUrlLoading(view, request)
                        : super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The reset happens before delegating, so an error from the previous load does not
                // block hiding the overlay on this one.
                pageError = false;
                if (delegate != null) {
                    delegate.onPageStarted(view, url, favicon);
                } else {
                    super.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // An error recorded during this load keeps the empty view. Keeping it stops
                // a failed page from being revealed when onPageFinished still fires.
                if (hideEmptyOnPageFinished && !pageError) {
                    hideEmpty(emptyView, webView);
                }
                if (delegate != null) {
                    delegate.onPageFinished(view, url);
                } else {
                    super.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                // Only main-frame HTTP errors switch to the error state; a failed subresource
                // leaves the page shown.
                if (request != null && request.isForMainFrame()) {
                    pageError = true;
                    showPageErrorEmpty(emptyView, webView);
                }
                if (delegate != null) {
                    delegate.onReceivedHttpError(view, request, errorResponse);
                } else {
                    super.onReceivedHttpError(view, request, errorResponse);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This older callback has no request object, so any network error code switches to
                // the error state without a main-frame check.
                if (isNetworkError(errorCode)) {
                    pageError = true;
                    showPageErrorEmpty(emptyView, webView);
                }
                if (delegate != null) {
                    delegate.onReceivedError(view, errorCode, description, failingUrl);
                } else {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Switches to the error state only when the failure is both on the main frame and
                // one of the network codes.
                if (request != null && request.isForMainFrame() && error != null
                        && isNetworkError(error.getErrorCode())) {
                    pageError = true;
                    showPageErrorEmpty(emptyView, webView);
                }
                if (delegate != null) {
                    delegate.onReceivedError(view, request, error);
                } else {
                    super.onReceivedError(view, request, error);
                }
            }
        };
    }

    /**
     * 判断页面错误是否与网络相关（覆盖常见的 DNS/连接/超时/SSL/代理 错误码）。
     */
    private static boolean isNetworkError(int errorCode) {
        // The listed codes return true. Any other code, such as ERROR_TOO_MANY_REQUESTS, returns
        // false and leaves the overlay unchanged.
        switch (errorCode) {
            case WebViewClient.ERROR_HOST_LOOKUP:
            case WebViewClient.ERROR_CONNECT:
            case WebViewClient.ERROR_TIMEOUT:
            case WebViewClient.ERROR_PROXY_AUTHENTICATION:
            case WebViewClient.ERROR_IO:
            case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
            case WebViewClient.ERROR_BAD_URL:
            case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
            case WebViewClient.ERROR_FILE_NOT_FOUND:
            case WebViewClient.ERROR_FILE:
            case WebViewClient.ERROR_REDIRECT_LOOP:
            case WebViewClient.ERROR_UNKNOWN:
            case WebViewClient.ERROR_AUTHENTICATION:
                return true;
            default:
                return false;
        }
    }
}
