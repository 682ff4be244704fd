/*
 * Maps a function-type string to a mipmap icon id for the selected and unselected states of a
 * function button. It can also turn that id into a Drawable through the application instance.
 * Unknown names fall back to icon_dish_zdhq. The selected map only knows func_wash, so every other
 * type shows the fallback icon when selected.
 */
package com.valmebex.roki.ui.activity3.device.waterpurifier.other;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.valmebex.common.ValmebexApp;
import com.valmebex.roki.R;

public class WaterPurifierImageHelper {

    //功能选择

    public static final Drawable getResIdSelect(String funcName) {
        // Resolves the drawable against the application instance rather than an activity.
        return ContextCompat.getDrawable(ValmebexApp.getInstance(), getImageSelect(funcName));
    }

    public static final Drawable getResIdUnSelect(String funcName) {
        return ContextCompat.getDrawable(ValmebexApp.getInstance(), getImageUnSelect(funcName));
    }

    //功能选择
    public static final int getImageSelect(String funcType) {
        // A switch on a null String throws NullPointerException, so funcType must not be null here
        // or in getImageUnSelect.
        switch (funcType) {
            case "func_wash":
                return R.mipmap.icon_water_wash_on;//清洗

            default:
                return R.mipmap.icon_dish_zdhq;

        }
    }

    //功能未选择
    public static final int getImageUnSelect(String funcType) {
        switch (funcType) {
            case "func_wash":
                return R.mipmap.icon_water_wash;// 清洗
            case "func_waterIntake":
                return R.mipmap.icon_water_waterintake; //取水
            case "func_filterState":
                return R.mipmap.icon_water_filterstate;// 滤芯状态
            case "func_SWaterSet":
                return R.mipmap.icon_water_swaterset;// 软水设置
            case "func_tempSet":
                return R.mipmap.icon_water_tempset;// 热水设置
            case "func_reset":
                return R.mipmap.icon_water_reset;// 复位
            case "func_childLock":
                return R.mipmap.icon_water_childlock;// 童锁
            default:
                return R.mipmap.icon_dish_zdhq;

        }

    }


}
