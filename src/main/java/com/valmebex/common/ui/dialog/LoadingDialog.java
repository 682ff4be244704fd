/*
 * Modal spinner dialog built in code: a vertical box on a rounded, 80% opaque black background
 * (alpha 0xCC of 0xFF), with a text line below the spinner when a message is given.
 */
package com.valmebex.common.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valmebex.base.BaseDialog;

/**
 * A small modal "working" dialog: a spinner with an optional message.
 */
public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context) {
        // No message, and neither back nor an outside touch can close it.
        this(context, null, false, false);
    }

    public LoadingDialog(Context context, String message, boolean cancelable, boolean cancelOnTouchOutside) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);
        box.addView(new ProgressBar(context));
        // A null or empty message adds no text view, so only the spinner shows.
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(Color.WHITE);
            text.setPadding(0, pad / 2, 0, 0);
            box.addView(text);
        }
        setContentView(box);
        // A transparent window background leaves only the rounded box visible. The null check
        // covers a dialog that has no window.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }
}
