/*
 * Centered two-button reminder dialog with a title and a body text. initDialog inflates the layout
 * and keeps its views, then builds a CoreDialog around it only when none exists yet. The setters
 * write labels and text into those views, so initDialog has to run before them. bindAllListeners
 * routes both button clicks to the base class's onCancelClick and onOkClick. The listeners given
 * to setCancelBtn and setOkBtn go to setOnCancelClickListener and setOnOkClickListener rather than
 * onto the buttons.
 */
package com.valmebex.roki.ui.dialog.type;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.dialog.BaseDialog;
import com.valmebex.roki.ui.dialog.CoreDialog;

public class DialogTypeRemind extends BaseDialog {

    private TextView mCancelTv, mOkTv;
    protected TextView mContxt;

    public DialogTypeRemind(Context context) {
        super(context);
    }

    @Override
    public void initDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_dialog_remind, null);
        mCancelTv = (TextView) view.findViewById(R.id.common_dialog_cancel_btn);
        mOkTv = (TextView) view.findViewById(R.id.common_dialog_ok_btn);
        mTitleTv = (TextView) view.findViewById(R.id.common_dialog_title_text);
        mContxt = (TextView) view.findViewById(R.id.common_dialog_content_text);
        // A dialog object is built once per instance, centered with zero x and y offsets.
        if (mDialog == null) {
            mDialog = new CoreDialog(mContext, R.style.welcome_dialog, view, true);
            mDialog.setPosition(Gravity.CENTER, 0, 0);
        }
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

        // Each button forwards to the base class hook rather than calling a listener directly.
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
