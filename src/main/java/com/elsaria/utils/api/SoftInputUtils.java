/*
 * Hides or shows the soft keyboard through InputMethodManager.
 */
package com.elsaria.utils.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftInputUtils {

    public static void hide(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view, the decor view's window token still names the activity's window.
        hide(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void hide(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(Activity activity, View view) {
        // Focus is requested first because showSoftInput acts on a focused view. SHOW_IMPLICIT is
        // a soft request that the system may decline.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
