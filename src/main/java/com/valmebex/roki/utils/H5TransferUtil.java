/*
 * Turns a page request coming from H5 content or a home-screen widget into native navigation.
 * parseUrlParams splits a URL query into a decoded key/value map. h5JumpTo switches on that map's
 * "page" entry and does one of these: starts an activity, posts a JumpEventBean or BaseEventBean
 * for another screen to route, shows an offline toast, or asks the user to log in. Some branches
 * first report the open to MobclickAgent and WidgetPinHelper when the map carries from=widget.
 * Several account-bound branches check Plat.accountService.isLogon(); when logged out they post
 * CmccLoginHelper.toLogin() to the UI task queue after 100 ms.
 */
package com.valmebex.roki.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.hjq.toast.ToastUtils;
import com.elsaria.Callback;
import com.elsaria.events.BaseEventBean;
import com.elsaria.events.JumpEventBean;
import com.elsaria.plat.Plat;
import com.elsaria.plat.io.cloud.CloudHelper;
import com.elsaria.plat.io.cloud.Reponses;
import com.elsaria.services.TaskService;
import com.elsaria.utils.EventUtils;
import com.valmebex.roki.jetpack.ui.batchcooking.CookingNavigationActivity;
import com.valmebex.roki.jetpack.ui.batchcooking.SelectRecipeActivity;
import com.valmebex.roki.jetpack.ui.health.FamilyHealthActivity;
import com.valmebex.roki.jetpack.ui.health.FamilyHealthEntryActivity;
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity;
import com.valmebex.roki.ui.activity3.ScanQrActivity;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;
import com.valmebex.roki.ui.activity3.mine.PlayCenterActivity;
import com.valmebex.roki.ui.activity3.recipedetail.RecipeDetailActivity;
import com.valmebex.roki.ui.activity3.temporary.ThemeListActivity;
import com.valmebex.roki.ui.dialog.type.DialogType_UserUtils;
import com.valmebex.roki.ui.manage.H5DeviceJumpHelper;
import com.valmebex.roki.ui.manage.H5RecipeJumpHelper;
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper;
import com.valmebex.roki.widget.CookingInspirationWidgetDataManager;
import com.valmebex.roki.widget.DailyCheckInWidgetDataManager;
import com.valmebex.roki.widget.WidgetPinHelper;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no state; every member is static.
 */
public class H5TransferUtil {
    /**
     * 根据 H5 传来的 page 参数跳转到对应的原生页面
     *
     * @param mainActivity 当前 Activity
     * @param paramMap     H5 传来的参数
     */
    public static void h5JumpTo(Activity mainActivity, Map<String, String> paramMap) {
        // This shared intent is used only by the scan and step-by-step prep branches; the other
        // branches build their own intents or post events.
        Intent intent = new Intent();

        // A map without "page" does nothing. Unknown page values reach the default branch and are
        // ignored as well.
        String page = paramMap.get("page");
        if (page == null) {
            return;
        }
        switch (page) {
            // Tab switches and some in-app pages are not opened here; a JumpEventBean carrying the
            // page name is posted for a subscriber to route.
            case "toAppTabRecipesPage":
                // 菜谱 tab
                EventUtils.postEvent(new JumpEventBean(page));
                break;
            case "toAppTabRecordPage":
                // 美食记录
                EventUtils.postEvent(new JumpEventBean(page));
                break;
            case "toAppMyPage":
                // 炒管家
                EventUtils.postEvent(new JumpEventBean(page));
                break;
            // Retired features only show a toast and open nothing.
            case "toAppTabCirclePage":
                // 圈子
                ToastUtils.show("功能已下线");
                break;
            case "toAppTopicSquarePage":
                // 话题广场
                ToastUtils.show("功能已下线");
                break;
            case "toAppAddDevicePage":
                // 添加设备
                EventUtils.postEvent(new JumpEventBean(page));
                break;
            case "toAppActivityCenterPage":
                // 活动中心
                ActivityUtils.startActivity(mainActivity, PlayCenterActivity.class);
                break;
            case "skipToTagPage":
                // 跳到标签聚合页
                ToastUtils.show("功能已下线");
                break;
            case "skipAppSearchPage":
                //搜索首页
                EventUtils.postEvent(new JumpEventBean(page));
                break;
            case "toAppRecipeDetail":
                // 菜谱详情
                Intent recipeIntent = new Intent(mainActivity, RecipeDetailActivity.class);
                try {
                    // Long.parseLong also throws NumberFormatException for null, so a missing id
                    // returns without opening anything, and so does a non-numeric one such as
                    // cookbookId="12a".
                    recipeIntent.putExtra("Id", Long.parseLong(paramMap.get("cookbookId")));
                } catch (NumberFormatException e) {
                    return;
                }
                mainActivity.startActivity(recipeIntent);
                break;
            case "toAppScanPage":
                // 调起扫一扫
                if (Plat.accountService.isLogon()) {
                    // With camera permission already granted, the scanner opens directly with
                    // request code 100, so its result returns to mainActivity. CLEAR_TOP clears
                    // any activities above an existing scanner instance in the task.
                    if (ContextCompat.checkSelfPermission(mainActivity,android.Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED) {
                        intent.putExtra("isShowBottomBar", false);
                        intent.setClass(mainActivity, ScanQrActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mainActivity.startActivityForResult(intent, 100);
                    } else {
                        //引导开启相机权限[去开启]
                        BottomMessageDialogBean dialogBean = new BottomMessageDialogBean(
                                null,
                                "需开启相机权限，用于条码、二维码或图片扫描，以及照片或视频拍摄上传",
                                null,
                                "去开启");
                        // Without permission, a bottom dialog explains the need first; only its
                        // confirm button triggers the runtime permission request.
                        DialogType_UserUtils dialogUtils = new DialogType_UserUtils(mainActivity);
                        dialogUtils.bottomMessageDialog(dialogBean, new DialogUtils.OnSelectListener() {
                            @Override
                            public void onComplete() {
                                PermissionUtils.permission(android.Manifest.permission.CAMERA)
                                        .callback((isAllGranted, granted, deniedForever, denied) -> {
                                            // When the request is granted, a fresh intent with the
                                            // same extra, flag and request code opens the scanner.
                                            // Otherwise a toast is shown and the app's system
                                            // settings page opens so the user can grant the
                                            // permission by hand.
                                            if (isAllGranted) {
                                                Intent intent = new Intent();
                                                intent.putExtra("isShowBottomBar", false);
                                                intent.setClass(mainActivity, ScanQrActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                mainActivity.startActivityForResult(intent, 100);
                                            } else {
                                                //跳到系统设置去开启
                                                ToastUtils.show("需要您的相机权限");
                                                AppUtils.launchAppDetailsSettings();
                                            }
                                        }).request();
                            }

                            // Dismissing the dialog does nothing; no permission request is made.
                            @Override
                            public void onCancal() {
                            }
                        });
                    }
                } else {
                    // When logged out, login is posted to the UI task queue with a 100 ms delay
                    // rather than called directly.
                    TaskService.getInstance().postUiTask(() ->
                            CmccLoginHelper.getInstance().toLogin(), 100);
                }
                break;
            case "toAppDeviceHealthRecordsPage":
                //档案
                if (Plat.accountService.isLogon()) {
                    // The profile fetch is asynchronous. A response whose data is null opens
                    // FamilyHealthEntryActivity, and any other response opens
                    // FamilyHealthActivity. Failures are ignored, so nothing opens.
                    CloudHelper.fetchProfile(new Callback<Reponses.FamilyHealthRecordBean>() {
                        @Override
                        public void onSuccess(Reponses.FamilyHealthRecordBean familyHealthRecordBean) {
                            Intent intent = new Intent();
                            Class<?> activityClass = familyHealthRecordBean.data == null
                                    ? FamilyHealthEntryActivity.class : FamilyHealthActivity.class;
                            intent.setClass(mainActivity, activityClass);
                            ActivityUtils.startActivity(intent);
                        }

                        @Override
                        public void onFailure(Throwable t) {

                        }
                    });
                } else {
                    TaskService.getInstance().postUiTask(() ->
                            CmccLoginHelper.getInstance().toLogin(), 100);
                }
                break;
            // Three page names share this branch and behave identically.
            case "toValmebexAiVoiceCompanyPage":
            case "navigateToChefPage":
            case "toAppRokiSirPage":
                //机智星
                if ("widget".equals(paramMap.get("from")) && "daily_check_in".equals(paramMap.get("widget_type"))) {
                    // For a widget daily check-in, the open is reported under one fixed page name,
                    // whichever of the three aliases arrived, with an empty action.
                    MobclickAgent.onEventObject(mainActivity, "widget_open_app_daily_check_in", new HashMapBuilder()
                            .add("page", "toAppRokiSirPage")
                            .add("action", "")
                            .add("user_id", WidgetPinHelper.analyticsUserId())
                            .buildCommonParams());
                    WidgetPinHelper.reportTlsClick(null, "daily_check_in", "open_app", "toAppRokiSirPage", null);
                }
                if (Plat.accountService.isLogon()) {
                    JSONObject params = new JSONObject();
                    // The check-in flag goes into the params only when DailyCheckIn is "true" or
                    // "1" and the manager says a sign should trigger; the manager is then
                    // refreshed. Event 16 is posted either way, with an empty JSONObject when the
                    // flag was not added.
                    if (isTrue(paramMap.get("DailyCheckIn")) && DailyCheckInWidgetDataManager.shouldTriggerDailyCheckInSign(mainActivity)) {
                        try {
                            params.put("DailyCheckIn", "true");
                        } catch (Exception ignored) {
                        }
                        DailyCheckInWidgetDataManager.refreshAfterCheckInTriggered(mainActivity);
                    }
                    EventUtils.postEvent(new BaseEventBean(16, params));
                } else {
                    if (isTrue(paramMap.get("DailyCheckIn"))) {
                        // When logged out, a requested check-in is recorded through
                        // markPendingSignAfterLogin before login is requested.
                        DailyCheckInWidgetDataManager.markPendingSignAfterLogin();
                    }
                    TaskService.getInstance().postUiTask(() ->
                            CmccLoginHelper.getInstance().toLogin(), 100);
                }
                break;
            case "toAppRecipeTopicDetail":
                //菜单详情
                long recipeTopicId;
                try {
                    // A missing or non-numeric recipeTopicId returns without navigating.
                    recipeTopicId = Long.parseLong(paramMap.get("recipeTopicId"));
                } catch (NumberFormatException e) {
                    return;
                }
                StringConstantsUtil.jumpToThemeDetailH5(
                        mainActivity,
                        recipeTopicId);
                break;
            case "toAppRecipePlanPage":
                //分步备菜
                if (Plat.accountService.isLogon()) {
                    // The stored flag defaults to true, so a user with no saved value gets
                    // CookingNavigationActivity; once the flag is false, SelectRecipeActivity
                    // opens instead.
                    if (SPUtils.getInstance().getBoolean("isFirstIntoBatchCooking", true)) {
                        intent.setClass(mainActivity, CookingNavigationActivity.class);
                    } else {
                        intent.setClass(mainActivity, SelectRecipeActivity.class);
                    }

                    // Both target screens receive packageId 0 and isHomePageEnter=true.
                    intent.putExtra("packageId", 0);
                    intent.putExtra("isHomePageEnter", true);
                    mainActivity.startActivity(intent);
                } else {
                    TaskService.getInstance().postUiTask(() ->
                            CmccLoginHelper.getInstance().toLogin(), 100);
                }
                break;
            case "toAppPersonalCenterPage":
                //个人主页
                EventUtils.postEvent(new JumpEventBean(page));
                break;
            case "deliciousRecord":
                // 美食记录卡片埋点上报
                String action = paramMap.get("action");
                // Default action: from=widget with no action becomes "panel", and any other source
                // becomes an empty string. For example, from=widget&action=edit keeps "edit".
                if (action == null || action.isEmpty()) {
                    action = "widget".equals(paramMap.get("from")) ? "panel" : "";
                }
                if ("widget".equals(paramMap.get("from"))) {
                    MobclickAgent.onEventObject(mainActivity, "widget_open_app_delicious_record", new HashMapBuilder()
                            .add("page", "deliciousRecord")
                            .add("action", action)
                            .add("user_id", WidgetPinHelper.analyticsUserId())
                            .buildCommonParams());
                    // Inside the widget branch the action is never empty at this point, so
                    // reportTlsClick always receives it, for example "panel".
                    WidgetPinHelper.reportTlsClick(null, "delicious_record",
                            action != null && !action.isEmpty() ? action : "open_app",
                            "deliciousRecord", null);
                }
                // The action is reassigned above, so the lambda needs this final copy. Event 21
                // carries it, and so does the jump, which both run after 300 ms.
                final String deliciousActionFinal = action;
                TaskService.getInstance().postUiTask(() -> {
                    EventUtils.postEvent(
                            new BaseEventBean(21, deliciousActionFinal));
                }, 300);
                break;
            case "skipBannerWebview":
                // 过滤空
                String url = paramMap.get("url");
                // An empty or missing url ends the call.
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                // The title and secondTitle values may be null if H5 omitted them; H5Key is always
                // special_act.
                Bundle bundle = new Bundle();
                bundle.putString("forwardTitle", paramMap.get("title"));
                bundle.putString("H5Key", "special_act");
                bundle.putString("shareContText", paramMap.get("secondTitle"));

                // 跳转前检查白名单
                ScanUrlHelper.checkWhitelistAndOpenWebView(mainActivity, url, bundle);
                break;
            case "toAppPersonalPostCenterPage":
                //我的帖子
                ToastUtils.show("功能已下线");
                break;
            case "toAppRecipeSubject":
                //菜谱专题
                ActivityUtils.startActivity(mainActivity, ThemeListActivity.class);
                break;
            case "toAppUserResearchPage":
                // 跳转问卷页面
                String researchUrl = Plat.serverOpt.getH5Url() + "/new-h5/index.html#/user-research/home?";
                Intent toWebIntent = new Intent(mainActivity, ActivityWebViewActivity.class);
                //跳转H5页面
                Bundle webBundle = new Bundle();
                webBundle.putString("url", researchUrl);
                // The url travels inside a Bundle stored under the extra key "bundle", not as a
                // top-level extra.
                toWebIntent.putExtra("bundle", webBundle);
                mainActivity.startActivity(toWebIntent);
                break;
            case "toAppDevicePage":
                // An open is reported only for cooker-hood widget taps; the jump event is posted
                // in every case.
                reportWidgetOpenApp(mainActivity, page, paramMap);
                //我的设备
                EventUtils.postEvent(new JumpEventBean(page));
                break;
            case "deviceControl":
                reportWidgetOpenApp(mainActivity, page, paramMap);
                //设备控制
                H5DeviceJumpHelper.jumpToDeviceControlPage(mainActivity, paramMap.get("guid"));
                break;
            case "cookingInspiration":
                // 烹饪灵感卡片
                if ("widget".equals(paramMap.get("from"))) {
                    // Widget opens of this card are reported with page toAppRecipeDetail, action
                    // panel and card name calendar_card, not cookingInspiration.
                    MobclickAgent.onEventObject(mainActivity, "widget_open_app_cooking_inspiration", new HashMapBuilder()
                            .add("page", "toAppRecipeDetail")
                            .add("action", "panel")
                            .add("user_id", WidgetPinHelper.analyticsUserId())
                            .buildCommonParams());
                    WidgetPinHelper.reportTlsClick(null, "calendar_card", "open_app", "toAppRecipeDetail", null);
                }
                String cookbookId = paramMap.get("cookbookId");
                if (TextUtils.isEmpty(cookbookId)) {
                    // A missing cookbookId falls back to the widget's cached id, which is used
                    // only when positive. For example, a cached 0 leaves the id empty and the call
                    // returns.
                    long cached = CookingInspirationWidgetDataManager.getCachedCookbookId(mainActivity);
                    if (cached > 0) {
                        cookbookId = String.valueOf(cached);
                    }
                }
                if (TextUtils.isEmpty(cookbookId)) {
                    return;
                }
                final String cookbookIdFinal = cookbookId;
                // 延迟 300ms 跳转
                TaskService.getInstance().postUiTask(() -> {
                    try {
                        // Parsing happens inside the delayed task, so a non-numeric or
                        // non-positive id is dropped silently 300 ms later rather than
                        // immediately. Any exception thrown by the jump is swallowed too.
                        long id = Long.parseLong(cookbookIdFinal);
                        if (id <= 0) {
                            return;
                        }
                        H5RecipeJumpHelper.JumpParams params = new H5RecipeJumpHelper.JumpParams();
                        params.cookbookId = id;
                        params.aiPageFrom = "日历卡片点击";
                        H5RecipeJumpHelper.jumpToRecipeH5(mainActivity, params);
                    } catch (Exception ignored) {
                    }
                }, 300);
                break;
            default:
                break;
        }
    }

    /**
     * Reports an open only when from=widget and widget_type=cooker_hood. Both the analytics event
     * and the click report use the incoming page name, with action panel and user_id from
     * WidgetPinHelper.
     */
    private static void reportWidgetOpenApp(Activity mainActivity, String page, Map<String, String> paramMap) {
        if (!"widget".equals(paramMap.get("from")) || !"cooker_hood".equals(paramMap.get("widget_type"))) {
            return;
        }
        MobclickAgent.onEventObject(mainActivity, "widget_open_app_cooker_hood", new HashMapBuilder()
                .add("page", page)
                .add("action", "panel")
                .add("user_id", WidgetPinHelper.analyticsUserId())
                .buildCommonParams());
        WidgetPinHelper.reportTlsClick(null, "cooker_hood", "open_app", page, null);
    }

    private static boolean isTrue(String value) {
        // Accepts "true" in any letter case, or "1". Null and every other value, such as "yes" or
        // "0", give false.
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    /**
     * 解析url握手参数
     *
     * @param url 通信url
     */
    public static Map<String, String> parseUrlParams(String url) {
        //截取？之后的内容
        String str = url.substring(url.indexOf("?") + 1);

        // Without a "?", indexOf returns -1 and the offset becomes 0, so the whole input is parsed
        // as the query.
        Map<String, String> paramsMap = new HashMap<>();
        // A later duplicate key overwrites the earlier one, so "a=1&a=2" yields a=2. An empty
        // piece, as in "a=1&&b=2", has no "=" and is skipped below.
        String[] paramStringList = str.split("&");
        for (String string : paramStringList) {

            // A piece without "=" gives index -1, so substring(0, -1) throws and the catch skips
            // that piece. For "k=a=b" only the first "=" splits, giving key "k" and value "a=b".
            int index = string.indexOf("=");
            // 键和值都做一次 URL 解码，解析失败的参数跳过
            try {
                String key = (URLDecoder.decode((string.substring(0, index)), "UTF-8"));
                // URLDecoder turns "+" into a space and decodes %XX sequences as UTF-8 bytes.
                String value = (URLDecoder.decode((string.substring(index + 1)), "UTF-8"));
                paramsMap.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return paramsMap;
    }
}
