/*
 * A bottom menu with add, delete and cancel entries. Add and delete call the matching callback
 * method and then dismiss the menu. Cancel only dismisses it.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.dialog;

import android.app.Activity;
import android.view.Gravity;

import com.valmebex.base.BaseDialog;
import com.valmebex.roki.R;

public class HistoryMenuDialog extends BaseDialog {


    public HistoryMenuDialog(Activity activity, CallBack callBack) {
        super(activity);
        init(activity, callBack);
    }

    protected void init(Activity activity, CallBack callBack){
        setContentView(R.layout.dialog_history_menu);
        setGravity(Gravity.BOTTOM);
        setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
        });
        // The callback runs before dismiss, so it still sees the dialog as showing. A null
        // callback turns both actions into a plain close.
        findViewById(R.id.tv_add).setOnClickListener(v -> {
            if (callBack != null) callBack.add();
            dismiss();
        });
        findViewById(R.id.tv_delete).setOnClickListener(v -> {
            if (callBack != null) callBack.delete();
            dismiss();
        });
    }

    public interface CallBack {
        void add();
        void delete();
    }
}
