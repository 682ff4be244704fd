/*
 * Holds at most one loading dialog in a static field. Each show hides and drops the previous
 * dialog before creating a new one, and hideLoading dismisses it and clears the field.
 */
package com.valmebex.common.ui;

import android.app.Activity;
import android.content.Context;

import com.valmebex.common.ui.dialog.LoadingDialog;

/**
 * Shows one app-wide loading dialog at a time.
 */
public class LoadingHelper {

    private static LoadingDialog dialog;

    public static void showLoading(Context context) {
        showLoading(context, null);
    }

    public static void showLoading(Context context, String message) {
        hideLoading();
        // A finishing activity cannot host a new window, so nothing is shown. The old dialog has
        // already been hidden.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        dialog = new LoadingDialog(context, message, false, false);
        dialog.show();
    }

    public static void hideLoading() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException ignored) {
                    // its window is already gone with its activity
                }
            }
            // Cleared even when the dialog was no longer showing, so the next show starts fresh.
            dialog = null;
        }
    }
}
