package com.elsaria.ui.ext.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Dialog built from a layout: the constructor inflates getViewResId, sets it as content and
 * hands it to initView, so subclass constructors can use their views right after super().
 */
public abstract class AbsDialog extends Dialog {

    protected Context cx;

    public AbsDialog(Context context, int themeResId) {
        super(context, themeResId);
        cx = context;
        View view = LayoutInflater.from(context).inflate(getViewResId(), null);
        setContentView(view);
        initView(view);
    }

    protected abstract int getViewResId();

    protected abstract void initView(View view);
}
