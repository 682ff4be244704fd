/*
 * A bottom sheet that asks the user to confirm changing a step. It has a tappable hint row that
 * toggles a checkbox. The exit button passes the checkbox state to the callback as isAll and then
 * closes the sheet. Cancel closes it without a callback.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.widget.ImageView;

import com.valmebex.base.BaseDialog;
import com.valmebex.roki.R;

public class ChangeStepDialog extends BaseDialog {

    /**
     * Starts unchecked on each new dialog, so the layout's initial checkbox image has to match the
     * unchecked state.
     */
    private boolean checked = false;
    public ChangeStepDialog(Activity activity, CallBack callBack) {
        super(activity);
        init(activity, callBack);
    }

    protected void init(Activity activity, CallBack callBack){
        setContentView(R.layout.dialog_change_step);
        setGravity(Gravity.BOTTOM);
        setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        ImageView ivCheck = findViewById(R.id.iv_check);
        findViewById(R.id.ll_hint).setOnClickListener(v -> {
            // The icon is picked from the old value and the flag is flipped afterwards. From
            // false, the checked icon shows and checked becomes true.
            ivCheck.setImageResource(checked ? R.mipmap.checkbox_disable_ic : R.mipmap.checkbox_checked_ic);
            checked = !checked;
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
        });
        // With a null callback the dialog still closes, and the choice is dropped.
        findViewById(R.id.tv_exit).setOnClickListener(v -> {
            if (callBack != null) callBack.onSure(checked);
            dismiss();
        });
    }

    public interface CallBack {
        void onSure(boolean isAll);
    }
}
