/*
 * Builds a single-button prompt dialog with a title, a content line and one OK button. initDialog
 * inflates the layout, keeps the three text views and hands the root view to createDialog. The
 * setters write straight into those views, so calling them before initDialog throws a
 * NullPointerException. bindAllListeners sends taps on the button to onOkClick.
 */
package com.valmebex.roki.ui.dialog.type;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.dialog.BaseDialog;

/**
 * 单按钮提示对话框
 * ------------------
 * |    title       |
 * ------------------
 * |   content      |
 * ------------------
 * |     Ok         |
 * ------------------
 *
 */

public class DialogType_16 extends BaseDialog {
    private TextView mContentTv;
    private TextView mOkTv;

    public DialogType_16(Context context) {
        super(context);
    }

    @Override
    public void initDialog() {
        // The parent is null, so the root's layout attributes are not resolved against a container
        // here; the bare view goes to createDialog.
        View root = LayoutInflater.from(mContext).inflate(R.layout.common_dialog_layout_type_16, null);
        // mTitleTv belongs to BaseDialog, so the title setters below hand off to the base class
        // rather than touching this view themselves.
        mTitleTv = (TextView) root.findViewById(R.id.common_dialog_title_text);
        mContentTv = (TextView)root.findViewById(R.id.common_dialog_content_text);
        mOkTv = (TextView) root.findViewById(R.id.common_dialog_center_one_btn);
        createDialog(root);
    }

    @Override
    public void setTitleText(CharSequence text) {
        super.setTitleText(text);
    }

    @Override
    public void setTitleText(int strResId) {
        super.setTitleText(strResId);
    }

    @Override
    public void setOkBtn(CharSequence text, View.OnClickListener listener) {
        // The text and the listener are set together, while the tap itself reaches onOkClick
        // through the handler attached in bindAllListeners.
        mOkTv.setText(text);
        setOnOkClickListener(listener);
    }

    @Override
    public void setOkBtn(int strResId, View.OnClickListener listener) {
        mOkTv.setText(strResId);
        setOnOkClickListener(listener);
    }

    @Override
    public void setContentText(CharSequence text) {
        mContentTv.setText(text);
    }

    @Override
    public void setContentText(int strResId) {
        mContentTv.setText(strResId);
    }

    @Override
    public void bindAllListeners() {
        mOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOkClick(view);
            }
        });
    }
}
