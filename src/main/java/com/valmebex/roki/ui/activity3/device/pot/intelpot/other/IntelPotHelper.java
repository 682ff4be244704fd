/*
 * Maps pot mode keys to selected and unselected icons, builds number lists for wheel pickers, and
 * shows a warning when the battery is low. The Drawable getters resolve their resource through the
 * matching id method, using the application instance as the context. Unknown keys fall back to one
 * shared default icon in both mappings.
 */
package com.valmebex.roki.ui.activity3.device.pot.intelpot.other;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.google.common.collect.Lists;
import com.valmebex.common.ValmebexApp;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;

import java.util.List;

public class IntelPotHelper {

    public static final Drawable getResIdSelect(String type) {
        return ContextCompat.getDrawable(ValmebexApp.getInstance(), getImageSelect(type));
    }

    public static final Drawable getResIdUnSelect(String type) {
        return ContextCompat.getDrawable(ValmebexApp.getInstance(), getImageUnSelect(type));
    }

    /**
     * A null type throws NullPointerException in the switch; any unlisted key, for example
     * "potModel_xx", returns the default dish icon.
     */
    public static final @DrawableRes
    int getImageSelect(String type) {
        switch (type) {
            case "potModel_sz":
                return R.mipmap.icon_pot_sz_on;
            case "potModel_hs":
                return R.mipmap.icon_pot_hs_on;
            case "potModel_cc":
                return R.mipmap.icon_pot_cc_on;
            case "potModel_md":
                return R.mipmap.icon_pot_md_on;
            case "potModel_cs":
                return R.mipmap.icon_pot_cs_on;
        }
        return R.mipmap.icon_dish_zdhq;
    }

    public static final @DrawableRes
    int getImageUnSelect(String type) {
        switch (type) {
            case "potModel_sz":
                return R.mipmap.icon_pot_sz;
            case "potModel_hs":
                return R.mipmap.icon_pot_hs;
            case "potModel_cc":
                return R.mipmap.icon_pot_cc;
            case "potModel_md":
                return R.mipmap.icon_pot_md;
            case "potModel_cs":
                return R.mipmap.icon_pot_cs;
        }
        return R.mipmap.icon_dish_zdhq;
    }

    /**
     * 生成从 min 到 max 的数字列表
     *
     * @param max      最大值
     * @param min      最小值
     * @param interval 未使用
     * @return 数字字符串列表
     */
    public final static List<String> generateModelWheelData(int max, int min, int interval) {
        List<String> result = Lists.newArrayList();
        // The range is inclusive on both ends: min 3 and max 5 give "3", "4", "5". If min is
        // greater than max, the list is empty. The step is always 1, whatever interval holds.
        for (int i = min; i <= max; i++) {
            result.add(String.valueOf(i));
        }
        return result;
    }

    /**
     * 电量过低时弹出提示
     *
     * @param potServer 锅设备
     * @param context   弹窗所在的界面
     * @return 电量是否过低
     */
    public static final boolean isLowBattery(Pot potServer, Activity context) {
        // The threshold is inclusive, so a value of 10 counts as low and 11 does not. The dialog
        // is shown first, and then true tells the caller that the level is low.
        if (potServer.Pot_ElectricValue <= 10) {
            PotDialogHelper potDialogHelper = new PotDialogHelper(context);
            potDialogHelper.bottomMessageDialog(
                    new BottomMessageDialogBean(
                            "设备电量过低，请充电后使用"
                            , null
                            , null
                            , "我知道了")
                    , new DialogUtils.OnSelectListener() {
                        // onComplete is empty, so confirming the dialog triggers no further
                        // action.
                        @Override
                        public void onComplete() {
                        }
                    });
            return true;
        }
        return false;
    }
}
