/*
 * Sends device alarms into one popup queue and runs the flow that shows a pushed low-level alarm.
 * Live alarms go through AlarmConfigResolver. Each resolved result goes to presentResolved, which
 * logs a tracking event and adds it to the queue together with a click handler. A pushed low-level
 * alarm is first saved by markPushLowAlarm as a single static pending record that expires after
 * 120 seconds. Later, onOpenDeviceDetail or presentIfAlreadyOnDeviceDetail finds the matching
 * detail page and starts a retry chain on the main looper. That chain waits until the page is
 * visible, then shows the alarm by device code, by push code or from the pushed title and text.
 */
package com.valmebex.roki.ui.alarm;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.IDevice;
import com.elsaria.ui.FormManager;
import com.elsaria.ui.UIService;
import com.valmebex.roki.tls.RokiTrace;
import com.valmebex.roki.ui.IotWebActivity;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseActivity;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.device.base.DeviceWorkActivity;
import com.valmebex.roki.ui.activity3.device.base.other.ActivityManager;
import com.valmebex.roki.ui.activity3.device.steamoven.SteamCurveWorkActivity;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unified device alarm entry. Real-time repair alerts and low-alarm push flow.
 */
public final class DeviceAlarmPresenter {

    /**
     * Volatile, so the double-checked locking in get() never hands out a reference to an instance
     * that is only partly built.
     */
    private static volatile DeviceAlarmPresenter instance;
    /**
     * Every tick of the push-alarm retry chain is posted here, so the chain and its instance flags
     * only run on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Sets the retry pacing: the wait for visibility gives up at attempt 30, which is about 30 ×
     * 400 ms = 12 s of delays.
     */
    private static final long TICK_MS = 400;
    private static final int MAX_ATTEMPT = 30;
    /** 待处理推送告警的有效期 */
    private static final long PENDING_TTL_MS = 120_000;

    /**
     * Owns the alarm queue and the on-screen dialog. Every display path here ends in
     * popup.enqueue.
     */
    private final DeviceAlarmPopup popup = new DeviceAlarmPopup();

    /**
     * Holds at most one pushed alarm. A newer markPushLowAlarm replaces an older record that has
     * not been used yet.
     */
    private static PendingPushLowAlarm pendingPushLowAlarm;
    private static final Object PENDING_LOCK = new Object();

    /**
     * The device whose detail page matched the pending guid in the latest onOpenDeviceDetail call.
     * Each tick checks the pending guid against it again.
     */
    private IDevice pendingDevice;
    /**
     * True while a tick chain is running. It stops onOpenDeviceDetail from starting a second
     * chain.
     */
    private boolean pushAlarmTicking;
    /**
     * The attempt at which the detail page was first seen visible, or -1 if it has not been seen
     * yet.
     */
    private int visibleAttempt = -1;

    private DeviceAlarmPresenter() {
    }

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * from each creating one.
     */
    public static DeviceAlarmPresenter get() {
        if (instance == null) {
            synchronized (DeviceAlarmPresenter.class) {
                if (instance == null) {
                    instance = new DeviceAlarmPresenter();
                }
            }
        }
        return instance;
    }

    // ---- 业务入口 ----

    public void show(IDevice device, AlarmScene scene, int alertCode, int eventType) {
        show(device, scene, alertCode, eventType, null, false, null);
    }

    public void show(IDevice device, AlarmScene scene, int alertCode, int eventType, AlarmClickAction action) {
        show(device, scene, alertCode, eventType, null, false, action);
    }

    public void show(IDevice device, AlarmScene scene, int alertCode, int eventType, boolean ignoreVisibility, AlarmClickAction action) {
        show(device, scene, alertCode, eventType, null, ignoreVisibility, action);
    }

    /**
     * Ignores a null device, an alert code of zero or less, and the case where the app is not in
     * the foreground. Otherwise it hands the lookup to the resolver, and presentResolved drops an
     * empty result.
     */
    public void show(IDevice device, AlarmScene scene, int alertCode, int eventType, Integer subAlertType, boolean ignoreVisibility, AlarmClickAction action) {
        if (device == null || alertCode <= 0) {
            return;
        }
        if (!ActivityManager.getInstance().isForeground()) {
            return;
        }
        AlarmConfigResolver.resolve(device, alertCode, eventType, subAlertType, info ->
                presentResolved(info, scene, ignoreVisibility, action));
    }

    /** 收到告警后若在前台，直接弹窗（不强等待当前页可见） */
    public void showOnTopOnce(IDevice device, int alertCode, int eventType) {
        showOnTopOnce(device, alertCode, eventType, null);
    }

    /**
     * Same checks as show, but the display is always REALTIME with the visibility filter off and
     * the default click handler. An empty resolve result is logged here.
     */
    public void showOnTopOnce(IDevice device, int alertCode, int eventType, Integer subAlertType) {
        if (device == null || alertCode <= 0) {
            return;
        }
        if (!ActivityManager.getInstance().isForeground()) {
            PushAlarmLog.w("showOnTopOnce skip: not foreground code=" + alertCode);
            return;
        }
        PushAlarmLog.i("showOnTopOnce code=" + alertCode + " host=" + topActivityName());
        AlarmConfigResolver.resolve(device, alertCode, eventType, subAlertType, info -> {
            if (info == null || !info.hasCodeOrLevel()) {
                PushAlarmLog.w("showOnTopOnce resolve empty code=" + alertCode);
                return;
            }
            presentResolved(info, AlarmScene.REALTIME, false, null);
        });
    }

    /**
     * Takes the alarm code from the device's current state. A null extraction means there is
     * nothing to show; a code of 0 is still rejected by show.
     */
    public void showCurrent(IDevice device, AlarmScene scene, AlarmClickAction action) {
        AlarmCodeExtractor.Extracted extracted = AlarmCodeExtractor.extract(device);
        if (extracted == null) {
            return;
        }
        show(device, scene, extracted.code, extracted.eventType, extracted.subDeviceType, false, action);
    }

    /** 单路展示（内部 + 测试 Dialog），必须持有已解析好的 {@link AlarmInfo} */
    public void presentResolved(AlarmInfo info,
                                AlarmScene scene,
                                boolean ignoreVisibility,
                                AlarmClickAction action) {
        // Nothing is queued without a code or a level.
        if (info == null || !info.hasCodeOrLevel()) {
            return;
        }
        // When ignoreVisibility is set, only low-level alarms go through. For example, a high or
        // middle alarm with ignoreVisibility true is dropped.
        if (ignoreVisibility && info.alertLevel != AlarmInfo.LEVEL_LOW) {
            return;
        }
        // If the caller gave an action, the internal effects run first and then the caller's
        // action. With no action, button 1 also opens the service hall.
        AlarmClickAction wrapped = action != null ? wrapUserClick(action) : defaultClick();
        // 任何弹窗入队即打点，无论哪个场景
        try {
            // Tracking is wrapped in a catch-all so a failure in it never stops the alarm from
            // being queued. alarm_code uses the string code first and falls back to the positive
            // numeric value.
            HashMap<String, String> map = new HashMap<>();
            if (info.device != null) {
                map.put("device_guid", info.deviceGuid());
                String dt = info.device.getDt();
                if (dt != null) map.put("device_type", dt);
            }
            if (!TextUtils.isEmpty(info.alertCode)) map.put("alarm_code", info.alertCode);
            else if (info.alertValue > 0) map.put("alarm_code", String.valueOf(info.alertValue));
            if (info.alertLevel != 0) map.put("alarm_level", String.valueOf(info.alertLevel));
            RokiTrace.INSTANCE.track("action", "device_alarm", "warn", "设备告警", null, map);
        } catch (Throwable ignored) {
        }
        // The last argument tells the popup whether the caller supplied its own action.
        popup.enqueue(info, wrapped, action != null);
    }

    /** 关闭当前展示 */
    public void dismissCurrent() {
        popup.dismissCurrent();
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    // ---- 用户点击包装 ----

    private AlarmClickAction wrapUserClick(AlarmClickAction user) {
        // Button 1 clears the rest of the queue and button 0 closes a work page. Any other value
        // is only passed on to the caller's action.
        return which -> {
            if (which == 1) {
                popup.clearQueue();
            } else if (which == 0) {
                finishWorkPageIfNeeded();
            }
            if (user != null) {
                user.onClick(which);
            }
        };
    }

    private AlarmClickAction defaultClick() {
        // Same button handling as wrapUserClick, with an added jump to the repair-booking service
        // page on button 1.
        return which -> {
            if (which == 1) {
                popup.clearQueue();
                openServiceHall();
            } else if (which == 0) {
                finishWorkPageIfNeeded();
            }
        };
    }

    public static void openServiceHall() {
        // A user who is not logged in is sent to login, and the Flutter page is not opened at all.
        if (!Plat.accountService.isLogon()) {
            CmccLoginHelper.getInstance().toLogin();
            return;
        }
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("selectedLabel", "预约维修");
        FlutterBoost.instance().open(
                new FlutterBoostRouteOptions.Builder()
                        .pageName("BasicServicePage")
                        .arguments(arguments)
                        .build()
        );
    }

    /**
     * Levels are parsed the same way whether they come as numbers or strings. Only high and middle
     * levels count as repair alarms.
     */
    public static boolean isRepairAlarmLevel(Object levelValue) {
        int level = parseAlarmLevel(levelValue);
        return level == AlarmInfo.LEVEL_HIGH || level == AlarmInfo.LEVEL_MIDDLE;
    }

    public static boolean isLowAlarmLevel(Object levelValue) {
        return parseAlarmLevel(levelValue) == AlarmInfo.LEVEL_LOW;
    }

    // ---- 推送轻微告警（push）----

    public static void markPushLowAlarm(String deviceGuid, String alarmCode, String eventType,
                                        String title, String body) {
        // An empty guid is rejected because later matching is by guid, and sameGuid never matches
        // an empty one.
        if (android.text.TextUtils.isEmpty(deviceGuid)) {
            PushAlarmLog.w("markPushLowAlarm skip: empty deviceGuid code=" + alarmCode
                    + " eventType=" + eventType);
            return;
        }
        PendingPushLowAlarm pending = new PendingPushLowAlarm();
        pending.deviceGuid = deviceGuid;
        pending.alarmCode = alarmCode;
        pending.eventType = eventType;
        pending.title = title;
        pending.body = body;
        // This timestamp is what peekPending compares with the 120 s TTL.
        pending.markedAt = System.currentTimeMillis();
        synchronized (PENDING_LOCK) {
            pendingPushLowAlarm = pending;
        }
        PushAlarmLog.i("markPushLowAlarm guid=" + deviceGuid
                + " code=" + alarmCode
                + " eventType=" + eventType
                + " titleLen=" + (title == null ? 0 : title.length())
                + " bodyLen=" + (body == null ? 0 : body.length())
                + " ttlMs=" + PENDING_TTL_MS);
    }

    /** 已在设备详情页时，直接由该页走告警展示 */
    public static boolean presentIfAlreadyOnDeviceDetail(String deviceGuid) {
        // Checks the top activity first, then every live activity. On a match, the tick chain
        // starts for that page's device.
        IDevice live = deviceOnTopActivity();
        if (!sameGuid(deviceGuid, live)) {
            live = findDeviceInAliveActivities(deviceGuid);
        }
        if (!sameGuid(deviceGuid, live)) {
            PushAlarmLog.i("presentIfAlreadyOnDeviceDetail miss guid=" + deviceGuid
                    + " top=" + topActivityName());
            return false;
        }
        PushAlarmLog.i("already on device detail, present here guid=" + deviceGuid
                + " top=" + topActivityName());
        get().onOpenDeviceDetail(live);
        return true;
    }

    private static IDevice deviceOnTopActivity() {
        Activity top = ActivityManager.getInstance().getTopActivity();
        return deviceFromActivity(top);
    }

    private static IDevice findDeviceInAliveActivities(String deviceGuid) {
        for (Activity activity : ActivityManager.getInstance().getAliveActivities()) {
            IDevice dev = deviceFromActivity(activity);
            if (sameGuid(deviceGuid, dev)) {
                return dev;
            }
        }
        return null;
    }

    /**
     * Only these three activity types expose a bound device. Any other activity gives null and so
     * never matches a guid.
     */
    private static IDevice deviceFromActivity(Activity activity) {
        if (activity instanceof IotWebActivity) {
            return ((IotWebActivity) activity).getBoundDevice();
        }
        if (activity instanceof DeviceBaseActivity) {
            return ((DeviceBaseActivity) activity).getBoundDevice();
        }
        if (activity instanceof DeviceBaseFuntionActivity) {
            return ((DeviceBaseFuntionActivity) activity).getBoundDevice();
        }
        return null;
    }

    /**
     * openGuid is only used in log lines; it prefers the guid object over getID().
     */
    public void onOpenDeviceDetail(IDevice device) {
        PendingPushLowAlarm pending = peekPending();
        String openGuid = device == null ? null
                : (device.getGuid() != null ? device.getGuid().getGuid() : device.getID());
        // An expired record counts as no record, because peekPending clears it.
        if (pending == null) {
            PushAlarmLog.i("onOpenDeviceDetail no pending guid=" + openGuid);
            return;
        }
        if (!sameGuid(pending.deviceGuid, device)) {
            PushAlarmLog.w("onOpenDeviceDetail guid mismatch pending=" + pending.deviceGuid
                    + " open=" + openGuid);
            return;
        }
        // Set before the ticking check, so a chain that is already running picks up the newest
        // matching device on its next tick.
        pendingDevice = device;
        if (pushAlarmTicking) {
            PushAlarmLog.i("onOpenDeviceDetail already ticking guid=" + openGuid);
            return;
        }
        pushAlarmTicking = true;
        visibleAttempt = -1;
        PushAlarmLog.i("onOpenDeviceDetail start tick guid=" + openGuid
                + " code=" + pending.alarmCode);
        // Posted instead of called directly, so the first tick runs on the main looper after the
        // current work finishes.
        MAIN.post(() -> tickPushLowAlarm(0));
    }

    private void finishWorkPageIfNeeded() {
        Activity top = ActivityManager.getInstance().getTopActivity();
        // Only these two work page types are closed. Any other top page is left alone.
        if (top instanceof DeviceWorkActivity || top instanceof SteamCurveWorkActivity) {
            top.finish();
        }
    }

    // ---- 测试 / 调试 ----

    public void debugEnqueueAlertInfo(AlarmInfo info) {
        // Skips resolving, tracking and the visibility filter, and always uses the default click
        // handler.
        if (info == null) {
            return;
        }
        popup.enqueue(info, defaultClick(), false);
    }

    /**
     * Does exactly the same as debugEnqueueAlertInfo.
     */
    public void debugPresentAlertInfo(AlarmInfo info) {
        if (info == null) {
            return;
        }
        popup.enqueue(info, defaultClick(), false);
    }

    public List<AlarmInfo> debugQueueSnapshot() {
        return popup.debugQueueSnapshot();
    }

    // ---- tick ----

    private void tickPushLowAlarm(int attempt) {
        // Stops the chain if the pending record has expired or been used, or if pendingDevice now
        // points to a device with a different guid.
        PendingPushLowAlarm pending = peekPending();
        IDevice open = pendingDevice;
        if (pending == null || !sameGuid(pending.deviceGuid, open)) {
            PushAlarmLog.w("tick abort pendingGoneOrMismatch attempt=" + attempt
                    + " hasPending=" + (pending != null));
            pushAlarmTicking = false;
            return;
        }

        boolean page = ActivityManager.getInstance().isForeground();
        boolean visible = isDeviceDetailVisible();
        // Phase one waits for foreground and a visible detail page. A log line is written on
        // attempts 0, 5, 10 and so on, and the chain stops at attempt 30.
        if (!page || !visible) {
            if (attempt >= MAX_ATTEMPT) {
                PushAlarmLog.w("tick timeout waitVisible attempt=" + attempt
                        + " fg=" + page + " detailVisible=" + visible
                        + " top=" + topActivityName());
                pushAlarmTicking = false;
                return;
            }
            if (attempt == 0 || attempt % 5 == 0) {
                PushAlarmLog.i("tick waitVisible attempt=" + attempt
                        + " fg=" + page + " detailVisible=" + visible
                        + " top=" + topActivityName());
            }
            MAIN.postDelayed(() -> tickPushLowAlarm(attempt + 1), TICK_MS);
            return;
        }

        // The first visible tick only records the attempt and waits one more interval, giving the
        // page time to settle.
        if (visibleAttempt < 0) {
            visibleAttempt = attempt;
            PushAlarmLog.i("tick detail visible, settle attempt=" + attempt);
            MAIN.postDelayed(() -> tickPushLowAlarm(attempt + 1), TICK_MS);
            return;
        }

        String fallbackTitle = pending.title;
        String fallbackBody = pending.body;
        // Uses the device's live code first. The pending record is cleared and the flag reset
        // before presenting, so a new onOpenDeviceDetail can neither repeat this alarm nor be
        // blocked by the old chain.
        AlarmCodeExtractor.Extracted extracted = AlarmCodeExtractor.extract(open);
        if (extracted != null && extracted.code > 0) {
            PushAlarmLog.i("tick presentByDeviceCode code=" + extracted.code
                    + " eventType=" + extracted.eventType + " attempt=" + attempt);
            consumePending();
            pushAlarmTicking = false;
            presentByCode(open, extracted.code, extracted.eventType, extracted.subDeviceType,
                    fallbackTitle, fallbackBody);
            return;
        }

        // parseInt turns an empty, "null" or non-numeric code into 0 and cuts decimals, for
        // example "12.0" becomes 12.
        int pushCode = parseInt(pending.alarmCode);
        if (pushCode != 0) {
            PushAlarmLog.i("tick presentByPushCode code=" + pushCode
                    + " eventType=" + pending.eventType + " attempt=" + attempt);
            consumePending();
            pushAlarmTicking = false;
            presentByCode(open, pushCode, parseInt(pending.eventType), null,
                    fallbackTitle, fallbackBody);
            return;
        }

        // With no code yet, the chain keeps trying for three ticks after the settle tick. For
        // example, if the page became visible at attempt 2, attempts 3 to 5 wait and attempt 6
        // falls back.
        if (attempt < visibleAttempt + 4 && attempt < MAX_ATTEMPT) {
            PushAlarmLog.i("tick waitDeviceCode attempt=" + attempt
                    + " pushCodeEmpty=" + (pushCode == 0));
            MAIN.postDelayed(() -> tickPushLowAlarm(attempt + 1), TICK_MS);
            return;
        }

        // The last resort shows the pushed title and text as the alarm.
        PushAlarmLog.w("tick presentFallback titleEmpty=" + TextUtils.isEmpty(fallbackTitle)
                + " bodyEmpty=" + TextUtils.isEmpty(fallbackBody)
                + " attempt=" + attempt);
        consumePending();
        pushAlarmTicking = false;
        presentFallback(open, fallbackTitle, fallbackBody);
    }

    private static String topActivityName() {
        Activity top = ActivityManager.getInstance().getTopActivity();
        return top == null ? "null" : top.getClass().getSimpleName();
    }

    /** 走 resolver 展示（轻微告警按 level3 处理） */
    private void presentByCode(IDevice device, int code, int eventType, Integer subDeviceType,
                               String fallbackTitle, String fallbackBody) {
        // If resolving gives nothing, the pushed text is shown instead. A resolved level of 0 is
        // forced to LOW, so a pushed alarm always has a level.
        AlarmConfigResolver.resolve(device, code, eventType, subDeviceType, info -> {
            if (info == null || !info.hasCodeOrLevel()) {
                presentFallback(device, fallbackTitle, fallbackBody);
                return;
            }
            if (info.alertLevel == 0) {
                info.alertLevel = AlarmInfo.LEVEL_LOW;
            }
            presentResolved(info, AlarmScene.CONTROL_PAGE, false, null);
        });
    }

    private void presentFallback(IDevice device, String title, String body) {
        // At least one of title or body is needed. The alarm gets the code "push" and the current
        // time, because it has no device code.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(body)) {
            PushAlarmLog.w("presentFallback abort: empty title/body");
            return;
        }
        if (!ActivityManager.getInstance().isForeground()) {
            PushAlarmLog.w("presentFallback abort: not foreground");
            return;
        }
        AlarmInfo info = new AlarmInfo();
        info.device = device;
        info.alertLevel = AlarmInfo.LEVEL_LOW;
        info.alertName = title == null ? "" : title;
        info.alertDescr = body == null ? "" : body;
        info.alertCode = "push";
        info.occurTime = new Date();
        presentResolved(info, AlarmScene.CONTROL_PAGE, false, null);
    }

    /**
     * True when the top device matches the pending guid. Otherwise it is true for any device page
     * with a bound device, or for MainActivity when its top form has a page key and is not the
     * home page. Any exception counts as not visible.
     */
    private static boolean isDeviceDetailVisible() {
        Activity activity = ActivityManager.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        PendingPushLowAlarm pending = peekPending();
        IDevice top = deviceOnTopActivity();
        if (pending != null && sameGuid(pending.deviceGuid, top)) {
            return true;
        }
        if (activity instanceof IotWebActivity
                || activity instanceof DeviceBaseActivity
                || activity instanceof DeviceBaseFuntionActivity) {
            return top != null;
        }
        if (activity instanceof MainActivity) {
            try {
                FormManager fm = UIService.getInstance().getTop();
                if (fm == null) {
                    return false;
                }
                String key = fm.getCurrentPageKey();
                if (TextUtils.isEmpty(key)) {
                    return false;
                }
                return !fm.isHome();
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    // ---- helpers ----

    private static int parseAlarmLevel(Object levelValue) {
        if (levelValue == null) {
            return 0;
        }
        if (levelValue instanceof Number) {
            return ((Number) levelValue).intValue();
        }
        String text = String.valueOf(levelValue).trim();
        if (TextUtils.isEmpty(text) || "null".equalsIgnoreCase(text)) {
            return 0;
        }
        try {
            return (int) Double.parseDouble(text);
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    /**
     * Same parsing rules as parseAlarmLevel, but only for strings.
     */
    private static int parseInt(String value) {
        if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value.trim())) {
            return 0;
        }
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    /**
     * A device matches if the guid equals either its ID or the string inside its guid object.
     */
    private static boolean sameGuid(String guid, IDevice device) {
        if (TextUtils.isEmpty(guid) || device == null) {
            return false;
        }
        if (guid.equals(device.getID())) {
            return true;
        }
        return device.getGuid() != null && guid.equals(device.getGuid().getGuid());
    }

    /**
     * Clears a stale record while reading it. For example, a record marked 130,000 ms ago is older
     * than 120,000 ms, so it is removed and null is returned.
     */
    private static PendingPushLowAlarm peekPending() {
        synchronized (PENDING_LOCK) {
            if (pendingPushLowAlarm == null) {
                return null;
            }
            long age = System.currentTimeMillis() - pendingPushLowAlarm.markedAt;
            if (age > PENDING_TTL_MS) {
                PushAlarmLog.w("pending expired ageMs=" + age + " ttlMs=" + PENDING_TTL_MS
                        + " guid=" + pendingPushLowAlarm.deviceGuid);
                pendingPushLowAlarm = null;
                return null;
            }
            return pendingPushLowAlarm;
        }
    }

    /**
     * Called just before each present step in the tick chain, so the same pushed alarm is shown
     * only once.
     */
    private static void consumePending() {
        synchronized (PENDING_LOCK) {
            pendingPushLowAlarm = null;
        }
    }

    /**
     * Stores the raw push fields as strings. The codes are parsed only when a tick needs them.
     */
    private static final class PendingPushLowAlarm {
        String deviceGuid;
        String alarmCode;
        String eventType;
        String title;
        String body;
        long markedAt;
    }
}
