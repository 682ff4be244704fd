/*
 * Maps function key strings to icon resources in selected and unselected forms. The getResId
 * methods look up the int and load the Drawable through ContextCompat with the application
 * instance as context. Keys that are not listed fall back to a default icon, and the default
 * differs between the two tables. "zyms" and "rightRobic_turnOffTheFire" appear only in the
 * unselected table, so in the selected form they get the selected default.
 */
package com.valmebex.roki.ui.activity3.device.stoveSterilizerOne.other;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.valmebex.common.ValmebexApp;
import com.valmebex.roki.R;

public class StoveStrilizeImageHelper {


    public static final Drawable getResIdSelect(String key) {
        int icon = getImageSelect(key);
        return ContextCompat.getDrawable(ValmebexApp.getInstance(), icon);
    }

    public static final Drawable getResIdUnSelect(String key) {
        int icon = getImageUnSelect(key);
        return ContextCompat.getDrawable(ValmebexApp.getInstance(), icon);
    }

    public static final int getImageSelect(String title) {
        // A switch on a String throws NullPointerException for a null key, so callers must pass a
        // non-null key.
        switch (title) {
            case "cookbookFnc1":
                return R.mipmap.icon_ster_xd_on;
            case "cookbookFnc3":
                return R.mipmap.icon_ster_hg_on;
            case "cookbookFnc4":
                return R.mipmap.icon_ster_kj_on;
            case "cookbookFnc5":
                return R.mipmap.icon_ster_zn_on;
            default:
                return R.mipmap.icon_dish_zdhq;
        }
    }

    public static final int getImageUnSelect(String title) {
        switch (title) {
            case "cookbookFnc1":
                return R.mipmap.icon_ster_xd;
            case "cookbookFnc3":
                return R.mipmap.icon_ster_hg;
            case "cookbookFnc4":
                return R.mipmap.icon_ster_kj;
            case "cookbookFnc5":
                return R.mipmap.icon_ster_zn;
            case "zyms":
                return R.mipmap.xwj_func_zyms_3x;
            case "rightRobic_turnOffTheFire":
                return R.mipmap.icon_timing_off_fire;
            default:
                return R.mipmap.icon_ster_jc;
        }
    }
}
