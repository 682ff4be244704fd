package com.valmebex.roki.ui.dialog.type;

import android.content.Context;

import com.valmebex.roki.ui.dialog.BaseDialog;

/** A firmware download dialog: progress plus a line under it. */
public abstract class DialogDownNewVersion extends BaseDialog {

    public DialogDownNewVersion(Context context) {
        super(context);
    }

    public abstract void setBottomDescribe(CharSequence text);
}
