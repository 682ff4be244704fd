/*
 * Runs the main screen form and opens the pages other code asks for. onCreate settles start-up,
 * preloads the AI tab's page, starts the main dialog checks and arms a ten-second fallback, and
 * the intent's WebviewParam and WelcomePageParam become jumps. Targets parked in MobApp fields
 * before this screen existed open once: when the AI tab reports its first screen or when the
 * fallback fires, whichever comes first. Event-bus events open the same kinds of pages at any
 * later time, and back presses either pop a form or start the two-second exit window.
 */
package com.valmebex.roki.ui.form;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.common.eventbus.Subscribe;
import com.hjq.toast.ToastUtils;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.elsaria.events.BaseEventBean;
import com.elsaria.events.JumpEventBean;
import com.elsaria.plat.Plat;
import com.elsaria.plat.session.SessionAuthHandler;
import com.elsaria.ui.FormManager;
import com.elsaria.ui.UIService;
import com.elsaria.ui.ext.BaseActivity;
import com.elsaria.utils.EventUtils;
import com.valmebex.common.events.CookBookEvent;
import com.valmebex.common.events.CookeryEvent;
import com.valmebex.common.events.Detailevnet;
import com.valmebex.common.events.TopicEvent;
import com.valmebex.common.events.WebUrlEvent;
import com.valmebex.roki.MobApp;
import com.valmebex.roki.R;
import com.valmebex.roki.island.IslandDeepLinkRouter;
import com.valmebex.roki.service.SessionBootstrap;
import com.valmebex.roki.ui.AiWebFragment;
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity;
import com.valmebex.roki.ui.activity3.MessageJumpHelper;
import com.valmebex.roki.ui.alarm.DeviceAlarmPresenter;
import com.valmebex.roki.ui.helper.MainDialogHelper;
import com.valmebex.roki.ui.helper3.TabLayoutHelp;
import com.valmebex.roki.ui.page.HomePage;
import com.valmebex.roki.ui.page.friend.post.topic.detail.PostTopicDetailActivity;
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper;
import com.valmebex.roki.utils.ActivityWebViewLauncher;
import com.valmebex.roki.utils.H5HomeWebViewPreload;
import com.valmebex.roki.utils.H5TransferUtil;
import com.valmebex.roki.utils.SplashAdNavigator;
import com.valmebex.roki.utils.StartupGuard;
import com.valmebex.roki.utils.StringConstantsUtil;
import com.valmebex.roki.utils.launchad.LaunchAdScheduler;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The main screen: the form whose home page is HomePage with its five tabs. It runs the startup
 * popups, opens the targets queued before it existed (splash ad, push, island, widget) and handles
 * the double back press that leaves the app.
 */
public class MainActivity extends BaseActivity {

    /** The running main screen, or null. */
    public static MainActivity activity;

    /** Set by the first back press; a second one within EXIT_WINDOW_MS leaves the app. */
    public boolean isExit;

    /**
     * After this window isExit is cleared, so the next back press starts over.
     */
    private static final long EXIT_WINDOW_MS = 2000;
    /**
     * If the AI tab never reports ready, the queued targets open after this many milliseconds
     * anyway.
     */
    private static final long PENDING_FALLBACK_MS = 10_000;

    /**
     * Main-thread handler for the fallback, the exit timer and the WelcomePageParam jump;
     * onDestroy clears all of them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MainDialogHelper dialogHelper;
    /**
     * Keeps openPendingTargets to one run per activity, whichever trigger comes first.
     */
    private boolean pendingDone;
    /**
     * Kept as one instance, so removeCallbacks can cancel exactly this post.
     */
    private final Runnable pendingFallback = this::openPendingTargets;

    /** Opens the main screen and closes the calling one. */
    public static void start(Activity from) {
        from.startActivity(new Intent(from, MainActivity.class));
        from.finish();
    }

    /** The AI tab has drawn its first screen: time to open the targets queued during start-up. */
    public static void notifyAiFirstScreenReady() {
        // A call made before onCreate is dropped, and the fallback posted there still opens the
        // targets.
        if (activity != null) {
            activity.openPendingTargets();
        }
    }

    @Override
    protected String createFormKey() {
        return "MainForm";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so notifyAiFirstScreenReady can reach this instance from here on.
        activity = this;
        StartupGuard.settle("MainActivity");
        // The AI tab's page starts loading now; AiWebFragment takes this WebView when its tab is built.
        H5HomeWebViewPreload.start(this, AiWebFragment.resolveAiH5Url());
        SessionBootstrap.warmUpIfLoggedIn();
        LaunchAdScheduler.scheduleHomeFallback();
        dialogHelper = new MainDialogHelper(this);
        dialogHelper.startCheck();
        // Armed before handleIntent; openPendingTargets cancels it if the AI tab is ready first.
        handler.postDelayed(pendingFallback, PENDING_FALLBACK_MS);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current for any later read in this activity.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String webviewParam = intent.getStringExtra("WebviewParam");
        if (!TextUtils.isEmpty(webviewParam)) {
            // The H5 jump goes out as an event, for whichever page handles JumpEventBean.
            EventUtils.postEvent(new JumpEventBean(webviewParam));
        }
        String pageParam = intent.getStringExtra("WelcomePageParam");
        if (!TextUtils.isEmpty(pageParam)) {
            // Posted so that the home page has attached its tabs before the jump.
            handler.post(() -> H5TransferUtil.h5JumpTo(this, H5TransferUtil.parseUrlParams(pageParam)));
        }
    }

    /** A scan started here (the Device tab's 扫一扫, a tab page's or the Flutter scan route) comes back as request 100. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled scans get only the super handling.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            ActivityWebViewActivity.onScanResult(this, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a login request raised while the screen was away opens once
        // it returns.
        if (SessionAuthHandler.consumePendingOpenLogin()) {
            CmccLoginHelper.getInstance().toLogin();
        }
        dialogHelper.toClipPage();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            dialogHelper.dealClipContent();
        }
    }

    /** Runs once: the splash ad target and the push or island target of a cold start. */
    private void openPendingTargets() {
        // isFinishing keeps a late trigger from opening pages over a closing screen.
        if (pendingDone || isFinishing()) {
            return;
        }
        // The flag is set and the fallback removed first, so whichever trigger comes second
        // returns at once.
        pendingDone = true;
        handler.removeCallbacks(pendingFallback);
        // The splash ad target opens before any push or island target.
        SplashAdNavigator.open(this);
        if (!TextUtils.isEmpty(MobApp.h5Url)) {
            openH5(MobApp.h5Url, MobApp.secondTitle, MobApp.img, MobApp.title);
            // Each MobApp field is cleared after use, so a later MainActivity does not open it
            // again.
            MobApp.h5Url = null;
        }
        if (!TextUtils.isEmpty(MobApp.cookId)) {
            // cookId must be numeric; parseLong throws otherwise, before the field is cleared and
            // before the later targets run. The same holds for id below.
            openRecipe(Long.parseLong(MobApp.cookId));
            MobApp.cookId = null;
        }
        if (!TextUtils.isEmpty(MobApp.id)) {
            StringConstantsUtil.jumpToThemeDetailH5(this, Long.parseLong(MobApp.id), false);
            MobApp.id = null;
        }
        if (!TextUtils.isEmpty(MobApp.topicId)) {
            openTopic(MobApp.topicId, null);
            MobApp.topicId = null;
        }
        if (!TextUtils.isEmpty(MobApp.feedbackId)) {
            openTopic(MobApp.feedbackId, "feedback");
            MobApp.feedbackId = null;
        }
        if (!TextUtils.isEmpty(MobApp.userWishId)) {
            openTopic(MobApp.userWishId, "userWish");
            MobApp.userWishId = null;
        }
        if (!TextUtils.isEmpty(MobApp.pendingCookeryChatPayload)) {
            try {
                // A payload that does not parse as JSON is dropped, and the field is cleared
                // either way.
                EventUtils.postEvent(new BaseEventBean(16, new JSONObject(MobApp.pendingCookeryChatPayload)));
            } catch (Exception ignored) {
            }
            MobApp.pendingCookeryChatPayload = null;
        }
        if (!TextUtils.isEmpty(MobApp.CookeryType)) {
            openCookery(MobApp.CookeryType);
            MobApp.CookeryType = null;
        }
        // Opens only when both guid and family id are set; it posts the device-page jump and then
        // event 31 with an empty JSON object.
        if (!TextUtils.isEmpty(MobApp.pushDeviceGuid) && !TextUtils.isEmpty(MobApp.pushDeviceFamilyId)) {
            EventUtils.postEvent(new JumpEventBean("toAppDevicePage"));
            EventUtils.postEvent(new BaseEventBean(31, new JSONObject()));
        }
        if (MobApp.pushOpenRepairService) {
            // The flag is cleared before the service hall opens.
            MobApp.pushOpenRepairService = false;
            DeviceAlarmPresenter.openServiceHall();
        }
        if (!TextUtils.isEmpty(MobApp.pendingIslandDeviceGuid)) {
            IslandDeepLinkRouter.openDeviceControl(this, MobApp.pendingIslandDeviceGuid);
            MobApp.pendingIslandDeviceGuid = null;
        }
    }

    /**
     * secondTitle is stored as shareContText and img as Share_Img for the web screen.
     */
    private void openH5(String url, String secondTitle, String img, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("Share_Img", img);
        bundle.putString("shareContText", secondTitle);
        ActivityWebViewLauncher.start(this, bundle);
    }

    private void openRecipe(long cookbookId) {
        MessageJumpHelper.INSTANCE.jumpToRecipeH5(this, cookbookId);
    }

    private void openCookery(String page) {
        // The catch covers the checked JSONException that JSONObject.put declares.
        try {
            JSONObject extra = new JSONObject();
            extra.put("COOKERY_APP_TYPE", page);
            EventUtils.postEvent(new BaseEventBean(16, extra));
        } catch (Exception ignored) {
        }
    }

    /** A topic, a feedback reply (Flutter page) or a wish (H5 page), by the event's name. */
    private void openTopic(String id, String eventName) {
        // A feedback id must parse as an int for the Flutter route. Any other or null event name
        // opens a post topic.
        if ("feedback".equals(eventName)) {
            Map<String, Object> args = new HashMap<>();
            args.put("id", Integer.parseInt(id));
            FlutterBoost.instance().open(new FlutterBoostRouteOptions.Builder()
                    .pageName("FeedbackDetailPage").arguments(args).build());
        } else if ("userWish".equals(eventName)) {
            // The wish page url is the server's H5 base plus a fixed path, with the id as a query
            // value.
            ActivityWebViewLauncher.start(this, Plat.serverOpt.getH5Url()
                    + "/distValmebexAiPages/index.html#/wishingWellDetail?id=" + id);
        } else {
            Intent intent = new Intent(this, PostTopicDetailActivity.class);
            intent.putExtra("topicId", id);
            // from is push even when a TopicEvent led here.
            intent.putExtra("from", "push");
            startActivity(intent);
        }
    }

    /**
     * Bus subscribers open the same kinds of target whenever an event is posted, with no once-only
     * guard.
     */
    @Subscribe
    public void onEvent(WebUrlEvent event) {
        openH5(event.url, event.secondTitle, event.img, event.title);
    }

    @Subscribe
    public void onEvent(CookBookEvent event) {
        openRecipe(event.cookbookId);
    }

    @Subscribe
    public void onEvent(Detailevnet event) {
        StringConstantsUtil.jumpToThemeDetailH5(this, event.id, false);
    }

    @Subscribe
    public void onEvent(TopicEvent event) {
        openTopic(event.topicId, event.evenName);
    }

    @Subscribe
    public void onEvent(CookeryEvent event) {
        openCookery(event.page);
    }

    @Override
    public void onKeyDown_Back() {
        // When the top form is not the home form, it is popped and the exit window is left
        // untouched.
        FormManager form = UIService.getInstance().getTop();
        if (form != null && !form.isHome()) {
            UIService.getInstance().popBack();
            return;
        }
        // A second press inside the window finishes the activity.
        if (isExit) {
            finish();
            return;
        }
        isExit = true;
        // The web tabs go back in their own history and clear isExit; otherwise they show the exit tip.
        EventUtils.postEvent(new BaseEventBean(15, null));
        // Only the device and mine tabs get the exit toast from here.
        if (TabLayoutHelp.tabPosition == HomePage.TAB_DEVICE || TabLayoutHelp.tabPosition == HomePage.TAB_Mine) {
            ToastUtils.show(R.string.exit_the_program);
        }
        // For example, presses at 0 ms and 1500 ms leave the app. With presses at 0 ms and 2500
        // ms, the timer has already cleared isExit, so the second press starts a new window.
        handler.postDelayed(() -> isExit = false, EXIT_WINDOW_MS);
    }

    @Override
    protected void onDestroy() {
        dialogHelper.clear();
        // Removes every pending post, so no fallback, jump or exit timer runs on a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        // Only the current instance releases the preload and clears the static reference; an older
        // instance destroyed after a newer one took over leaves both alone.
        if (activity == this) {
            H5HomeWebViewPreload.release();
            activity = null;
        }
        super.onDestroy();
    }
}
