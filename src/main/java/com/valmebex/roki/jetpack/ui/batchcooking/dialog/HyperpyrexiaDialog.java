/*
 * A bottom sheet for a high-temperature warning. It offers cancel and continue, and each one
 * reports to the callback and then dismisses.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.dialog;

import android.app.Activity;
import android.view.Gravity;

import com.valmebex.base.BaseDialog;
import com.valmebex.roki.R;

public class HyperpyrexiaDialog extends BaseDialog {

    public HyperpyrexiaDialog(Activity activity, CallBack callBack) {
        super(activity);
        init(activity, callBack);
    }

    protected void init(Activity activity, CallBack callBack){
        setContentView(R.layout.dialog_hyperpyrexia);
        setGravity(Gravity.BOTTOM);
        setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (callBack != null) callBack.cancel();
            dismiss();
        });
        // Cancelling is turned off, so the sheet is expected to close through one of its two
        // buttons. That way the callback always learns the user's choice.
        setCancelable(false);
        findViewById(R.id.tv_continue).setOnClickListener(v -> {
            if (callBack != null) callBack.onSure();
            dismiss();
        });
    }

    public interface CallBack {
        void cancel();
        void onSure();
    }
}
