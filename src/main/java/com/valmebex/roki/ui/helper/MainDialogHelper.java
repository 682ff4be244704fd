/*
 * Runs the chain of start-up popups on the main screen: a force-upgrade check, then a birthday
 * wish, a promotion image, a clipboard recipe-import prompt, and an NPS survey. Each step either
 * shows its dialog, which ends the chain, or calls the next step when it has nothing to show,
 * fails, or finds the main activity is not on top. Image-backed dialogs go through
 * loadNetworkImage, which reports exactly one success or failure, with a timeout. Clipboard
 * handling keeps state across calls (hasDealClipe, pendingDealClipRetry, toClipPage) because it is
 * also entered from outside the chain. startCheck starts everything, and clear() cancels the NPS
 * timer, delayed retries and in-flight image loads.
 */
package com.valmebex.roki.ui.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.TextDelegate;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.toast.ToastUtils;
import com.elsaria.Callback;
import com.elsaria.ContextIniter;
import com.elsaria.plat.Plat;
import com.elsaria.plat.services.AccountService;
import com.elsaria.ui.UIService;
import com.elsaria.utils.LogUtils;
import com.elsaria.utils.api.DisplayUtils;
import com.elsaria.utils.api.PackageUtils;
import com.elsaria.utils.api.PreferenceUtils;
import com.valmebex.base.BaseDialog;
import com.valmebex.common.constant.CommonConstant;
import com.valmebex.common.io.cloud.Reponses;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.pojos.WishBean;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.download.FrontPackageResourceHelper;
import com.valmebex.roki.jetpack.ui.family.FamilyViewModel;
import com.valmebex.roki.jetpack.ui.homedevice.AiInfoViewModel;
import com.valmebex.roki.jetpack.ui.upgrade.ForceUpgradeBean;
import com.valmebex.roki.jetpack.ui.upgrade.ForceUpgradeViewModel;
import com.valmebex.roki.tls.RokiTrace;
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity;
import com.valmebex.roki.ui.activity3.device.base.other.ActivityManager;
import com.valmebex.roki.ui.activity3.recipedetail.RecipeDetailActivity;
import com.valmebex.roki.ui.dialog.ClipboardPromptDialog;
import com.valmebex.roki.ui.dialog.ForceUpgradeDialog;
import com.valmebex.roki.ui.dialog.MainNPSDialog;
import com.valmebex.roki.ui.dialog.PromotionPicDialog;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.helper3.DebugH5OnlineOverride;
import com.valmebex.roki.ui.helper3.TabLayoutHelp;
import com.valmebex.roki.ui.manage.AppUpdateUtil;
import com.valmebex.roki.ui.manage.H5BridgeManager;
import com.valmebex.roki.ui.page.HomePage;
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper;
import com.valmebex.roki.utils.ClipboardUtils;
import com.valmebex.roki.utils.DateUtil;
import com.valmebex.roki.utils.DeviceIdUtil;
import com.valmebex.roki.utils.HashMapBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MainDialogHelper {
    /**
     * Window after construction in which an empty or unreadable clipboard is retried later rather
     * than treated as final; measured against startTimeStamp by isPastColdStart.
     */
    private static final long CLIP_COLD_START_WAIT_MS = 8000;
    /**
     * If Glide has not answered within this time, loadNetworkImage reports failure so the chain
     * can move on.
     */
    private static final long IMAGE_LOAD_TIMEOUT_MS = 5000;

    /**
     * All delayed work, the clipboard retry and the image timeouts, is posted here so clear() can
     * drop it with one call.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MainActivity activity;
    private ForceUpgradeViewModel forceUpgradeViewModel;
    private MainNPSDialog npsDialog;
    private Timer npsTimer;
    private AiInfoViewModel aiInfoViewModel = null;
    /**
     * Set once the clipboard check is finished for this session; later dealClipContent calls then
     * skip the early local read and go straight to requestClipboardPrompt(false).
     */
    private boolean hasDealClipe = false;
    /**
     * Lets only the first upgrade-check result start the chain; later emissions from a repeated
     * startCheck are ignored.
     */
    private boolean forceUpgradeHandled = false;
    /**
     * Set when the helper is created; the cold-start window and the retry delay are both measured
     * from it.
     */
    private long startTimeStamp = System.currentTimeMillis();
    /**
     * True while a logged-out user who confirmed an import is being sent to login; dealClipContent
     * does nothing while it is set, and toClipPage() consumes it.
     */
    public boolean toClipPage = false;
    /**
     * Clipboard text captured when the user confirmed the import while logged out, used by
     * toClipPage() after login.
     */
    private String pendingImportClipContent;
    /**
     * At most one clipboard retry is queued; non-null means one is pending on mainHandler.
     */
    private Runnable pendingDealClipRetry;
    /**
     * Glide targets still loading, so clear() can cancel them; each removes itself once it settles
     * or is cleared.
     */
    private final List<CustomTarget<?>> pendingImageTargets = new ArrayList<>();

    public MainDialogHelper(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Entry point of the popup chain; the first step is the force-upgrade check.
     */
    public void startCheck() {
        chekNewVersion();
    }

    private void chekNewVersion() {
        // The view model and its observer are created once, so repeated calls only re-run check()
        // and do not stack observers.
        if (forceUpgradeViewModel == null) {
            forceUpgradeViewModel = new ViewModelProvider(activity).get(ForceUpgradeViewModel.class);
            forceUpgradeViewModel.getCheckResult().observe(activity, this::onForceUpgradeChecked);
        }
        forceUpgradeViewModel.check();
    }

    /**
     * Handles the upgrade-check result and decides whether the chain continues with queryWish.
     */
    private void onForceUpgradeChecked(ForceUpgradeBean bean) {
        if (forceUpgradeHandled) {
            return;
        }
        LogUtils.d("MainDialogHelper", "chekNewVersion result");
        // When another activity covers the main one, the upgrade popup is skipped but the chain
        // still goes on to the wish query.
        if (!isMainTop()) {
            forceUpgradeHandled = true;
            queryWish();
            return;
        }
        // A null bean or one that should not pop up counts as no upgrade; showing the dialog hands
        // control to showForceUpgradeDialog instead of queryWish.
        if (bean != null && bean.shouldShowPopup()) {
            forceUpgradeHandled = true;
            showForceUpgradeDialog(bean);
        } else {
            forceUpgradeHandled = true;
            queryWish();
        }
    }

    /**
     * The popup needs its image first; load failure or timeout falls back to queryWish, while a
     * successful show ends the chain here.
     */
    private void showForceUpgradeDialog(ForceUpgradeBean bean) {
        if (!isActivityAlive()) {
            return;
        }
        loadNetworkImage(bean.getPopupImageUrl(), null, new ImageLoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // Rechecked after the asynchronous load because the user may have left the main
                // screen meanwhile; in that case nothing further runs.
                if (!isActivityAlive() || !isMainTop()) {
                    return;
                }
                ForceUpgradeDialog dialog = new ForceUpgradeDialog(activity, bitmap, () -> {
                    forceUpgradeViewModel.reportEvent("CLICK_UPGRADE",
                            bean.getStrategyId());
                    // A missing version object passes a null URL on to handleForceUpgradeJump.
                    String updateUrl = bean.getVer() != null
                            ? bean.getVer().getUrl() : null;
                    AppUpdateUtil.INSTANCE.handleForceUpgradeJump(
                            activity, updateUrl);
                });
                // The show event is reported from the show listener, so it counts only dialogs
                // that actually appear.
                dialog.setOnShowListener(dialogInterface ->
                        forceUpgradeViewModel.reportEvent("POPUP_SHOW",
                                bean.getStrategyId()));
                dialog.show();
            }

            @Override
            public void onFail() {
                queryWish();
            }
        });
    }

    /**
     * Promotion step, run only for a logged-on user; a logged-out user never reaches this method
     * from queryWish.
     */
    private void queryAdData() {
        if (Plat.accountService.isLogon()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("scene", "SHISHEN");
            params.put("appType", "ANDROID");
            params.put("appVersion", PackageUtils.getVersionName(activity));
            params.put("deviceId", DeviceIdUtil.INSTANCE.getDeviceId());

            aiInfoViewModel = new ViewModelProvider(activity).get(AiInfoViewModel.class);
            // The observer is registered before the request at the end of this block, so the
            // response reaches it.
            aiInfoViewModel.getPopupList().observe(activity, popupInfoList -> {
                if (!isMainTop()) {
                    return;
                }
                LogUtils.d("MainDialogHelper", "queryAdData success TabLayoutHelp.tabPosition " + TabLayoutHelp.tabPosition);
                // Only the first popup entry is used, and only while the first tab is selected;
                // otherwise the chain goes on to the clipboard step.
                if (!popupInfoList.isEmpty() && TabLayoutHelp.tabPosition == 0) {
                    loadNetworkImage(popupInfoList.get(0).imageUrl, null, new ImageLoadCallback() {
                        @Override
                        public void onSuccess(Bitmap imageBitmap) {
                            // Rechecked after the image load since the user may have navigated or
                            // switched tabs; the clipboard step runs in place of the promotion.
                            if (!isActivityAlive() || !isMainTop()
                                    || TabLayoutHelp.tabPosition != 0) {
                                queryClipContent();
                                return;
                            }
                            PromotionPicDialog dialog = new PromotionPicDialog(activity);
                            dialog.imageBitmap = imageBitmap;
                            dialog.jumpUrl = popupInfoList.get(0).jumpUrl;
                            // Aspect ratio string built from the image size, e.g. width 600 and
                            // height 800 give "600:800".
                            dialog.radio = popupInfoList.get(0).imageWidth + ":" + popupInfoList.get(0).imageHeight;
                            dialog.show();
                            dialog.setCancelable(false);
                            // Dismissal reports which action the user took through
                            // dialog.clickType; after this promotion dialog the chain does not go
                            // on to the clipboard or NPS steps.
                            dialog.setOnDismissListener(dialogInterface -> {
                                HashMap<String, String> click_params = new HashMap<>();
                                click_params.put("popupId", popupInfoList.get(0).popupId + "");
                                click_params.put("scene", "SHISHEN");
                                click_params.put("appType", "ANDROID");
                                click_params.put("appVersion", PackageUtils.getVersionName(activity));
                                click_params.put("deviceId", DeviceIdUtil.INSTANCE.getDeviceId());
                                click_params.put("eventType", dialog.clickType);
                                aiInfoViewModel.setPopupDataInfo(click_params);
                            });
                        }

                        @Override
                        public void onFail() {
                            queryClipContent();
                        }
                    });
                } else {
                    queryClipContent();
                }
            });
            aiInfoViewModel.getPopupInfList(params);
        }
    }

    /**
     * Clipboard step when reached from the chain; passing true makes every path that shows no
     * prompt continue to the NPS step.
     */
    private void queryClipContent() {
        requestClipboardPrompt(true);
    }

    /**
     * Clipboard check from outside the chain; passing false means it never triggers the NPS step.
     * A non-empty local read is cached with setClipContent first, so the later read can fall back
     * to it.
     */
    public void dealClipContent() {
        // Suppressed while a login started by the import confirmation is pending.
        if (!isActivityAlive() || toClipPage) {
            return;
        }
        if (hasDealClipe) {
            requestClipboardPrompt(false);
            return;
        }

        String clip = ClipboardUtils.INSTANCE.readText(activity);
        if (!TextUtils.isEmpty(clip)) {
            ClipboardUtils.INSTANCE.setClipContent(clip);
            requestClipboardPrompt(false);
            return;
        }

        // An empty read after the cold-start window still asks for a prompt, which then marks the
        // check finished if it finds nothing.
        if (isPastColdStart()) {
            requestClipboardPrompt(false);
            return;
        }

        LogUtils.d("clipboard", "cold start clip empty, wait retry");
        // An empty read during the cold-start window is retried once the window ends.
        scheduleDealClipAfterColdStart();
    }

    /**
     * Decides whether a clipboard prompt can be shown now; fromDialogChain controls whether each
     * path that shows nothing hands on to queryNpsDialog.
     */
    private void requestClipboardPrompt(boolean fromDialogChain) {
        if (!isActivityAlive()) {
            if (fromDialogChain) {
                queryNpsDialog();
            }
            return;
        }
        // A prompt already on screen means the check is done; the retry is cancelled and the chain
        // does not continue to NPS.
        if (ClipboardPromptDialog.isShowDialog(activity)) {
            hasDealClipe = true;
            cancelPendingDealClipRetry();
            return;
        }
        // Recent Android versions only let the focused app read the clipboard, so reading without
        // focus or off the main screen would return nothing useful.
        if (!(activity.hasWindowFocus() && isMainTop())) {
            LogUtils.d("clipboard", "skip read, focus=" + activity.hasWindowFocus()
                    + " mainTop=" + isMainTop());
            if (fromDialogChain) {
                queryNpsDialog();
            }
            // Within the cold-start window the read is retried later; after it the check is given
            // up for this session.
            if (!isPastColdStart()) {
                scheduleDealClipAfterColdStart();
            } else {
                hasDealClipe = true;
            }
            return;
        }
        // The read happens 300 ms later; the activity is rechecked inside the callback because it
        // may have closed in between.
        ClipboardUtils.INSTANCE.readTextLater(activity, 300, plain -> {
            if (!isActivityAlive()) {
                return null;
            }
            String content = plain;
            if (TextUtils.isEmpty(content)) {
                // Falls back to the text cached by setClipContent, such as the one from
                // dealClipContent's earlier local read.
                content = ClipboardUtils.INSTANCE.getClipContent();
            }
            if (TextUtils.isEmpty(content)) {
                LogUtils.d("clipboard", "live clip empty fromChain=" + fromDialogChain);
                if (fromDialogChain) {
                    queryNpsDialog();
                }
                if (!isPastColdStart()) {
                    scheduleDealClipAfterColdStart();
                } else {
                    hasDealClipe = true;
                }
                return null;
            }
            ClipboardUtils.INSTANCE.setClipContent(content);
            recognizeClipboardForPrompt(content, fromDialogChain);
            return null;
        });
    }

    /**
     * Sends the text to the recipe recognizer and acts on its three outcomes; only onFail leaves
     * hasDealClipe false, so a later dealClipContent call tries again.
     */
    private void recognizeClipboardForPrompt(String clipContent, boolean fromDialogChain) {
        RecipeImportClipboardHelper.INSTANCE.handleClipboard(
                clipContent,
                new RecipeImportClipboardHelper.RecognizeCallback() {
                    @Override
                    public void onHit(String jsonPayload, String recipeName) {
                        // When the import page is already open the payload goes straight to the H5
                        // side with no dialog, and the chain stops without the NPS step.
                        if (CommonConstant.isRecipeImportPage) {
                            H5BridgeManager.deliverImportPasteboardPayload(jsonPayload);
                            RecipeImportClipboardHelper.INSTANCE.markHandled(clipContent);
                            hasDealClipe = true;
                            cancelPendingDealClipRetry();
                            return;
                        }
                        boolean shown = showClipboardPromptDialog(clipContent, recipeName);
                        // The dialog could not be shown now; the text is not marked handled, and a
                        // retry is scheduled that waits at least 500 ms even after the cold-start
                        // window.
                        if (!shown) {
                            LogUtils.d("clipboard", "show dialog deferred");
                            if (fromDialogChain) {
                                queryNpsDialog();
                            }
                            scheduleDealClipAfterColdStart();
                            return;
                        }
                        RecipeImportClipboardHelper.INSTANCE.markHandled(clipContent);
                        hasDealClipe = true;
                        cancelPendingDealClipRetry();
                    }

                    @Override
                    public void onNotRecipe() {
                        hasDealClipe = true;
                        cancelPendingDealClipRetry();
                        if (fromDialogChain) {
                            queryNpsDialog();
                        }
                    }

                    @Override
                    public void onFail() {
                        if (fromDialogChain) {
                            queryNpsDialog();
                        }
                    }
                }
        );
    }

    /**
     * Returns whether the prompt is really on screen; false keeps the text unhandled so the caller
     * can retry.
     */
    private boolean showClipboardPromptDialog(String clipContent, String recipeName) {
        if (!isActivityAlive() || !isMainTop()) {
            return false;
        }
        boolean shown = ClipboardPromptDialog.showDialog(
                activity,
                recipeName,
                new ClipboardPromptDialog.DialogListener() {
                    @Override
                    public void cancel() {
                        // Cancel drops the pending recognition and empties the system clipboard,
                        // so the same text is not prompted again on later reads.
                        RecipeImportClipboardHelper.INSTANCE.clearPending();
                        ClipboardUtils.INSTANCE.clear(activity);
                    }

                    @Override
                    public void confirm() {
                        confirmOpenRecipeImport(clipContent);
                    }
                }
        );
        LogUtils.d("clipboard", "showDialog shown=" + shown + " title=" + recipeName);
        return shown;
    }

    /**
     * Strictly greater: at exactly 8000 ms after creation the app still counts as cold starting.
     */
    private boolean isPastColdStart() {
        return System.currentTimeMillis() - startTimeStamp > CLIP_COLD_START_WAIT_MS;
    }

    /**
     * Called after a login attempt; the flag is reset even when the user is still logged out, so
     * an abandoned login drops the import.
     */
    public void toClipPage() {
        LogUtils.d("clipboard", "toClipPage " + toClipPage + " isLogin " + Plat.accountService.isLogon());
        if (toClipPage) {
            toClipPage = false;
            if (Plat.accountService.isLogon()) {
                String clip = pendingImportClipContent;
                pendingImportClipContent = null;
                // Prefers the text saved at confirmation and falls back to the cached clipboard
                // text.
                if (TextUtils.isEmpty(clip)) {
                    clip = ClipboardUtils.INSTANCE.getClipContent();
                }
                openRecipeImportPage(clip);
            }
        }
    }

    /**
     * Queues one delayed dealClipContent; delay is max(500, 8000 - elapsed), e.g. 3000 ms elapsed
     * gives 5000 ms, while 7800 or 12000 ms elapsed give 500 ms.
     */
    private void scheduleDealClipAfterColdStart() {
        if (pendingDealClipRetry != null) {
            return;
        }
        long elapsed = System.currentTimeMillis() - startTimeStamp;
        long delay = Math.max(500, CLIP_COLD_START_WAIT_MS - elapsed);
        pendingDealClipRetry = () -> {
            // Cleared before running so the dealClipContent call inside may queue a new retry.
            pendingDealClipRetry = null;
            if (!isActivityAlive()) {
                return;
            }
            dealClipContent();
        };
        mainHandler.postDelayed(pendingDealClipRetry, delay);
    }

    /**
     * Removes the queued retry, if any, once the clipboard check has reached a final outcome.
     */
    private void cancelPendingDealClipRetry() {
        if (pendingDealClipRetry == null) {
            return;
        }
        mainHandler.removeCallbacks(pendingDealClipRetry);
        pendingDealClipRetry = null;
    }

    /**
     * A logged-out user is sent to login with the text and flag saved, and toClipPage() resumes
     * the import afterwards.
     */
    private void confirmOpenRecipeImport(String clipContent) {
        if (!Plat.accountService.isLogon()) {
            pendingImportClipContent = clipContent;
            toClipPage = true;
            CmccLoginHelper.getInstance().toLogin();
            return;
        }
        openRecipeImportPage(clipContent);
    }

    /**
     * Caches the text, waits until the front-end package for the food channel has been fetched,
     * then opens the web page with the URL, the clip text and source in a bundle.
     */
    private void openRecipeImportPage(String clipContent) {
        if (!TextUtils.isEmpty(clipContent)) {
            ClipboardUtils.INSTANCE.setClipContent(clipContent);
        }
        FrontPackageResourceHelper.fetchThen("food-channel", () -> {
            if (!isActivityAlive()) {
                return;
            }
            String url = foodChannelImportUrl();
            // An empty URL means no online base could be resolved; the import is abandoned with a
            // log entry.
            if (TextUtils.isEmpty(url)) {
                LogUtils.e("clipboard", "food import url empty");
                return;
            }
            Intent intent = new Intent(activity, ActivityWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("clip_content", clipContent);
            bundle.putString("source", "popup");
            intent.putExtra("bundle", bundle);
            activity.startActivity(intent);
        });
    }

    /**
     * Wish step: logged-out users go straight to the clipboard step, logged-on users to the
     * birthday check and then to queryAdData.
     */
    public void queryWish() {
        if (!Plat.accountService.isLogon()) {
            queryClipContent();
        } else {
            // Read before the request: the per-account date on which the birthday dialog was last
            // shown, compared with today's date so it appears at most once a day.
            String lastShowBirthdayDialogDay = PreferenceUtils.getString("lastShowBirthdayDialogDay" + AccountService.getInstance().getLastAccount(), "");
            RokiRestHelper.getWish(new Callback<Reponses.WishResponse>() {

                @Override
                public void onSuccess(Reponses.WishResponse wishResponse) {
                    LogUtils.d("MainDialogHelper", "queryWish onSuccess");
                    // Off the main screen the chain stops here, with no promotion, clipboard or
                    // NPS step.
                    if (!isMainTop()) {
                        return;
                    }
                    boolean needShowBirthDialog = wishResponse != null && wishResponse.data != null &&
                            wishResponse.data.birthday != null && !TextUtils.equals(lastShowBirthdayDialogDay, DateUtil.getCurrentDate());
                    if (needShowBirthDialog) {
                        WishBean data = wishResponse.data;
                        String birthday = data.birthday;
                        Date date = new Date();
                        // The birthday matches when it ends with today's month and day, e.g. a
                        // birthday ending in "0315" on March 15 matches "0315".
                        String format = DateUtil.date2String(date, "MMdd");
                        if (birthday.endsWith(format)) {
                            showBirthdayWishesDialog(data.nickname, data.imgCover11, data.cookbookId);
                        } else {
                            queryAdData();
                        }

                    } else {
                        queryAdData();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    LogUtils.d("MainDialogHelper", "queryWish onFailure");
                    queryAdData();
                }
            });
        }
    }

    /**
     * NPS step for logged-on users: a true check result creates the dialog and starts the timer
     * that shows it later; an analytics event about the skin mode is sent on each call.
     */
    public void queryNpsDialog() {
        if (Plat.accountService.isLogon()) {
            FamilyViewModel viewModel = new ViewModelProvider(activity).get(FamilyViewModel.class);
            HashMap<String, Object> params = new HashMap<>();
            params.put("npsType", 1);
            viewModel.checkNps(params);
            viewModel.getCheckNpsSuccess().observe(activity, aBoolean -> {
                if (!isMainTop()) {
                    return;
                }
                LogUtils.d("MainDialogHelper", "queryNpsDialog success ");
                if (aBoolean) {
                    npsDialog = new MainNPSDialog(activity);
                    long timestampStar = System.currentTimeMillis();
                    activTimer(timestampStar);
                }
            });
            MobclickAgent.onEventObject(activity, "user_skin_mode", new HashMapBuilder().add("user_id", Plat.accountService.getCurrentUserId()).add("skin_mode", "极净").buildCommonParams());
        }
    }

    /**
     * Polls every second from the start on a Timer thread; once more than 30 s have passed and
     * both the main activity and HomePage are on top, it stops itself and shows the dialog on the
     * UI thread. If the user is elsewhere at 30 s it keeps polling until they return.
     */
    private void activTimer(long timestampStar) {
        // Any earlier timer is stopped first, so only one poll loop runs.
        cancelNpsTimer();
        final Timer timer = new Timer();
        npsTimer = timer;
        timer.schedule(new TimerTask() {
            public void run() {
                long timestampEnd = System.currentTimeMillis();
                if (Math.abs(timestampStar - timestampEnd) > 30 * 1000 && ActivityManager.getInstance().getTopActivity() instanceof MainActivity && UIService.getInstance().getTopPage() instanceof HomePage) {
                    try {
                        timer.cancel();
                    } catch (Exception ignore) {
                    }
                    // The field is cleared only if it still points to this timer, so a newer timer
                    // from a later call stays reachable by cancelNpsTimer.
                    if (npsTimer == timer) {
                        npsTimer = null;
                    }
                    // The activity may have ended while the timer ran; nothing is posted to a
                    // finishing or destroyed activity.
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Guards against showing the same dialog twice.
                            if (npsDialog != null && !npsDialog.isShowing()) {
                                try {
                                    HashMap<String, String> npsShow = new HashMap<>();
                                    npsShow.put("task", "nps");
                                    npsShow.put("action", "show");
                                    RokiTrace.INSTANCE.track("action", "app_task", "info", null, "MainDialogHelper", npsShow);
                                } catch (Throwable ignore) {}
                                npsDialog.show();
                                // A submission records the score and text through saveUserNps and
                                // shows a toast when the save reports success; tracking failures
                                // are swallowed so they cannot block it.
                                npsDialog.setListener((score, text) -> {
                                    try {
                                        HashMap<String, String> npsAction = new HashMap<>();
                                        npsAction.put("task", "nps");
                                        npsAction.put("action", "submit");
                                        npsAction.put("score", String.valueOf(score));
                                        RokiTrace.INSTANCE.track("action", "app_task", "info", null, "MainDialogHelper", npsAction);
                                    } catch (Throwable ignore) {}
                                    FamilyViewModel viewModel = new ViewModelProvider(activity).get(FamilyViewModel.class);
                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("npsDesc", text);
                                    params.put("npsScore", score);
                                    params.put("npsType", 1);
                                    viewModel.saveUserNps(params);
                                    viewModel.getSaveUserNpsSuccess().observe(activity, aBoolean -> ToastUtils.show("提交成功"));
                                });
                            }
                        }
                    });
                }
            }
        }, 0, 1000);
    }

    /**
     * The field is cleared before cancelling so the running timer task sees it no longer owns
     * npsTimer.
     */
    private void cancelNpsTimer() {
        Timer timer = npsTimer;
        npsTimer = null;
        if (timer != null) {
            try {
                timer.cancel();
            } catch (Exception ignore) {}
        }
    }

    /**
     * 生日愿望
     */
    @SuppressLint("IdleHandler")
    private void showBirthdayWishesDialog(String nickName, String imgCover11, long cookbookId) {
        // The dialog is built at once but shown only after the cover image loads; a failed load
        // shows nothing and ends the chain.
        BaseDialog dialog = initBirthdayDialog(cookbookId);
        loadBitmapWithGlide(imgCover11, dialog, nickName);
    }

    /**
     * 初始化生日愿望dialog
     * @param cookbookId 菜谱id
     */
    private BaseDialog initBirthdayDialog(Long cookbookId) {

        // Fills the screen and is not cancelable, so only the close button or the jump button
        // dismisses it.
        BaseDialog dialog = new BaseDialog(activity);
        dialog.setContentView(R.layout.dialog_birthday);
        dialog.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialog.setCancelable(false);
        dialog.setWidth(DisplayUtils.getScreenWidthPixels(activity));
        dialog.setHeight(DisplayUtils.getScreenHeightPixels(activity));
        ImageView iv = (ImageView) dialog.findViewById(R.id.iv_close);
        iv.setOnClickListener(v -> dialog.dismiss());
        View btn = dialog.findViewById(R.id.btn_jump);
        btn.setOnClickListener(view -> {
            // Zero or negative ids show a toast and keep the dialog open.
            if (cookbookId <= 0) {
                ToastUtils.show("该菜谱不存在");
                return;
            }
            Intent intent = new Intent(ContextIniter.cx, RecipeDetailActivity.class);
            intent.putExtra("Id", cookbookId);
            activity.startActivity(intent);
            dialog.dismiss();
        });

        LottieAnimationView lottieView = (LottieAnimationView) dialog.findViewById(R.id.lottie_birthday);
        lottieView.setImageAssetsFolder("birthday/images");
        lottieView.playAnimation();
        return dialog;
    }

    /**
     * 加载生日愿望图片并展示dialog
     * @param imgCover11 图片Url
     * @param dialog 生日愿望dialog
     * @param nickName 昵称
     */
    @SuppressLint("IdleHandler")
    private void loadBitmapWithGlide(String imgCover11, BaseDialog dialog, String nickName) {
        // Scales the cover to 194 by 194 px, center-cropped, with corners rounded by 12 dp
        // converted to pixels and no margin.
        RequestOptions requestOptions = new RequestOptions()
                .override(194, 194)
                .transform(new MultiTransformation<Bitmap>(new CenterCrop(),
                        new RoundedCornersTransformation(DisplayUtils.dip2px(ContextIniter.cx, 12), 0)));
        loadNetworkImage(imgCover11, requestOptions, new ImageLoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (!isActivityAlive() || !isMainTop()) {
                    return;
                }
                // Showing waits until the main looper is idle; returning false removes the idle
                // handler after one run. Today's date is saved only when the dialog really shows.
                Looper.getMainLooper().getQueue().addIdleHandler(() -> {
                    if (!isActivityAlive() || !isMainTop()) {
                        return false;
                    }
                    dialog.show();
                    addLottieTextDelegate(bitmap, (LottieAnimationView) dialog.findViewById(R.id.lottie_birthday), nickName);
                    PreferenceUtils.setString("lastShowBirthdayDialogDay" + AccountService.getInstance().getLastAccount(), DateUtil.getCurrentDate());
                    return false;
                });
            }

            @Override
            public void onFail() {

            }
        });
    }

    private interface ImageLoadCallback {
        void onSuccess(Bitmap bitmap);

        void onFail();
    }

    /**
     * Reports exactly one onSuccess or onFail per call: the settled flag lets only the first of
     * load success, load failure or timeout through. An empty URL or dead activity fails at once.
     */
    private void loadNetworkImage(String url, RequestOptions options, ImageLoadCallback callback) {
        if (!isActivityAlive() || TextUtils.isEmpty(url)) {
            callback.onFail();
            return;
        }
        final AtomicBoolean settled = new AtomicBoolean(false);
        // Lets the timeout runnable, created before the target, clear that target later.
        final CustomTarget<Bitmap>[] holder = new CustomTarget[1];
        final Runnable timeoutRunnable = () -> {
            if (!settled.compareAndSet(false, true)) {
                return;
            }
            clearImageTarget(holder[0]);
            callback.onFail();
        };
        CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                if (!settled.compareAndSet(false, true)) {
                    return;
                }
                // The timeout is no longer needed once Glide has answered, and the target stops
                // being tracked.
                mainHandler.removeCallbacks(timeoutRunnable);
                pendingImageTargets.remove(this);
                // The activity may have died during the load, so failure is reported instead of
                // handing over a bitmap.
                if (!isActivityAlive()) {
                    callback.onFail();
                    return;
                }
                callback.onSuccess(bitmap);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (!settled.compareAndSet(false, true)) {
                    return;
                }
                mainHandler.removeCallbacks(timeoutRunnable);
                pendingImageTargets.remove(this);
                callback.onFail();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // Only untracks the target; if the load was cleared before settling, the pending
                // timeout reports the failure unless clear() removed it.
                pendingImageTargets.remove(this);
            }
        };
        holder[0] = target;
        pendingImageTargets.add(target);
        // The timeout is armed before the request starts, so a request that never answers still
        // ends in onFail.
        mainHandler.postDelayed(timeoutRunnable, IMAGE_LOAD_TIMEOUT_MS);

        RequestBuilder<Bitmap> request = Glide.with(activity).asBitmap().load(url);
        if (options != null) {
            request.apply(options).into(target);
        } else {
            // Without options the bitmap loads at its original size.
            request.override(Target.SIZE_ORIGINAL).into(target);
        }
    }

    /**
     * Cancels a timed-out load; Glide is only called while the activity is alive.
     */
    private void clearImageTarget(CustomTarget<?> target) {
        if (target == null) {
            return;
        }
        pendingImageTargets.remove(target);
        if (isActivityAlive()) {
            Glide.with(activity).clear(target);
        }
    }

    private boolean isActivityAlive() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Once the animation composition loads, replaces a fixed text in it with the quoted nickname
     * and swaps the "image_2" asset for the loaded bitmap.
     */
    private void addLottieTextDelegate(Bitmap bitmap, LottieAnimationView lottieView, String nickName) {
        lottieView.addLottieOnCompositionLoadedListener(lottieComposition -> {
            TextDelegate delegate = new TextDelegate(lottieView);
            delegate.setText("\u201c\u575a\u97e7\u7684\u79cb\u5200\u9c7c\u9c7c\u9c7c\u9c7c\u9c7c\u9c7c\u9c7c\u9c7c\u9c7c\u201d", "“" + nickName + "”");
            lottieView.setTextDelegate(delegate);
            lottieView.updateBitmap("image_2", bitmap);
        });
    }

    /**
     * Resolves the food channel's online base URL, applies the debug override, then points it at
     * the import route.
     */
    private static String foodChannelImportUrl() {
        String base = FrontPackageResourceHelper.resolveOnlineUrl("food-channel");
        base = DebugH5OnlineOverride.applyFood(base);
        return importUrlByAppendingRoute(base);
    }

    /**
     * Drops any existing fragment before adding the route, e.g. "a/index.html#/home" becomes
     * "a/index.html#/recipe/import?source=popup"; an empty base gives an empty string.
     */
    private static String importUrlByAppendingRoute(String base) {
        if (TextUtils.isEmpty(base)) {
            return "";
        }
        int hash = base.indexOf('#');
        String origin = hash >= 0 ? base.substring(0, hash) : base;
        return origin + "#/recipe/import?source=popup";
    }

    /**
     * Meant for teardown: stops the NPS timer, drops every queued retry and timeout, and cancels
     * in-flight images. The field is nulled so a later schedule is not blocked.
     */
    public void clear() {
        cancelNpsTimer();
        pendingDealClipRetry = null;
        mainHandler.removeCallbacksAndMessages(null);
        if (isActivityAlive()) {
            // Iterates over a copy because clearing a target can call onLoadCleared, which removes
            // it from the list.
            for (CustomTarget<?> target : new ArrayList<>(pendingImageTargets)) {
                Glide.with(activity).clear(target);
            }
        }
        pendingImageTargets.clear();
    }

    /**
     * True only when the activity tracked as topmost is a MainActivity; a null top activity counts
     * as not on top.
     */
    public boolean isMainTop() {
        Activity topActivity = ActivityManager.getInstance().getTopActivity();
        return topActivity != null && topActivity instanceof MainActivity;
    }

}
