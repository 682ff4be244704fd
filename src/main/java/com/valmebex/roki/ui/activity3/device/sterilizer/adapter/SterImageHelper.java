/*
 * Maps a sterilizer function code to its selected or unselected icon resource. The getResId
 * methods turn that resource id into a Drawable loaded through the application instance. Any code
 * not listed falls back to a default icon.
 */
package com.valmebex.roki.ui.activity3.device.sterilizer.adapter;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.valmebex.common.ValmebexApp;
import com.valmebex.roki.R;

public class SterImageHelper {

    /**
     * Loading through the application instance means callers don't need to pass a Context.
     */
    public static Drawable getResIdSelect(String functionCode) {
        return ContextCompat.getDrawable(ValmebexApp.getInstance(), getImageSelect(functionCode));
    }

    public static int getImageSelect(String functionCode) {
        // Switching on a null String throws a NullPointerException, so functionCode must not be
        // null. Any code not listed here gets the default selected icon.
        switch (functionCode) {
            case "cookbookFnc3":
                return R.mipmap.icon_ster_kj_on;
            case "cookbookFnc4":
                return R.mipmap.icon_ster_hg_on;
            case "cookbookFnc13":
                return R.mipmap.icon_ster_jc_on;
            case "cookbookFnc8":
                return R.mipmap.icon_ster_zn_on;
            default:
                return R.mipmap.icon_ster_xd_on;
        }
    }

    public static Drawable getResIdUnSelect(String functionCode) {
        return ContextCompat.getDrawable(ValmebexApp.getInstance(), getImageUnSelect(functionCode));
    }

    public static int getImageUnSelect(String functionCode) {
        switch (functionCode) {
            case "cookbookFnc3":
                return R.mipmap.icon_ster_kj;
            case "cookbookFnc4":
                return R.mipmap.icon_ster_hg;
            case "cookbookFnc13":
                return R.mipmap.icon_ster_jc;
            case "cookbookFnc8":
                return R.mipmap.icon_ster_zn;
            // Only the unselected set has a case for this code, so getImageSelect returns its
            // default icon for it.
            case "xdg_zyms":
                return R.mipmap.icon_ster_zyms;
            default:
                return R.mipmap.icon_ster_xd;
        }
    }
}
