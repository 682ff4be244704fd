/*
 * Builds a centred confirm dialog. initDialog finds the title, content and two button views in one
 * layout and wraps it with createDialog. bindAllListeners then sends the buttons to BaseDialog's
 * onCancelClick and onOkClick. The setters override the base ones, so labels and content appear on
 * screen as well as being kept.
 */
package com.valmebex.roki.ui.dialog.type;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.dialog.BaseDialog;

/** Centred dialog of the recipe layout with title, content, cancel and OK (DialogType_13 has no OK). */
public class DialogType_12 extends BaseDialog {

    private TextView mCancelTv, mContxt, mOkTv;

    public DialogType_12(Context context) {
        super(context);
    }

    @Override
    public void initDialog() {
        View views = LayoutInflater.from(mContext).inflate(R.layout.commom_dialog_recipe_type_12_self, null);
        mTitleTv = views.findViewById(R.id.common_dialog_title_text);
        mCancelTv = views.findViewById(R.id.common_dialog_cancel_btn);
        mOkTv = views.findViewById(R.id.common_dialog_ok_btn);
        mContxt = views.findViewById(R.id.common_dialog_content_text);
        createDialog(views);
    }

    @Override
    public void setCancelBtn(CharSequence text, View.OnClickListener listener) {
        // mCancelTv was found in initDialog during construction, so these setters work any time
        // after new.
        mCancelTv.setText(text);
        setOnCancelClickListener(listener);
    }

    @Override
    public void setCancelBtn(int resId, View.OnClickListener listener) {
        mCancelTv.setText(resId);
        setOnCancelClickListener(listener);
    }

    @Override
    public void setOkBtn(CharSequence text, View.OnClickListener listener) {
        mOkTv.setText(text);
        setOnOkClickListener(listener);
    }

    @Override
    public void setOkBtn(int resId, View.OnClickListener listener) {
        mOkTv.setText(resId);
        setOnOkClickListener(listener);
    }

    @Override
    public void setContentText(CharSequence text) {
        // super keeps mContent for the base, then the view shows the same text.
        super.setContentText(text);
        mContxt.setText(text);
    }

    @Override
    public void setContentText(int resId) {
        super.setContentText(resId);
        mContxt.setText(resId);
    }

    @Override
    public void bindAllListeners() {
        mCancelTv.setOnClickListener(this::onCancelClick);
        // OK closes only when no listener was given; cancel always closes after its listener.
        mOkTv.setOnClickListener(this::onOkClick);
    }
}
