/*
 * Resizes a dialog's window to the full screen width and a chosen fraction of the screen height,
 * centred, and returns the same dialog so the call can be chained.
 */
package com.valmebex.common.util;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class UtilDialog {

    public static Dialog setDialogWidthAndHeight(Context context, Dialog dialog, float percent) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay(); //为获取屏幕宽、高
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams p = window.getAttributes();    //获取对话框当前的参数值
        p.width = metrics.widthPixels;
        // percent is a fraction of the screen height that the int cast truncates. For example, 0.5
        // on a 1920-pixel-tall display gives 960, and a value above 1 makes the dialog taller than
        // the screen.
        p.height = (int) (metrics.heightPixels * percent);
        window.setAttributes(p);
        return dialog;
    }
}
