package com.valmebex.roki.ui.dialog.type;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.dialog.BaseDialog;

/**
 * Asks before a device's program is ended: "cancel" (btn_cancel) and "finish" (btn_finish) both
 * go to the OK listener, which tells them apart by view id.
 */
public class DialogType_FinishWork extends BaseDialog {

    private View btnCancel;
    private View btnFinish;

    public static DialogType_FinishWork createDialogType_FinishWork(Context context) {
        return new DialogType_FinishWork(context);
    }

    public DialogType_FinishWork(Context context) {
        super(context);
    }

    @Override
    public void initDialog() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_finish_work, null);
        btnCancel = contentView.findViewById(R.id.btn_cancel);
        btnFinish = contentView.findViewById(R.id.btn_finish);
        createDialog(contentView);
    }

    @Override
    public void bindAllListeners() {
        btnCancel.setOnClickListener(this::onOkClick);
        btnFinish.setOnClickListener(this::onOkClick);
    }

    @Override
    public void setOnOkClickListener(View.OnClickListener listener) {
        super.setOnOkClickListener(listener);
    }
}
