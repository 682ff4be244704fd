/*
 * Builds a bottom dialog announcing a new version. initDialog inflates the layout, looks up the
 * title, version, content and two button views, and hands the root to createDialog. The button
 * setters pass their listeners to the base class, and bindAllListeners routes each button's clicks
 * to onCancelClick or onOkClick. initDialog must have run before any setter, since the views are
 * null until then.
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

public class DialogDiscoverNewVersionV5 extends BaseDialog {

    private TextView tv_version;
    private TextView mContentText, mCancelBtn, mOkBtn;
    private View rootView;

    public DialogDiscoverNewVersionV5(Context context) {
        super(context);
    }

    @Override
    public void initDialog() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_discover_new_version_v5,null);
        mTitleTv = rootView.findViewById(R.id.common_dialog_title_text);
        tv_version = rootView.findViewById(R.id.tv_version);
        mContentText = rootView.findViewById(R.id.tv_content_text);
        mCancelBtn = rootView.findViewById(R.id.tv_cancel_btn);
        mOkBtn = rootView.findViewById(R.id.tv_ok_btn);

        createDialog(rootView);
    }

    @Override
    public void setTitleText(int text) {
        super.setTitleText(text);
        mTitleTv.setText(text);
    }

    /**
     * Text given as a CharSequence goes to tv_version, while the int overload above writes
     * mTitleTv.
     */
    @Override
    public void setTitleText(CharSequence text) {
        super.setTitleText(text);
        tv_version.setText(text);
    }

    /**
     * Only the base class receives this id; mContentText is left unchanged.
     */
    @Override
    public void setContentText(int text) {
        super.setContentText(text);

    }

    @Override
    public void setContentText(CharSequence text) {
        // The cast requires a String, so another CharSequence such as a Spanned throws
        // ClassCastException.
        String CONTENT = (String) text;
        // Each part ends with a line break, and all parts except the last keep their semicolon.
        // For example, "a;b;c" shows as the lines "a;", "b;" and "c" plus a final newline. Split
        // drops trailing empty parts, so "a;b;" gives only "a;" and "b", and an empty string gives
        // just a newline.
        String[] content = CONTENT.split(";");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < content.length; i++) {
            if(i < content.length - 1){
                sb.append(content[i]).append(";\n");
            } else {
                sb.append(content[i]).append("\n");
            }
            // Runs on every pass, so the view is rewritten with the growing text and ends up
            // holding the full result.
            mContentText.setText(sb.toString());
        }
    }

    @Override
    public void setCancelBtn(CharSequence txt, View.OnClickListener
            onClickListener) {
        mCancelBtn.setText(txt);
        setOnCancelClickListener(onClickListener);
    }

    @Override
    public void setCancelBtn(int txt, View.OnClickListener onClickListener) {
        mCancelBtn.setText(txt);
        setOnCancelClickListener(onClickListener);
    }

    @Override
    public void setOkBtn(int text, View.OnClickListener onClickListener) {
        mOkBtn.setText(text);
        setOnOkClickListener(onClickListener);
    }

    @Override
    public void setOkBtn(CharSequence txt, View.OnClickListener
            onClickListener) {
        mOkBtn.setText(txt);
        setOnOkClickListener(onClickListener);
    }

    @Override
    public void bindAllListeners() {
        mCancelBtn.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        onCancelClick(v);
                    }
                });
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onOkClick(v);
            }
        });

    }

    /**
     * Returns the bottom dialog built by createDialog.
     */
    @Override
    public CoreDialog getCoreDialog() {
        return mDialog;
    }

    /**
     * Because of the null check, only the first call builds the dialog; later calls with another
     * layout are ignored.
     */
    @Override
    protected void createDialog(View layout) {
        //创建Dialog
        if (mDialog == null) {
            mDialog = new CoreDialog(mContext, R.style.Dialog_Microwave_professtion_bottom,
                    layout, true);
            mDialog.setPosition(Gravity.BOTTOM, 0, 0);
        }
    }
}
