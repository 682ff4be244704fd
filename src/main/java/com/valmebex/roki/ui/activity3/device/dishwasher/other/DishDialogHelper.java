package com.valmebex.roki.ui.activity3.device.dishwasher.other;

import android.app.Activity;
import android.view.Gravity;

import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;

/** Dialogs of the dishwasher (and the statistics pages sharing them). */
public class DishDialogHelper extends DialogUtils {

    /** Style 1: the dialogs sit in the middle of the screen (statistics pages). */
    private final int style;

    public DishDialogHelper(Activity activity) {
        this(activity, 0);
    }

    public DishDialogHelper(Activity activity, int style) {
        super(activity);
        this.style = style;
    }

    @Override
    public void bottomMessageDialog(BottomMessageDialogBean bean, OnSelectListener listener) {
        super.bottomMessageDialog(bean, listener);
        if (style == 1) {
            dialog.setGravity(Gravity.CENTER);
        }
    }

    /** What the cloud mode does by default. */
    public void cloudDishDialog(String defaultMode) {
        BottomMessageDialogBean bean = new BottomMessageDialogBean("云端模式", defaultMode, null, "知道了");
        bean.showCancelBtn = false;
        bottomMessageDialog(bean, new OnSelectListener() {
        });
    }

    public void dissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
