/*
 * Bottom-positioned dialog with one message and one OK button, built on the `BaseDialog`
 * lifecycle. `initDialog` inflates the layout, keeps the text views and wraps the root in a
 * `CoreDialog`. `bindAllListeners` forwards OK taps to the base `onOkClick`. The setters write
 * text and store the OK listener, so they dereference views that exist only after `initDialog` has
 * run.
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

public class DialogUpdateCompletionV5 extends BaseDialog {

    private TextView mContentText;
    private TextView mTvOk;
    private  View rootView;

    public DialogUpdateCompletionV5(Context context) {
        super(context);
    }

    @Override
    public void initDialog() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.common_dialog_update_completion_v5, null);
        mContentText = rootView.findViewById(R.id.tv_content_text);
        mTvOk = rootView.findViewById(R.id.tv_ok_btn);
        // `createDialog` builds the `CoreDialog` only while `mDialog` is null, so repeated init
        // reuses the first window.
        createDialog(rootView);
    }

    @Override
    public void bindAllListeners() {

        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards to the base handler, which dispatches to whatever listener `setOkBtn`
                // stored.
                onOkClick(v);
            }
        });
    }

    @Override
    public void setContentText(int contentText) {
        mContentText.setText(contentText);

    }

    @Override
    public  void setContentText(CharSequence contentText){
        mContentText.setText(contentText);
    }


    @Override
    public void setOkBtn(CharSequence text, View.OnClickListener l) {
        mTvOk.setText(text);
        setOnOkClickListener(l);
    }

    @Override
    public void setOkBtn(int textId, View.OnClickListener l) {
        mTvOk.setText(textId);
        setOnOkClickListener(l);
    }

    @Override
    public void setCancelBtn(CharSequence text, View.OnClickListener l) {
        // This class keeps no cancel view of its own, so it leaves cancel handling to the base
        // class.
        super.setCancelBtn(text, l);
    }

    @Override
    public CoreDialog getCoreDialog() {
        return mDialog;
    }


    @Override
    protected void createDialog(View view) {
        if (mDialog == null) {
            // The boolean and style come from the base dialog setup; gravity `BOTTOM` with zero
            // offsets pins the window to the bottom edge.
            mDialog = new CoreDialog(mContext, R.style.Dialog_Microwave_professtion_bottom, view, true);
            mDialog.setPosition(Gravity.BOTTOM, 0, 0);
        }
    }
}
