/*
 * Keeps at most one ProgressDialog in a static field that all callers share. show and hide are
 * static synchronized, so calls from different threads take turns. show reuses a dialog that is
 * already showing on the same activity and only updates its message. Otherwise it hides the old
 * dialog and creates a new one owned by the given activity.
 */
package com.elsaria.ui.ext.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One app-wide busy indicator: a progress dialog over the given activity.
 */
public class ProgressDialogHelper {

    private static ProgressDialog dialog;

    /** Shows (running) or hides the busy indicator on context. */
    public static void setRunning(Context context, boolean running) {
        if (running) {
            show(context, null, false, false);
        } else {
            hide();
        }
    }

    public static synchronized void show(Context context, String message, boolean cancelable, boolean cancelOnTouchOutside) {
        // A dialog needs a live activity window, so other contexts and finishing activities get
        // nothing.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            // getContext can be a themed wrapper around the activity, so the owner activity is
            // compared as well.
            if (dialog.getContext() == context || dialog.getOwnerActivity() == context) {
                dialog.setMessage(message);
                return;
            }
            hide();
        }
        dialog = new ProgressDialog(context);
        dialog.setOwnerActivity((Activity) context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
    }

    public static synchronized void hide() {
        if (dialog != null) {
            Activity owner = dialog.getOwnerActivity();
            // The window of a destroyed owner is gone, so dismiss is skipped there, but the field
            // is still cleared.
            if (dialog.isShowing() && (owner == null || !owner.isDestroyed())) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
