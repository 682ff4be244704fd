/*
 * Shows a bottom-anchored notice stretched to the screen width and closed by its tv_cancel view.
 * It takes an Activity because the width is read from that Activity's window manager.
 */
package com.valmebex.roki.jetpack.ui.health.dialog;

import android.app.Activity;
import android.view.Gravity;

import com.valmebex.base.BaseDialog;
import com.valmebex.roki.R;

/**
 * 识别失败提示框
 */
public class RecognitionFailureDialog extends BaseDialog {

    public RecognitionFailureDialog(Activity context) {
        super(context);
        init(context);
    }

    protected void init(Activity context) {
        setContentView(R.layout.dialog_recognition_failure);
        setGravity(Gravity.BOTTOM);
        int screenWidth = context.getWindowManager().getDefaultDisplay().getWidth();
        this.setWidth(screenWidth);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }
}
