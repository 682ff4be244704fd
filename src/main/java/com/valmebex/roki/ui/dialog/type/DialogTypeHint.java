/*
 * Hint dialog with a title, a body text and a single OK control that closes the dialog by default.
 * initDialog inflates the layout, keeps the three text views and passes the root view to
 * createBottomDialog; every setter uses those views, so it must run first. bindAllListeners does
 * nothing here, so the OK button keeps its dismiss handler unless a setOkBtn overload with a
 * listener replaces it.
 */
package com.valmebex.roki.ui.dialog.type;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.dialog.BaseDialog;
import com.valmebex.roki.ui.dialog.CoreDialog;

public class DialogTypeHint extends BaseDialog {
    private TextView mContentTv;
    private TextView mOkTv;
    private View rootView;

    public DialogTypeHint(Context context) {
        super(context);
    }


    @Override
    public void initDialog() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_descaling_hint, null);
        mTitleTv = rootView.findViewById(R.id.tv_title);
        mContentTv = rootView.findViewById(R.id.tv_content);
        mOkTv = rootView.findViewById(R.id.tv_sure);
        // Default OK behaviour is to close the dialog; the listener-taking setOkBtn overloads
        // replace this handler outright.
        mOkTv.setOnClickListener(v -> dismiss());
        createBottomDialog(rootView);
    }


    @Override
    public void bindAllListeners() {

    }

    @Override
    public void setTitle(int resId) {
        mTitleTv.setText(resId);
    }

    /**
     * Changes only the label, so a tap still dismisses.
     */
    public void setOkBtn(CharSequence text) {
        mOkTv.setText(text);
    }

    public void setOkBtn(int resId) {
        mOkTv.setText(resId);
    }

    @Override
    public void setTitle(CharSequence text) {
        mTitleTv.setText(text);
    }

    @Override
    public void setContentText(int resId) {
        mContentTv.setText(resId);
    }

    @Override
    public void setContentText(CharSequence text) {
        mContentTv.setText(text);
    }

    @Override
    public void setOkBtn(int resId, View.OnClickListener listener) {
        mOkTv.setText(resId);
        mOkTv.setOnClickListener(listener);
    }

    @Override
    public void setOkBtn(CharSequence text, View.OnClickListener listener) {
        mOkTv.setText(text);
        mOkTv.setOnClickListener(listener);
    }

    @Override
    public CoreDialog getCoreDialog() {
        return mDialog;
    }
}
