/*
 * Shows a bottom dialog with a title, content text, cancel and OK buttons, and an agreement link
 * that opens a web page through ActivityWebViewLauncher. initDialog inflates the layout and caches
 * its views. The setters then fill in text and pass listeners to the base class. bindAllListeners
 * routes the two button clicks to the base class's cancel and OK handlers.
 */
package com.valmebex.roki.ui.dialog.type;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elsaria.plat.Plat;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.dialog.BaseDialog;
import com.valmebex.roki.utils.ActivityWebViewLauncher;

public class DialogType_28 extends BaseDialog {

    private TextView mCancelTv;

    private TextView mOkTv;

    private TextView mContxt;

    private TextView tv_agreement;

    public DialogType_28(Context context) {
        super(context);
    }

    @Override
    public void initDialog() {

        // The layout is inflated with no parent, and every view field is read from this tree, so
        // the setters need initDialog to have run first or they hit a null field.
        View view = LayoutInflater.from(mContext).inflate(R.layout.commom_dialog_type_28_self, null);
        mTitleTv = (TextView) view.findViewById(R.id.common_dialog_title_text);
        mCancelTv = (TextView) view.findViewById(R.id.common_dialog_cancel_btn);
        mOkTv = (TextView) view.findViewById(R.id.common_dialog_ok_btn);
        mContxt = (TextView) view.findViewById(R.id.common_dialog_content_text);
        tv_agreement = (TextView) view.findViewById(R.id.tv_agreement);
        createBottomDialog(view);
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the class-wide url, so every instance opens the same page.
                ActivityWebViewLauncher.start(mContext, url);
            }
        });
    }
    /**
     * Built once when the class is initialized, so later changes to what getH5Url returns don't
     * reach it.
     */
    public static final String url = Plat.serverOpt.getH5Url() + "/uniapp/uniapp-h5/index.html#/pages/voicePrivacy/index";
    @Override
    public void setCancelBtn(CharSequence text, android.view.View.OnClickListener listener) {
        mCancelTv.setText(text);
        setOnCancelClickListener(listener);
    }

    @Override
    public void setCancelBtn(int textId, android.view.View.OnClickListener listener) {
        mCancelTv.setText(textId);
        setOnCancelClickListener(listener);
    }

    @Override
    public void setOkBtn(int textId, android.view.View.OnClickListener listener) {
        mOkTv.setText(textId);
        setOnOkClickListener(listener);
    }

    @Override
    public void setOkBtn(CharSequence text, android.view.View.OnClickListener listener) {
        mOkTv.setText(text);
        setOnOkClickListener(listener);
    }

    @Override
    public void bindAllListeners() {
        mCancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onCancelClick(v);
            }
        });

        mOkTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onOkClick(v);
            }
        });

    }

    /**
     * Unlike the CharSequence overload, this one also passes the id to the base class before
     * setting the local content view.
     */
    @Override
    public void setContentText(int textId) {
        super.setContentText(textId);
        mContxt.setText(textId);
    }

    @Override
    public void setContentText(CharSequence text) {
        mContxt.setText(text);
    }

}
