/*
 * Centered dialog from the type-26 recipe layout, with a cancel text view, an OK Button and a
 * content area that is itself a Button. initDialog also fills the base class fields mTitleTv and
 * tv_title from two title ids, then creates a CoreDialog once. Button setters set labels and pass
 * listeners to the base class; bindAllListeners makes taps call onCancelClick and onOkClick.
 * Content text goes both to the base class and onto the content Button, and every setter needs
 * initDialog first.
 */
package com.valmebex.roki.ui.dialog.type;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.dialog.BaseDialog;
import com.valmebex.roki.ui.dialog.CoreDialog;

public class DialogType_26 extends BaseDialog {

    private TextView mCancelTv;
    private Button mOkTv;
    /**
     * Holds the content text although the widget type is Button.
     */
    protected Button mContxt;

    public DialogType_26(Context context) {
        super(context);
    }

    @Override
    public void initDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_dialog_recipe_type_26, null);
        mCancelTv = (TextView) view.findViewById(R.id.common_dialog_cancel_btn);
        // Two title views are looked up and stored in the base class fields mTitleTv and tv_title.
        mTitleTv = (TextView) view.findViewById(R.id.common_dialog_title_text);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        mOkTv = (Button) view.findViewById(R.id.common_dialog_ok_btn);
        // The content id must be a Button in this layout, or the cast throws ClassCastException.
        mContxt = (Button) view.findViewById(R.id.common_dialog_content_text);
        // A new CoreDialog is made only if none exists, centered with zero offsets.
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

        // Forwards taps to the base class hooks, so the listeners registered by the setters take
        // effect only through them.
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
