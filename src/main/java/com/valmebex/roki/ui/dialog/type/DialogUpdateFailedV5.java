/*
 * Bottom-positioned dialog with a title, message, OK and cancel buttons, following the
 * `BaseDialog` lifecycle. `initDialog` inflates the layout, stores the views (the title in the
 * inherited `mTitleTv`) and creates the `CoreDialog` once. `bindAllListeners` routes the two
 * buttons to the base `onOkClick` and `onCancelClick`. Each text setter writes directly to a view
 * found in `initDialog`, so `initDialog` must run before any setter. Each button setter also
 * registers that button's listener with the base class.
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

public class DialogUpdateFailedV5  extends BaseDialog {
    private TextView mTvCancel;
    private TextView mTvOk;
    private TextView mContentText;
    private View rootView;

    public DialogUpdateFailedV5(Context context) {
        super(context);
    }

    @Override
    public void initDialog() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.common_dialog_update_failed_v5, null);
        // `mTitleTv` is the inherited title field, so the base class's own title handling works on
        // this layout's title.
        mTitleTv = rootView.findViewById(R.id.tv_title);
        mContentText = rootView.findViewById(R.id.tv_content_text);
        mTvOk = rootView.findViewById(R.id.tv_ok_btn);
        mTvCancel = rootView.findViewById(R.id.tv_cancel_btn);
        // Views are captured before `createDialog`, which builds the window only when `mDialog` is
        // still null.
        createDialog(rootView);
    }

    @Override
    public void bindAllListeners() {
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons defer to the base handlers, so the listeners stored through
                // `setOkBtn` and `setCancelBtn` decide what each tap does.
                onOkClick(v);
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick(v);
            }
        });
    }
    @Override
    public void setTitleText(int titleText){
        mTitleTv.setText(titleText);
    }
    @Override
    public void setTitleText(CharSequence titleText){
        mTitleTv.setText(titleText);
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
    public void setCancelBtn(int textId, View.OnClickListener l) {
        // Sets the label and stores the listener in one call; calling it again replaces the
        // earlier listener.
        mTvCancel.setText(textId);
        setOnCancelClickListener(l);
    }

    @Override
    public void setCancelBtn(CharSequence text, View.OnClickListener l) {
        mTvCancel.setText(text);
        setOnCancelClickListener(l);
    }

    @Override
    public CoreDialog getCoreDialog() {
        return mDialog;
    }


    @Override
    protected void createDialog(View view) {
        if (mDialog == null) {
            // Same bottom-anchored `CoreDialog` setup as the completion dialog, with zero offsets.
            mDialog = new CoreDialog(mContext, R.style.Dialog_Microwave_professtion_bottom, view, true);
            mDialog.setPosition(Gravity.BOTTOM, 0, 0);
        }
    }
}
