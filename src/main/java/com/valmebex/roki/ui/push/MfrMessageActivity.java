/*
 * Handles a click on a vendor-channel push notification by parsing the JSON "body" extra with Gson
 * into Extra and choosing one branch by route or by type. The branches are tested in a fixed
 * order: a generic route first, then the specific types, with the cookbook check placed before
 * "h5". Each branch hands navigateFromPush two actions. The hot action posts an event for a live
 * MainActivity, and the cold action stores the target in static MobApp fields before
 * WelcomeActivity is started. An empty body, an unparseable body or an unmatched type ends in
 * finishDefaultNavigate, and every path closes this activity.
 */
package com.valmebex.roki.ui.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.elsaria.events.BaseEventBean;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.api.AppUtils;
import com.valmebex.common.events.CookBookEvent;
import com.valmebex.common.events.CookeryEvent;
import com.valmebex.common.events.Detailevnet;
import com.valmebex.common.events.TopicEvent;
import com.valmebex.common.events.WebUrlEvent;
import com.valmebex.roki.MobApp;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.MessageJumpHelper;
import com.valmebex.roki.ui.alarm.DeviceAlarmPresenter;
import com.valmebex.roki.ui.alarm.PushAlarmLog;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.form.WelcomeActivity;
import com.umeng.message.UmengNotifyClickActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 厂商通道推送点击的中转 Activity：解析推送 body，按类型分发跳转。
 */
public class MfrMessageActivity extends UmengNotifyClickActivity {
    private static final String TAG = "MfrMessageActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_layout);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);

        String body = intent.getStringExtra("body");
        // This value only feeds the log line; navigateFromPush checks MainActivity liveness again
        // on the UI thread when it actually navigates.
        boolean mainAlive = AppUtils.isExsitMianActivity(this, MainActivity.class);
        PushAlarmLog.i("Mfr.onMessage bodyLen=" + (body == null ? 0 : body.length())
                + " mainAlive=" + mainAlive);
        if (!TextUtils.isEmpty(body)) {
            Extra extraBean = new Gson().fromJson(body, Extra.class);
            // Logging a parse failure does not return; the guard below skips every branch, so
            // control reaches finishDefaultNavigate.
            if (extraBean == null || extraBean.extra == null) {
                PushAlarmLog.w("Mfr.onMessage parse fail or extra null");
            }
            if (extraBean != null && extraBean.extra != null) {
                // The route check comes first, so a payload that carries a usable routeType and
                // route is handled here even when it also has a type field.
                if (MessageJumpHelper.hasRoute(extraBean.extra.routeType, extraBean.extra.route)) {
                    String rType = extraBean.extra.routeType;
                    String route = extraBean.extra.route;
                    navigateFromPush(
                            () -> MessageJumpHelper.handleRoute(MfrMessageActivity.this, rType, route, true),
                            () -> {
                                // On a cold start, only an H5 route (any letter case) is stored;
                                // other route types store nothing, so the user just lands on the
                                // Welcome flow.
                                if ("H5".equalsIgnoreCase(rType)) {
                                    MobApp.h5Url = route;
                                }
                            });
                    // Each handled branch returns, because navigateFromPush already finishes the
                    // activity and finishDefaultNavigate must not run a second navigation.
                    return;
                } else if (extraBean.extra.type != null && extraBean.extra.type.equals("theme")) {
                    navigateFromPush(
                            () -> {
                                if (!TextUtils.isEmpty(extraBean.extra.id)) {
                                    // The id must be a decimal long, because Long.parseLong is
                                    // applied to it directly.
                                    EventUtils.postEvent(new Detailevnet(Long.parseLong(extraBean.extra.id)));
                                }
                            },
                            () -> MobApp.id = TextUtils.isEmpty(extraBean.extra.id)
                                    ? null : extraBean.extra.id);
                    return;
                } else if (extraBean.extra.type != null && extraBean.extra.type.equals("game")) {
                    // 无附加动作，仅按 MainActivity 是否存活决定跳转。
                    navigateFromPush(() -> {}, () -> {});
                    return;
                } else if (dispatchCookbookPush(extraBean.extra)) {
                    // 菜谱推送已在 dispatchCookbookPush 内完成跳转。
                    return;
                } else if (extraBean.extra.type != null && extraBean.extra.type.equals("h5")) {
                    navigateFromPush(() -> {
                        if (!TextUtils.isEmpty(extraBean.extra.url)) {
                            // The notification body is optional, so the image and title fall back
                            // to null when it is missing.
                            String imgUrl = extraBean.body != null ? extraBean.body.img : null;
                            String title = extraBean.body != null ? extraBean.body.title : null;
                            EventUtils.postEvent(new WebUrlEvent(extraBean.extra.url,
                                    extraBean.extra.secondTitle, imgUrl, title));
                        }
                    }, () -> {
                        // An empty url clears only h5Url; secondTitle, img and title keep whatever
                        // values they held before.
                        if (TextUtils.isEmpty(extraBean.extra.url)) {
                            MobApp.h5Url = null;
                        } else {
                            MobApp.h5Url = extraBean.extra.url;
                            MobApp.secondTitle = extraBean.extra.secondTitle;
                            MobApp.img = extraBean.body != null ? extraBean.body.img : null;
                            MobApp.title = extraBean.body != null ? extraBean.body.title : null;
                        }
                    });
                    return;
                } else if (extraBean.extra.type != null && extraBean.extra.type.equals("topic")) {
                    navigateFromPush(
                            () -> {
                                if (!TextUtils.isEmpty(extraBean.extra.id)) {
                                    EventUtils.postEvent(new TopicEvent(extraBean.extra.id));
                                }
                            },
                            () -> MobApp.topicId = TextUtils.isEmpty(extraBean.extra.id)
                                    ? null : extraBean.extra.id);
                    return;
                } else if (extraBean.extra.type != null && extraBean.extra.type.equals("cookery")) {
                    navigateFromPush(
                            () -> {
                                // A true result means the chat screen has handled the click, and
                                // this return leaves only the lambda, so no CookeryEvent is
                                // posted.
                                if (MessageJumpHelper.openCookeryChat(extraBean.extra.clickType,
                                        extraBean.extra.query, extraBean.extra.scene, extraBean.extra.page, false)) {
                                    return;
                                }
                                if (!TextUtils.isEmpty(extraBean.extra.page)) {
                                    EventUtils.postEvent(new CookeryEvent(extraBean.extra.page));
                                }
                            },
                            () -> {
                                // A chat payload is stored only when clickType is "chat" and the
                                // query is non-empty; a chat with an empty query falls through to
                                // storing the page as CookeryType.
                                if ("chat".equals(extraBean.extra.clickType)
                                        && !TextUtils.isEmpty(extraBean.extra.query)) {
                                    try {
                                        // If building or serialising the payload throws, the
                                        // exception is swallowed and pendingCookeryChatPayload
                                        // keeps its previous value.
                                        MobApp.pendingCookeryChatPayload = MessageJumpHelper.buildCookeryChatPayload(
                                                extraBean.extra.clickType, extraBean.extra.query,
                                                extraBean.extra.scene, extraBean.extra.page).toString();
                                    } catch (Exception e) {
                                    }
                                } else {
                                    MobApp.CookeryType = TextUtils.isEmpty(extraBean.extra.page)
                                            ? null : extraBean.extra.page;
                                }
                            });
                    return;
                } else if (extraBean.extra.type != null && extraBean.extra.type.equals("feedback")) {
                    navigateFromPush(
                            () -> {
                                if (!TextUtils.isEmpty(extraBean.extra.id)) {
                                    // Feedback reuses TopicEvent with a "feedback" tag, while the
                                    // cold path keeps its id in a separate field, feedbackId.
                                    EventUtils.postEvent(new TopicEvent(extraBean.extra.id, "feedback"));
                                }
                            },
                            () -> MobApp.feedbackId = TextUtils.isEmpty(extraBean.extra.id)
                                    ? null : extraBean.extra.id);
                    return;
                } else if (extraBean.extra.type != null && extraBean.extra.type.equals("userWish")) {
                    navigateFromPush(
                            () -> {
                                if (!TextUtils.isEmpty(extraBean.extra.id)) {
                                    // userWish follows the same pattern as feedback, using a
                                    // "userWish" tag and storing its cold id in userWishId.
                                    EventUtils.postEvent(new TopicEvent(extraBean.extra.id, "userWish"));
                                }
                            },
                            () -> MobApp.userWishId = TextUtils.isEmpty(extraBean.extra.id)
                                    ? null : extraBean.extra.id);
                    return;
                } else if (extraBean.extra.type != null && extraBean.extra.type.equals("deviceDetail")) {
                    PushAlarmLog.i("Mfr.deviceDetail alarmLevel=" + extraBean.extra.alarmLevel
                            + " guid=" + extraBean.extra.deviceGuid
                            + " familyId=" + extraBean.extra.familyId
                            + " alarmCode=" + extraBean.extra.alarmCode
                            + " eventType=" + extraBean.extra.eventType
                            + " repair=" + DeviceAlarmPresenter.isRepairAlarmLevel(extraBean.extra.alarmLevel)
                            + " low=" + DeviceAlarmPresenter.isLowAlarmLevel(extraBean.extra.alarmLevel)
                            + " mainAlive=" + mainAlive);
                    // The repair level is checked first and returns at once, so a repair alarm
                    // never reaches markPushLowAlarm or the device-detail navigation.
                    if (DeviceAlarmPresenter.isRepairAlarmLevel(extraBean.extra.alarmLevel)) {
                        navigateFromPush(
                                DeviceAlarmPresenter::openServiceHall,
                                () -> MobApp.pushOpenRepairService = true);
                        return;
                    }
                    // The low-level mark is made before navigating, so it happens on both the hot
                    // and the cold path. Any other level is only logged, and the device-detail
                    // navigation below still runs.
                    if (DeviceAlarmPresenter.isLowAlarmLevel(extraBean.extra.alarmLevel)) {
                        String pushTitle = extraBean.body != null ? extraBean.body.title : null;
                        String pushText = extraBean.body != null ? extraBean.body.text : null;
                        DeviceAlarmPresenter.markPushLowAlarm(extraBean.extra.deviceGuid,
                                extraBean.extra.alarmCode, extraBean.extra.eventType, pushTitle, pushText);
                    } else {
                        PushAlarmLog.w("Mfr.deviceDetail not low-level, skip markPushLowAlarm alarmLevel="
                                + extraBean.extra.alarmLevel);
                    }
                    navigateFromPush(
                            () -> {
                                // The hot path needs both familyId and deviceGuid; if either one
                                // is empty, no event is posted and the activity simply finishes.
                                if (TextUtils.isEmpty(extraBean.extra.familyId)
                                        || TextUtils.isEmpty(extraBean.extra.deviceGuid)) {
                                    return;
                                }
                                JSONObject json = new JSONObject();
                                try {
                                    json.put("familyId", extraBean.extra.familyId);
                                    json.put("deviceGuid", extraBean.extra.deviceGuid);
                                } catch (Exception e) {
                                }
                                // The event is posted with code 31 and carries the familyId and
                                // deviceGuid pair as JSON.
                                EventUtils.postEvent(new BaseEventBean(31, json));
                            },
                            () -> {
                                // Both fields are cleared when either one is missing, so a
                                // half-filled pair is never stored.
                                if (TextUtils.isEmpty(extraBean.extra.familyId)
                                        || TextUtils.isEmpty(extraBean.extra.deviceGuid)) {
                                    MobApp.pushDeviceFamilyId = null;
                                    MobApp.pushDeviceGuid = null;
                                } else {
                                    MobApp.pushDeviceFamilyId = extraBean.extra.familyId;
                                    MobApp.pushDeviceGuid = extraBean.extra.deviceGuid;
                                }
                            });
                    return;
                } else {
                    // An unknown type is only logged and then falls through to the default
                    // navigation below.
                    PushAlarmLog.w("Mfr.onMessage unmatched type=" + extraBean.extra.type);
                }
            }
        } else {
            PushAlarmLog.w("Mfr.onMessage empty body → defaultNavigate");
        }

        finishDefaultNavigate();
    }

    /**
     * Returns true only after it has scheduled a cookbook navigation, and returns false without
     * side effects when no positive cookbook id is found.
     */
    private boolean dispatchCookbookPush(Extra.ExtraDTO extra) {
        // Only non-empty fields go into the map, so the parser never sees empty strings for type,
        // id, cookbookId, recipeId or msgExtra.
        Map<String, String> pushExtra = new HashMap<>();
        if (!TextUtils.isEmpty(extra.type)) pushExtra.put("type", extra.type);
        if (!TextUtils.isEmpty(extra.id)) pushExtra.put("id", extra.id);
        if (!TextUtils.isEmpty(extra.cookbookId)) pushExtra.put("cookbookId", extra.cookbookId);
        if (!TextUtils.isEmpty(extra.recipeId)) pushExtra.put("recipeId", extra.recipeId);
        if (!TextUtils.isEmpty(extra.msgExtra)) pushExtra.put("msgExtra", extra.msgExtra);

        long cookbookId = MessageJumpHelper.parseCookbookIdFromPushExtra(pushExtra);
        // A parsed id of zero or below means this is not a cookbook push; for example, an id of 0
        // returns false so the chain in onMessage goes on to the h5 check.
        if (cookbookId <= 0) {
            return false;
        }
        navigateFromPush(
                () -> EventUtils.postEvent(new CookBookEvent(cookbookId)),
                () -> MobApp.cookId = String.valueOf(cookbookId));
        return true;
    }

    /**
     * 推送点击的跳转：
     *  - MainActivity 存活 → 执行 hotAction 后关闭本页
     *  - 否则 → 执行 coldStoreAction 暂存跳转参数，再启动 Welcome 并关闭本页
     */
    private void navigateFromPush(Runnable hotAction, Runnable coldStoreAction) {
        // The whole decision runs inside runOnUiThread, so MainActivity liveness is read at the
        // moment of navigation rather than when the push was parsed.
        runOnUiThread(() -> {
            boolean mainAlive = AppUtils.isExsitMianActivity(this, MainActivity.class);
            PushAlarmLog.i("Mfr.navigateFromPush mainAlive=" + mainAlive
                    + " pushGuid=" + MobApp.pushDeviceGuid
                    + " familyId=" + MobApp.pushDeviceFamilyId);
            if (mainAlive) {
                // The hot path runs its action and then finishes, with no new activity started.
                hotAction.run();
                finish();
            } else {
                // The cold action runs before WelcomeActivity.start, so the MobApp fields are
                // already set when Welcome is launched; the log line after it shows the stored
                // device values.
                coldStoreAction.run();
                PushAlarmLog.i("Mfr.coldStart Welcome pushGuid=" + MobApp.pushDeviceGuid
                        + " familyId=" + MobApp.pushDeviceFamilyId);
                WelcomeActivity.start(this);
                finish();
            }
        });
    }

    /**
     * Used when a push cannot be routed: Welcome is started only if MainActivity is not alive, and
     * this activity is finished in either case.
     */
    private void finishDefaultNavigate() {
        boolean mainAlive = AppUtils.isExsitMianActivity(this, MainActivity.class);
        PushAlarmLog.w("Mfr.finishDefaultNavigate mainAlive=" + mainAlive);
        if (!mainAlive) {
            WelcomeActivity.start(this);
        }
        finish();
    }
}
