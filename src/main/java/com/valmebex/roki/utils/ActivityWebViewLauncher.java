/*
 * Builds the Intent that opens ActivityWebViewActivity. The url/title overloads pack their strings
 * into a Bundle and pass it to the Bundle overload. That overload puts the Bundle under the
 * "bundle" extra and starts the activity. Manual pages go instead to InstructWebActivity through
 * its own start method.
 */
package com.valmebex.roki.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valmebex.roki.ui.activity3.ActivityWebViewActivity;
import com.valmebex.roki.ui.activity3.webview.InstructWebActivity;

/** Opens an H5 page in ActivityWebViewActivity; the page reads its settings from the "bundle" extra. */
public final class ActivityWebViewLauncher {

    private ActivityWebViewLauncher() {
    }

    public static void start(Context context, String url) {
        start(context, url, null);
    }

    public static void start(Context context, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        if (title != null) {
            bundle.putString("title", title);
        }
        // A null title leaves the "title" key out of the Bundle rather than storing null, so the
        // page sees no title at all.
        start(context, bundle);
    }

    public static void start(Context context, Bundle bundle) {
        // A null context or bundle makes the call return silently, with nothing started and no
        // error.
        if (context == null || bundle == null) {
            return;
        }
        Intent intent = new Intent(context, ActivityWebViewActivity.class);
        intent.putExtra("bundle", bundle);
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK because there is no existing task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A device manual page, with its category, type, concept text and icon for sharing. */
    public static void startInstruct(Context context, String url, String deviceCategoryName, String deviceType,
                                     String instrucConcept, String instrucImage) {
        InstructWebActivity.start(context, url, deviceCategoryName, deviceType, instrucConcept, instrucImage);
    }
}
