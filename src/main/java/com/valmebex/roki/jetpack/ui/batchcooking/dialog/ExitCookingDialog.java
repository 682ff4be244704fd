/*
 * A bottom sheet that confirms leaving cooking. Cancel closes it, and exit forwards to the
 * callback.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.dialog;

import android.app.Activity;
import android.view.Gravity;

import com.valmebex.base.BaseDialog;
import com.valmebex.roki.R;

public class ExitCookingDialog extends BaseDialog {
    public ExitCookingDialog(Activity activity, CallBack callBack) {
        super(activity);
        init(activity, callBack);
    }

    protected void init(Activity activity, CallBack callBack){
        setContentView(R.layout.dialog_exit_cooking);
        setGravity(Gravity.BOTTOM);
        setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
        });
        // Unlike cancel, this listener does not dismiss, so the sheet stays open after onSure
        // returns unless something else closes it.
        findViewById(R.id.tv_exit).setOnClickListener(v -> {
            if (callBack != null) callBack.onSure();
        });
    }

    public interface CallBack {
        void onSure();
    }
}
