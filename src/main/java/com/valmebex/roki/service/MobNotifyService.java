/*
 * Turns device alarms into system notifications that open MainActivity, but only while the app is
 * in the background. Each @Subscribe handler pulls the device and alarm code out of its event and
 * passes them to notifyAlarm, which does all the filtering and building. The same notification
 * channel is used for every device. Both the notification id and the PendingIntent request code
 * come from the device id's hash, so each device keeps one notification and a newer alarm replaces
 * its older one.
 */
package com.valmebex.roki.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.elsaria.plat.pojos.device.IDevice;
import com.google.common.eventbus.Subscribe;
import com.valmebex.common.events.HeaterAlarmEvent;
import com.valmebex.common.events.SteriAlarmEvent;
import com.valmebex.common.events.StoveAlarmEvent;
import com.valmebex.common.events.StoveSterilizeAlarmEvent;
import com.valmebex.common.events.WaterPurifierAlarmEvent;
import com.valmebex.common.services.NotifyService;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.other.ActivityManager;
import com.valmebex.roki.ui.form.MainActivity;

/**
 * Device alarms while the app is in the background: each becomes a system notification that opens
 * the app. In the foreground the device pages show the alarm themselves.
 */
public class MobNotifyService extends NotifyService {

    private static final String CHANNEL = "device_alarm";
    /**
     * Created lazily by getInstance; synchronized there so concurrent first calls share one
     * instance.
     */
    private static MobNotifyService instance;

    public static synchronized MobNotifyService getInstance() {
        if (instance == null) {
            instance = new MobNotifyService();
        }
        return instance;
    }

    private void notifyAlarm(IDevice device, int code) {
        // Nothing is posted until the service has its context cx, or for a missing device, a code
        // of zero or below, or while an app screen is in the foreground.
        if (cx == null || device == null || code <= 0 || ActivityManager.getInstance().isForeground()) {
            return;
        }
        NotificationManager manager = (NotificationManager) cx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; creating one whose id already exists does
        // not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "设备报警", NotificationManager.IMPORTANCE_HIGH));
        }
        Intent open = new Intent(cx, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT reuses the PendingIntent this device got last time. FLAG_IMMUTABLE
        // is required when targeting API 31 and later.
        PendingIntent pending = PendingIntent.getActivity(cx, device.getID().hashCode(), open,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(cx, CHANNEL)
                .setSmallIcon(R.mipmap.ic_recipe_roki_logo)
                .setContentTitle(device.getHomeDeviceName())
                .setContentText("设备报警（" + code + "），请及时查看")
                .setAutoCancel(true)
                .setContentIntent(pending);
        // The id is the same for every alarm of one device, so a new alarm overwrites that
        // device's earlier notification instead of stacking.
        manager.notify(device.getID().hashCode(), builder.build());
    }

    @Subscribe
    public void onEvent(StoveAlarmEvent event) {
        // A stove event without an alarm object is ignored; the other handlers pass their code on
        // unchecked.
        if (event.alarm != null) {
            notifyAlarm(event.stove, event.alarm.id);
        }
    }

    @Subscribe
    public void onEvent(HeaterAlarmEvent event) {
        notifyAlarm(event.absHeater, event.faulCode);
    }

    @Subscribe
    public void onEvent(WaterPurifierAlarmEvent event) {
        notifyAlarm(event.waterPurifierNew, event.faulCode);
    }

    @Subscribe
    public void onEvent(SteriAlarmEvent event) {
        notifyAlarm(event.absSterilizer, event.alarm);
    }

    @Subscribe
    public void onEvent(StoveSterilizeAlarmEvent event) {
        notifyAlarm(event.stoveSterilizerOne, event.faulCode);
    }
}
