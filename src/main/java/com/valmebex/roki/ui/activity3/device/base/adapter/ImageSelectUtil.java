package com.valmebex.roki.ui.activity3.device.base.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.elsaria.ContextIniter;
import com.valmebex.roki.R;

import java.util.Locale;

/**
 * Icons of a device function (mode) by its function code, e.g. "steam", "roast" or, for IoT
 * ovens, "cookbookFnc" + model value. The icons are bundled as mipmaps named
 * {@code img_func_<code>_select} / {@code img_func_<code>_unselect}, the code in snake case
 * ("cookbookFnc14" → {@code img_func_cookbook_fnc14_select}). A code without an icon gets
 * {@code R.mipmap.img_default}.
 */
public final class ImageSelectUtil {

    private ImageSelectUtil() {
    }

    /** Icon of the function shown selected / highlighted. */
    public static Drawable getResIdSelect(String functionCode) {
        return drawable(getImageSelect(functionCode));
    }

    /** Icon of the function shown normal. */
    public static Drawable getResIdUnSelect(String functionCode) {
        return drawable(getImageUnSelect(functionCode));
    }

    /** Resource id of the selected icon (img_default when none). */
    public static int getImageSelect(String functionCode) {
        return resolve(functionCode, "_select");
    }

    /** Resource id of the normal icon (img_default when none). */
    public static int getImageUnSelect(String functionCode) {
        return resolve(functionCode, "_unselect");
    }

    private static int resolve(String functionCode, String suffix) {
        Context cx = ContextIniter.cx;
        if (cx == null || TextUtils.isEmpty(functionCode)) {
            return R.mipmap.img_default;
        }
        String name = "img_func_" + snake(functionCode) + suffix;
        int id = cx.getResources().getIdentifier(name, "mipmap", cx.getPackageName());
        if (id == 0) {
            id = cx.getResources().getIdentifier(name, "drawable", cx.getPackageName());
        }
        return id != 0 ? id : R.mipmap.img_default;
    }

    /** "cookbookFnc14" → "cookbook_fnc14"; characters a resource name cannot hold become "_". */
    static String snake(String code) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < code.length(); i++) {
            char c = code.charAt(i);
            if (Character.isUpperCase(c)) {
                if (sb.length() > 0) sb.append('_');
                sb.append(Character.toLowerCase(c));
            } else if (Character.isLetterOrDigit(c) || c == '_') {
                sb.append(c);
            } else {
                sb.append('_');
            }
        }
        return sb.toString().toLowerCase(Locale.ROOT);
    }

    private static Drawable drawable(int resId) {
        Context cx = ContextIniter.cx;
        return cx == null ? null : ContextCompat.getDrawable(cx, resId);
    }
}
