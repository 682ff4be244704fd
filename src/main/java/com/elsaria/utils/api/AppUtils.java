/*
 * Looks for the component of the given activity class in this app's own tasks through
 * ActivityManager.getAppTasks.
 */
package com.elsaria.utils.api;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

public class AppUtils {

    /** Whether an activity of the given class stands in one of this app's tasks. */
    public static boolean isExsitMianActivity(Context context, Class<?> activity) {
        ComponentName cmp = new ComponentName(context, activity);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            // Only the base and top activity of each task are compared, so an instance deeper in a
            // task's stack is not found.
            if (cmp.equals(info.baseActivity) || cmp.equals(info.topActivity)) {
                return true;
            }
        }
        return false;
    }
}
