package com.valmebex.roki.ui.activity3.device.dishwasher.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.elsaria.ContextIniter;
import com.valmebex.roki.ui.activity3.device.base.adapter.ImageSelectUtil;

/**
 * Dishwasher mode icons by function code. Plain icons are the common function icons; a cloud mode (one downloaded
 * to the device) uses {@code img_func_<code>_cloud_select} / {@code _cloud_unselect} when bundled, else the plain one.
 */
final class DishImageHelper {

    private DishImageHelper() {
    }

    static Drawable getResIdSelect(String functionCode) {
        return ImageSelectUtil.getResIdSelect(functionCode);
    }

    static Drawable getResIdUnSelect(String functionCode) {
        return ImageSelectUtil.getResIdUnSelect(functionCode);
    }

    static Drawable getResIdCloudSelect(String functionCode) {
        Drawable d = cloud(functionCode, "_cloud_select");
        return d != null ? d : getResIdSelect(functionCode);
    }

    static Drawable getResIdCloudUnSelect(String functionCode) {
        Drawable d = cloud(functionCode, "_cloud_unselect");
        return d != null ? d : getResIdUnSelect(functionCode);
    }

    private static Drawable cloud(String functionCode, String suffix) {
        Context cx = ContextIniter.cx;
        if (cx == null || functionCode == null) return null;
        String name = "img_func_" + functionCode.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase() + suffix;
        int id = cx.getResources().getIdentifier(name, "mipmap", cx.getPackageName());
        return id == 0 ? null : ContextCompat.getDrawable(cx, id);
    }
}
