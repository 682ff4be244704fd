/*
 * Reports install-tracking events keyed by a device OAID to the server through
 * RokiRestHelper.upOaid. These are a one-time activation, a one-time registration for a logged-in
 * new user, and retention on days 1, 3, 7 and 14 after the first open. checkAndReport works out
 * which events are due from flags and dates kept in a private SharedPreferences file, and
 * tryUpload skips any event already in flight. The upload callback saves the reported state only
 * on success, so a failed event is tried again on a later call.
 */
package com.valmebex.roki.utils.oaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.blankj.utilcode.util.EncryptUtils;
import com.elsaria.Callback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.RCReponse;
import com.elsaria.plat.session.SessionTokenManager;
import com.valmebex.common.io.cloud.RokiRestHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class AppTrackManager {

    private static final String TAG = "AppTrackManager";
    private static final String SP_NAME = "app_track_sp";
    private static final String KEY_ACTIVATE_REPORTED = "activate_reported";
    private static final String KEY_REGISTER_REPORTED = "register_reported";
    private static final String KEY_FIRST_OPEN_DATE = "first_open_date";
    private static final String KEY_LAST_RETENTION_DAY = "last_retention_day";

    private static final String EVENT_ACTIVATE = "APP_ACTIVATE";
    private static final String EVENT_REGISTER = "APP_REGISTER";

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Holds the event types whose upload is still waiting for a reply; both callbacks remove the
     * entry, so the event can be sent again later.
     */
    private static final ConcurrentHashMap<String, Boolean> IN_FLIGHT = new ConcurrentHashMap<>();

    private AppTrackManager() {
    }

    private static SharedPreferences getSP(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void checkAndReport(Context context, String oaid) {
        if (TextUtils.isEmpty(oaid) || context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();

        String today = DATE_FORMAT.format(new Date());
        SharedPreferences sp = getSP(appContext);

        // 0. 记录首次打开日期（只记录一次）
        if (TextUtils.isEmpty(sp.getString(KEY_FIRST_OPEN_DATE, null))) {
            sp.edit().putString(KEY_FIRST_OPEN_DATE, today).apply();
        }

        // 1. 激活（只上报一次）
        if (!sp.getBoolean(KEY_ACTIVATE_REPORTED, false)) {
            tryUpload(appContext, oaid, EVENT_ACTIVATE);
        }

        // 2. 注册（只上报一次，且必须已登录）
        boolean hasLogin = !TextUtils.isEmpty(Plat.accountService.getCurrentUserId());
        boolean isNewUser = SessionTokenManager.isNewUser();
        if (hasLogin && isNewUser && !sp.getBoolean(KEY_REGISTER_REPORTED, false)) {
            tryUpload(appContext, oaid, EVENT_REGISTER);
        }

        // 3. 留存上报（按首次打开日期计算，D1/D3/D7/D14 时上报）
        String firstOpenDate = sp.getString(KEY_FIRST_OPEN_DATE, null);
        if (TextUtils.isEmpty(firstOpenDate)) {
            return;
        }

        // 每天最多上报一次留存
        if (today.equals(sp.getString(KEY_LAST_RETENTION_DAY, ""))) {
            return;
        }

        try {
            // The parsed date is local midnight of the first-open day, so diffDays counts whole
            // 24-hour spans from that midnight. For example, a first open on one day and a check
            // at 09:00 the next day gives 33 hours, which truncates to 1 and sends RETENTION_D1.
            // Days 2, 4 to 6, 8 to 13 and beyond 14 send nothing.
            long openTime = DATE_FORMAT.parse(firstOpenDate).getTime();
            long now = System.currentTimeMillis();
            long diffDays = (now - openTime) / (24 * 60 * 60 * 1000);

            String eventType = null;
            switch ((int) diffDays) {
                case 1:
                    eventType = "RETENTION_D1";
                    break;
                case 3:
                    eventType = "RETENTION_D3";
                    break;
                case 7:
                    eventType = "RETENTION_D7";
                    break;
                case 14:
                    eventType = "RETENTION_D14";
                    break;
                default:
                    break;
            }

            if (!TextUtils.isEmpty(eventType)) {
                tryUpload(appContext, oaid, eventType);
            }
        } catch (Exception e) {
        }
    }

    private static void tryUpload(Context context, String oaid, String eventType) {
        // 同一事件上报中时不重复发起
        if (IN_FLIGHT.putIfAbsent(eventType, true) != null) {
            return;
        }
        uploadTrackEvent(context, oaid, eventType);
    }

    private static void uploadTrackEvent(final Context appContext, final String oaid, final String eventType) {
        final String oaidMd5 = EncryptUtils.encryptMD5ToString(oaid);
        // Activation and retention do not check for login, so userId is sent as whatever
        // getCurrentUserId returns at this moment.
        final String userId = Plat.accountService.getCurrentUserId();

        HashMap<String, Object> params = new HashMap<>();
        params.put("systemType", "ANDROID");
        params.put("oaid", oaid);
        params.put("oaidMd5", oaidMd5);
        params.put("eventType", eventType);
        params.put("userId", userId);

        RokiRestHelper.upOaid(params, new Callback<RCReponse>() {
            @Override
            public void onSuccess(RCReponse response) {
                // The flag is saved before the in-flight entry is cleared, so any call that passes
                // the guard afterwards already sees the event as reported.
                markReportedOnSuccess(appContext, eventType);
                IN_FLIGHT.remove(eventType);
            }

            @Override
            public void onFailure(Throwable throwable) {
                IN_FLIGHT.remove(eventType);
            }
        });
    }

    private static void markReportedOnSuccess(Context context, String eventType) {
        SharedPreferences.Editor editor = getSP(context).edit();
        if (EVENT_ACTIVATE.equals(eventType)) {
            editor.putBoolean(KEY_ACTIVATE_REPORTED, true);
        } else if (EVENT_REGISTER.equals(eventType)) {
            editor.putBoolean(KEY_REGISTER_REPORTED, true);
        } else if (eventType != null && eventType.startsWith("RETENTION_")) {
            // Stores the day of success, which blocks further retention uploads until the date
            // changes; event types that match none of these branches write nothing.
            editor.putString(KEY_LAST_RETENTION_DAY, DATE_FORMAT.format(new Date()));
        }
        editor.apply();
    }
}
