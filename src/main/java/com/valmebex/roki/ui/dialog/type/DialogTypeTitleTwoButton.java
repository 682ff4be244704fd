/*
 * Centered dialog with a content text and two buttons, built from the title-two-button layout.
 * initDialog inflates the layout, keeps the buttons and content view, creates a CoreDialog once
 * when none exists, and applies ViewExtKt.radius to the layout's parentView. The button setters
 * write the label and pass the listener to the base class; bindAllListeners routes taps to
 * onCancelClick and onOkClick. All setters need initDialog to have run, since the view fields
 * start out null.
 */
package com.valmebex.roki.ui.dialog.type;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ext.ViewExtKt;
import com.valmebex.roki.ui.dialog.BaseDialog;
import com.valmebex.roki.ui.dialog.CoreDialog;

public class DialogTypeTitleTwoButton extends BaseDialog {

    private TextView mCancelTv, mOkTv;

    protected TextView mContxt;

    public DialogTypeTitleTwoButton(Context context) {
        super(context);
    }

    @Override
    public void initDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_dialog_title_two_button, null);
        mCancelTv = (TextView) view.findViewById(R.id.common_dialog_cancel_btn);
        mOkTv = (TextView) view.findViewById(R.id.common_dialog_ok_btn);
        mContxt = (TextView) view.findViewById(R.id.common_dialog_content_text);
        // Builds the dialog only when the base class holds none yet, centered with no offset.
        if (mDialog == null) {
            mDialog = new CoreDialog(mContext, R.style.welcome_dialog, view, true);
            mDialog.setPosition(Gravity.CENTER, 0, 0);
        }
        // SizeUtils.dp2px turns 8dp into pixels for the current screen density, for example 16 at
        // density 2.0 or 24 at density 3.0.
        ViewExtKt.radius(view.findViewById(R.id.parentView), SizeUtils.dp2px(8));
    }

    @Override
    public void setCancelBtn(CharSequence text,
                             android.view.View.OnClickListener listener) {
        mCancelTv.setText(text);
        setOnCancelClickListener(listener);
    }

    @Override
    public void setCancelBtn(int resId, android.view.View.OnClickListener listener) {
        mCancelTv.setText(resId);
        setOnCancelClickListener(listener);
    }

    @Override
    public void setOkBtn(int resId, android.view.View.OnClickListener listener) {
        mOkTv.setText(resId);
        setOnOkClickListener(listener);
    }

    @Override
    public void setOkBtn(CharSequence text,
                         android.view.View.OnClickListener listener) {
        mOkTv.setText(text);
        setOnOkClickListener(listener);
    }

    @Override
    public void bindAllListeners() {

        // Taps are forwarded to the base class hooks, not to the listener objects directly.
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancelClick(view);
            }
        });
        mOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOkClick(view);
            }
        });

    }

    @Override
    public void setContentText(int resId) {
        super.setContentText(resId);
        mContxt.setText(resId);
    }

    @Override
    public void setContentText(CharSequence text) {
        super.setContentText(text);
        mContxt.setText(text);
    }
}
