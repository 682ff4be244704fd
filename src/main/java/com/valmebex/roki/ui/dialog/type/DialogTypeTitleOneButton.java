/*
 * Bottom dialog with a title, a body text and one cancel-style button. initDialog inflates the
 * one-button layout, passes it to createBottomDialog and makes the button dismiss the dialog.
 * bindAllListeners instead points the same button at onCancelClick, so whichever of the two runs
 * last decides what a tap does. Title and content setters call the base class first and then write
 * into this layout's own views, which exist only after initDialog.
 */
package com.valmebex.roki.ui.dialog.type;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.dialog.BaseDialog;

public class DialogTypeTitleOneButton extends BaseDialog {
    private TextView mCancelTv, common_dialog_title_text;

    protected TextView common_dialog_content_text;

    public DialogTypeTitleOneButton(Context context) {
        super(context);
    }

    @Override
    public void initDialog() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.common_dialog_layout_one_button, null);
        mCancelTv = (TextView) view.findViewById(R.id.common_dialog_cancel_btn);
        common_dialog_title_text = (TextView) view.findViewById(R.id.common_dialog_title_text);
        common_dialog_content_text = (TextView) view.findViewById(R.id.common_dialog_content_text);
        createBottomDialog(view);
        // A view holds a single click listener, so a later bindAllListeners call replaces this
        // dismiss handler with the onCancelClick forwarder.
        mCancelTv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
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
    public void bindAllListeners() {
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancelClick(view);
            }
        });
    }

    @Override
    public void setTitleText(int resId) {
        // Passes the title to the base class's setTitle before showing it in this layout.
        super.setTitle(resId);
        common_dialog_title_text.setText(resId);
    }

    @Override
    public void setTitleText(CharSequence text) {
        super.setTitle(text);
        // An empty title hides the title view (GONE), so it takes up no space; a null text throws
        // at toString().
        if (text.toString().isEmpty()) {
            common_dialog_title_text.setVisibility(View.GONE);
        }
        common_dialog_title_text.setText(text);

    }

    @Override
    public void setContentText(int resId) {
        super.setContentText(resId);
        common_dialog_content_text.setText(resId);
    }

    @Override
    public void setContentText(CharSequence text) {
        super.setContentText(text);
        common_dialog_content_text.setText(text);
    }
}
