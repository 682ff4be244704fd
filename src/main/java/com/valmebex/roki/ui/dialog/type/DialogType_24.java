/*
 * Centered dialog with a content text and two Button widgets, inflated from the type-24 recipe
 * layout. initDialog looks up the views, casting the two button ids to Button, and creates a
 * CoreDialog only when the base class has none. Button setters change the label and hand the
 * listener to the base class, while bindAllListeners makes taps call onCancelClick and onOkClick.
 * Content setters update the base class and then this layout's text view, so each setter depends
 * on initDialog having run.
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

public class DialogType_24 extends BaseDialog {

    private Button mCancelTv, mOkTv;
    protected TextView mContxt;

    public DialogType_24(Context context) {
        super(context);
    }

    @Override
    public void initDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_dialog_recipe_type_24, null);
        // These casts need the layout's views at these ids to be Button or a subclass; any other
        // widget there throws ClassCastException.
        mCancelTv = (Button) view.findViewById(R.id.common_dialog_cancel_btn);
        mOkTv = (Button) view.findViewById(R.id.common_dialog_ok_btn);
        mContxt = (TextView) view.findViewById(R.id.common_dialog_content_text);
        // Creation is skipped when a dialog already exists, so a second call reuses it, centered
        // with zero offsets.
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

        // Each Button click is forwarded to the matching base class hook.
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
