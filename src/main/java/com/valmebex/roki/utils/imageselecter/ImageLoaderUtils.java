package com.valmebex.roki.utils.imageselecter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** Whether an image request may start for a context: not for an activity that is finishing or gone. */
public class ImageLoaderUtils {

    public static boolean assertValidRequest(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) break;
            context = base;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
