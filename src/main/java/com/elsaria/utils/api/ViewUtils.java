/*
 * Places a dialog's window at the bottom of the screen, stretched to the screen width.
 */
package com.elsaria.utils.api;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class ViewUtils {

    /** Puts the dialog at the bottom of the screen, full width. */
    public static void setBottmScreen(Context context, Dialog dialog) {
        Window window = dialog.getWindow();
        // A dialog without a window is left unchanged.
        if (window == null) return;
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayUtils.getScreenWidthPixels(context);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The changed attributes take effect only once they are set back on the window.
        window.setAttributes(lp);
    }
}
