/*
 * Keeps a started, unbindable service in the foreground with a partial wake lock while an audio
 * call runs. onCreate takes the wake lock, onStartCommand makes sure the channel exists and posts
 * the ongoing notification through startForeground, and onDestroy releases the lock and removes
 * the notification. Removing the app's task from recents stops the service and so runs that same
 * cleanup.
 */
package com.valmebex.roki.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import com.valmebex.roki.R;

/**
 * @description 音频通话前台服务
 */

public class AudioCallService extends Service {

    private static final int NOTIFICATION_ID = 1002;
    private static final String CHANNEL_ID = "audio_call_channel";

    private NotificationManager notificationManager;
    private PowerManager.WakeLock wakeLock;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // 获取唤醒锁（CPU不休眠）
        acquireWakeLock();
    }


    /**
     * 获取唤醒锁（CPU不休眠）
     */
    private void acquireWakeLock() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AudioCallService::WakeLock");
        // Acquired without a timeout, so the CPU stays awake until onDestroy releases it.
        wakeLock.acquire();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 创建通知渠道（Android 8.0+）
        createNotificationChannel();

        // 创建前台服务通知
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("老板食神")
                .setContentText("正在实时通话中...")
                .setSmallIcon(R.mipmap.ic_launcher_shishen)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .build();

        // 启动前台服务
        startForeground(NOTIFICATION_ID, notification);

        // 返回值决定服务被系统杀死后的行为
        return START_NOT_STICKY; // 系统杀死后不会重启
    }

    /**
     * 创建通知渠道（Android 8.0+）
     */
    private void createNotificationChannel() {
        // Runs on every start command; creating a channel again with the same ID and values does
        // nothing, and the channel must exist before startForeground posts on Android 8.0+.
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                "音频通话",
                NotificationManager.IMPORTANCE_LOW
        );
        // Relies on notificationManager from onCreate, which the system runs before any
        // onStartCommand.
        notificationManager.createNotificationChannel(channel);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // 用户从最近任务中移除应用时，停止服务
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 释放唤醒锁
        if (wakeLock != null && wakeLock.isHeld()) {
            // Released only if still held, then nulled so a repeated check finds nothing to
            // release.
            wakeLock.release();
            wakeLock = null;
        }

        // 停止前台服务
        stopForeground(Service.STOP_FOREGROUND_REMOVE);

        // 取消通知
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null means binding is refused; the service runs only when started.
        return null;
    }
}
