/*
 * Returns the system NotificationManager, reusing the static instance when it is set and otherwise
 * asking the given context for the service on each call.
 */
package com.valmebex.common.util;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationManagerUtil {
    private static NotificationManager instance;

    public static NotificationManager getInstance(Context context) {
        if(instance!=null){
            return instance;
        }else{
            return (NotificationManager)(context.getSystemService(Context.NOTIFICATION_SERVICE));
        }

    }

}
