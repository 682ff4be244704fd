/*
 * Posts a local notification when its broadcast arrives, telling the user the timed period is over
 * and to check the flame. Tapping the notification opens MainActivity. On Android 8.0 and later, a
 * high-importance channel is created first so the channel id given to the builder exists.
 */
package com.valmebex.roki.broadcast;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.valmebex.common.util.NotificationManagerUtil;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.form.MainActivity;

public class Fan8700alarmReceiver extends BroadcastReceiver {


    public static String timeString = "0:0";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = NotificationManagerUtil.getInstance(context);
        // Notification channels exist only from API 26. The channel id is the package name, the
        // same id passed to setChannelId below, so the two must stay identical.
        if (Build.VERSION.SDK_INT >= 26) {
            String channelId = context.getPackageName();
            String channelName = "老板食神";
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle("老板食神")//设置通知栏标题
                .setContentText("计时时间已到，请注意查看关火！") //设置通知栏显示内容
                .setTicker("计时提醒") //通知首次出现在通知栏，带上升动画效果的
                .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
                .setChannelId(context.getPackageName())
                .setPriority(Notification.PRIORITY_DEFAULT)//设置该通知优先级
                .setOngoing(false)//ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                .setDefaults(Notification.DEFAULT_ALL) ;//向通知添加声音、闪灯和振动效果的最简单、最一致的方式是使用当前的用户默认设置，使用defaults属性
        builder.setSmallIcon(R.mipmap.ic_recipe_roki_logo);
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // The request code is 0 and no flags are set, so every alarm builds the same pending
        // intent, which opens MainActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0);
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        // 点击后自动取消
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The id is fixed at 1, so a newer alarm replaces any earlier notification still showing
        // instead of adding another.
        manager.notify(1, notification);
    }
}
