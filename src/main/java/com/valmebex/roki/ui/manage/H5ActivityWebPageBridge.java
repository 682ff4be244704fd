/*
 * Registers the native handlers that an activity H5 page calls by name through JSBridge on a
 * BridgeWebView, each delegating to a Host implemented by the page's container. register runs once
 * per web view. It first installs the shared getAuth handler, then the navigation, jump, share,
 * layout and orientation handlers, and last the voiceprint handlers and an ASR prefetch. Handlers
 * read host state when they fire, not at registration, so the host must stay usable for the web
 * view's life. Some handlers answer through the CallBackFunction and others only act natively; the
 * two jump handlers park the callback in H5BridgeCallbackStore before starting an activity.
 */
package com.valmebex.roki.ui.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.elsaria.ui.UIService;
import com.elsaria.ui.ext.utils.StatusBarCompat;
import com.valmebex.pad.GridColumnCalculator;
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity;
import com.valmebex.roki.ui.activity3.device.steamoven.RecipeSearch2Activity;
import com.valmebex.roki.ui.activity3.mine.DeviceInstructionsListActivity;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.helper3.HomeTabBarInsetHelper;
import com.valmebex.roki.ui.video.JzvdStdCustomUi;
import com.valmebex.roki.utils.H5ActivitySkipHelper;
import com.valmebex.roki.utils.HangzhouH5ImmersiveHelper;
import com.valmebex.roki.utils.WelcomeH5Helper;
import com.smallbuer.jsbridge.core.BridgeHandler;
import com.smallbuer.jsbridge.core.BridgeWebView;
import com.smallbuer.jsbridge.core.CallBackFunction;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动页 H5（{@link com.valmebex.roki.ui.activity3.ActivityWebViewActivity} 等）的 JSBridge 注册入口，
 * host 通过 {@link Host} 接口提供 finish / startActivity / 按钮隐藏 / 状态栏等 host 专属能力的实现。
 */
public final class H5ActivityWebPageBridge {

    /** host 专属契约：宿主 Activity、标题栏、删除按钮、分享等回调与原始 URL。 */
    public interface Host {
        /**
         * Activity used as the Context for intents, auth dialogs, orientation changes and ASR;
         * changeOrientation dereferences it without a null check, so it must not return null while
         * handlers can fire.
         */
        Activity getHostActivity();

        /**
         * Chooses how back-style handlers close the page: true finishes the current top activity,
         * false pops the UIService stack.
         */
        boolean isHostedInActivityWebViewActivity();

        /** 欢迎页引导态。 */
        boolean isWelcomeGuide();

        /** 是否自欢迎页进入（回退时回到首页）。 */
        boolean isFromWelcome();

        /**
         * Passed to H5RecipeRestoreHelper.clearIfRecipePage when the page asks to go back.
         */
        String getOriginalUrl();

        String getShareContText();

        String getShareImgUrl();

        /**
         * May return null; every handler that uses it checks for null before changing visibility.
         */
        View getTitleItem();

        /** H5 保持标题隐藏（{@code getAndroidStatusBarHeight} 触发后）。 */
        void setKeepTitleHiddenForH5(boolean keep);

        /**
         * Read right after setKeepTitleHiddenForH5(true) and again on each portrait restore, so
         * the host has the final say on whether the title stays GONE.
         */
        boolean shouldKeepTitleHiddenForH5();

        /**
         * Called for jumpToOtherPage; the H5 gets no reply.
         */
        void setBtnDeleteGoneForJump();

        /**
         * Called for reportPageBack; the H5 gets no reply.
         */
        void setBtnDeleteGoneForReport();

        void onH5ShareToFriend();

        void onH5PostMoreClick();

        /**
         * Unlike the share handlers, the bridge sends no reply here; the host receives the
         * callback and must answer the page itself.
         */
        void onH5EBookCollection(CallBackFunction callBackFunction);

        void onH5EBookShare();

        /** 由 host 启动目标 Activity。 */
        void startHostActivity(Intent intent);
    }

    /**
     * Static-only holder; never instantiated.
     */
    private H5ActivityWebPageBridge() {
    }

    /**
     * Must run before the page calls any of these names, since every anonymous handler captures
     * webView and host; the ASR prefetch at the end runs immediately at registration, not on a
     * bridge call.
     */
    public static void register(BridgeWebView webView, Host host) {
        // 共享的 getAuth 授权处理器，回调保留在 H5BridgeCallbackStore
        H5AuthHelper.register(webView, host.getHostActivity(), true);

        webView.addHandlerLocal("routerBackBeforePage", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction callBackFunction) {
                // A back request during the welcome guide is ignored entirely, including
                // recipe-state cleanup; no branch of this handler replies through the callback.
                if (host.isWelcomeGuide()) return;
                H5RecipeRestoreHelper.clearIfRecipePage(host.getOriginalUrl());
                // When the page was entered from the welcome flow, back opens MainActivity instead
                // of closing the page.
                if (host.isFromWelcome()) {
                    MainActivity.start(host.getHostActivity());
                } else if (host.isHostedInActivityWebViewActivity()) {
                    // Finishes whichever activity is on top of the stack at call time, taken from
                    // ActivityUtils rather than from host.getHostActivity().
                    ActivityUtils.getTopActivity().finish();
                } else {
                    UIService.getInstance().popBack();
                }
            }
        });

        webView.addHandlerLocal("firstGuideClickQuestion", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction callBackFunction) {
                if (host.isWelcomeGuide()) {
                    WelcomeH5Helper.finishWelcomeGuide(host.getHostActivity(),
                            WelcomeH5Helper.parseQueryFromBridgeData(data));
                }
                // Replies {} on every call, even outside the welcome guide where nothing else
                // happens, so the H5 callback always resolves.
                callBackFunction.onCallBack("{}");
            }
        });

        webView.addHandlerLocal("skipAppRecipeDetail", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction callBackFunction) {
                try {
                    // data must be a JSON object string; malformed JSON only prints a stack trace,
                    // and the page gets no reply in either case.
                    H5RecipeJumpHelper.jumpFromSkipAppRecipeDetail(host.getHostActivity(), new JSONObject(data), null, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        webView.addHandlerLocal("skipAppDeviceManual", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction callBackFunction) {
                // When allowClick returns false the request is dropped before the callback is
                // stored, so any previously stored page callback stays in place.
                if (!H5ActivitySkipHelper.allowClick()) return;
                // The callback is parked in H5BridgeCallbackStore instead of being answered now,
                // so it can be notified later through that store.
                H5BridgeCallbackStore.setPageCallback(callBackFunction);
                HashMap<String, String> skipInfo = H5ActivitySkipHelper.parseStringMap(data);
                Intent intent = new Intent(host.getHostActivity(), DeviceInstructionsListActivity.class);
                // Extras go straight onto the intent under the map's key names, unlike
                // skipAppSearchPage, which wraps them in a Bundle.
                H5ActivitySkipHelper.putStringExtraIfPresent(intent, skipInfo, "activityId", "activityId");
                H5ActivitySkipHelper.putBooleanExtraIfPresent(intent, skipInfo, "isNeedCountDown", "isNeedCountDown");
                host.startHostActivity(intent);
            }
        });

        webView.addHandlerLocal("skipAppSearchPage", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction callBackFunction) {
                if (!H5ActivitySkipHelper.allowClick()) return;
                H5BridgeCallbackStore.setPageCallback(callBackFunction);

                HashMap<String, String> skipData = H5ActivitySkipHelper.parseStringMap(data);
                Intent intent = new Intent(host.getHostActivity(), RecipeSearch2Activity.class);
                Bundle bundle = new Bundle();
                // Each key is copied only when the map exists and its value is non-empty; a null
                // map from parseStringMap yields an empty bundle.
                if (skipData != null && !TextUtils.isEmpty(skipData.get("activityId"))) {
                    bundle.putString("activityId", skipData.get("activityId"));
                }
                if (skipData != null && !TextUtils.isEmpty(skipData.get("keyword"))) {
                    // The H5 sends keyword, but it is stored in the bundle as searchKey.
                    bundle.putString("searchKey", skipData.get("keyword"));
                }
                if (skipData != null && !TextUtils.isEmpty(skipData.get("isNeedCountDown"))) {
                    // Boolean.parseBoolean is true only for "true" in any letter case; for example
                    // "1" or "yes" becomes false.
                    boolean isNeedCountDown = Boolean.parseBoolean(skipData.get("isNeedCountDown"));
                    bundle.putBoolean("isNeedCountDown", isNeedCountDown);
                }
                // The whole bundle travels as a single extra named bundle.
                intent.putExtra("bundle", bundle);
                host.startHostActivity(intent);
            }
        });

        webView.addHandlerLocal("shareToFriend", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction callBackFunction) {
                // The host performs the share; the {} reply only acknowledges the call and says
                // nothing about whether sharing succeeded.
                host.onH5ShareToFriend();
                // callBackFunction is null-checked here, unlike in firstGuideClickQuestion and the
                // layout handlers, which call it directly.
                if (callBackFunction != null) {
                    callBackFunction.onCallBack("{}");
                }
            }
        });

        webView.addHandlerLocal("postMoreClick", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction callBackFunction) {
                host.onH5PostMoreClick();
                if (callBackFunction != null) {
                    callBackFunction.onCallBack("{}");
                }
            }
        });

        webView.addHandlerLocal("eBookCollection", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction callBackFunction) {
                host.onH5EBookCollection(callBackFunction);
            }
        });

        webView.addHandlerLocal("eBookShare", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction callBackFunction) {
                host.onH5EBookShare();
                if (callBackFunction != null) {
                    callBackFunction.onCallBack("{}");
                }
            }
        });

        webView.addHandlerLocal("jumpToOtherPage", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction callBackFunction) {
                host.setBtnDeleteGoneForJump();
            }
        });

        webView.addHandlerLocal("reportPageBack", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction callBackFunction) {
                host.setBtnDeleteGoneForReport();
            }
        });

        webView.addHandlerLocal("backCamera", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction callBackFunction) {
                // Same close logic as routerBackBeforePage, but with no welcome-guide check, no
                // welcome redirect and no recipe cleanup.
                if (host.isHostedInActivityWebViewActivity()) {
                    ActivityUtils.getTopActivity().finish();
                } else {
                    UIService.getInstance().popBack();
                }
            }
        });

        webView.addHandlerLocal("getAndroidStatusBarHeight", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction callBackFunction) {
                // The flag is set before the check, so the title is hidden now and stays hidden
                // after a later portrait restore, unless the host's shouldKeepTitleHiddenForH5
                // returns false.
                host.setKeepTitleHiddenForH5(true);
                View titleItem = host.getTitleItem();
                if (titleItem != null && host.shouldKeepTitleHiddenForH5()) {
                    titleItem.setVisibility(View.GONE);
                }
                // H5 自绘顶栏：隐藏原生标题栏并回传状态栏高度
                callBackFunction.onCallBack(BarUtils.getStatusBarHeight() + "");
            }
        });

        // 回传首页 TabBar 预留高度等 inset 信息
        webView.addHandlerLocal("getTabBarHeight", new BridgeHandler() {
            @Override
            public void handler(Context context, String data,
                                CallBackFunction callBackFunction) {
                // Replies with the JSON string HomeTabBarInsetHelper builds for the bridge's
                // context.
                callBackFunction.onCallBack(HomeTabBarInsetHelper.getInsetJson(context));
            }
        });

        // H5 横竖屏切换：横屏全屏并隐藏标题栏与状态栏，竖屏恢复
        webView.addHandlerLocal("changeOrientation", new BridgeHandler() {
            @Override
            public void handler(Context context, String data,
                                CallBackFunction callBackFunction) {
                Activity act = host.getHostActivity();
                // Logs the configuration before and after for comparison; setRequestedOrientation
                // does not update the configuration synchronously, so the after log can still show
                // the old orientation.
                GridColumnCalculator.logOrientationChange(act,
                        "H5ActivityWebPageBridge.changeOrientation/before",
                        act.getResources().getConfiguration(),
                        "h5Param=" + data);
                View titleItem = host.getTitleItem();
                // Only the exact string landscape selects landscape; anything else, including null
                // or LANDSCAPE, falls through to the portrait branch.
                if ("landscape".equals(data)) {
                    // Static flag on the video player class, set before the window is changed.
                    JzvdStdCustomUi.isVideoFullScreen = true;
                    if (act instanceof ActivityWebViewActivity) {
                        ((ActivityWebViewActivity) act).setH5LandscapeMode(true);
                    }
                    HangzhouH5ImmersiveHelper.applyLandscapeFullscreen(act);
                    act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    if (titleItem != null) titleItem.setVisibility(View.GONE);
                    // Landscape hides both the native title and the status bar so the H5 fills the
                    // screen.
                    BarUtils.setStatusBarVisibility(act, false);
                } else {
                    // portrait：恢复竖屏。
                    JzvdStdCustomUi.isVideoFullScreen = false;
                    if (act instanceof ActivityWebViewActivity) {
                        ((ActivityWebViewActivity) act).setH5LandscapeMode(false);
                    }
                    HangzhouH5ImmersiveHelper.restorePortraitCutoutMode(act);
                    act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // H5 要求保持标题隐藏时，切回竖屏不恢复显示
                    if (titleItem != null) {
                        // Portrait shows the title again unless the H5 earlier asked to keep it
                        // hidden through getAndroidStatusBarHeight.
                        titleItem.setVisibility(host.shouldKeepTitleHiddenForH5()
                                ? View.GONE : View.VISIBLE);
                    }
                    // Clears the full-screen window flag, then makes the status bar transparent
                    // and refreshes its text color, undoing the landscape hiding.
                    act.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    BarUtils.transparentStatusBar(act);
                    StatusBarCompat.updateStatusTextColor(act);
                }
                GridColumnCalculator.logOrientationChange(act,
                        "H5ActivityWebPageBridge.changeOrientation/after",
                        act.getResources().getConfiguration(),
                        "h5Param=" + data);
                // Echoes the received parameter back; for example, landscape in gives landscape
                // out.
                callBackFunction.onCallBack(data);
            }
        });

        // H5 语音转文字：开始 / 结束原生 ASR 识别（见 H5NativeAliAsrHelper）
        webView.addHandlerLocal("useNativeSpeechToText", new BridgeHandler() {
            @Override
            public void handler(Context context, String data,
                                CallBackFunction callBackFunction) {
                // Starts native recognition with the web view handed to the helper; neither ASR
                // handler replies through callBackFunction.
                H5NativeAliAsrHelper.start(host.getHostActivity(), webView);
            }
        });
        webView.addHandlerLocal("useNativeEndRecord", new BridgeHandler() {
            @Override
            public void handler(Context context, String data,
                                CallBackFunction callBackFunction) {
                H5NativeAliAsrHelper.stop();
            }
        });

        // Voiceprint handlers are added to the same web view, using the host activity.
        H5VoiceprintRecordHelper.register(webView, host.getHostActivity());
        // 进入 H5 页面即预热 ASR
        H5NativeAliAsrHelper.prefetch();
    }
}
