/*
 * Builds a single-button form of the common dialog. initDialog inflates the recipe-type layout,
 * caches its title, content and button views, hides the OK button and passes the view to
 * createDialog. The setters put labels on the cached buttons and store listeners in the base
 * class. bindAllListeners sends clicks on each button to the base onCancelClick or onOkClick
 * hooks. The setters read the cached views, so initDialog must run before any of them.
 */
package com.valmebex.roki.ui.dialog.type;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.dialog.BaseDialog;

public class DialogType_13 extends BaseDialog {
    private TextView mCancelTv,mContxt,mOkTv;


    public DialogType_13(Context context) {
        super(context);
    }

    @Override
    public void initDialog() {
        View views = LayoutInflater.from(mContext).inflate(R.layout.commom_dialog_recipe_type_12_self, null);
        mTitleTv = (TextView) views.findViewById(R.id.common_dialog_title_text);
        mCancelTv = (TextView)views.findViewById(R.id.common_dialog_cancel_btn);
        mOkTv = (TextView)views.findViewById(R.id.common_dialog_ok_btn);
        mContxt = (TextView)views.findViewById(R.id.common_dialog_content_text);
        // With the OK button GONE only cancel is visible; setOkBtn still sets its text and
        // listener, but nothing in this class shows the button again.
        mOkTv.setVisibility(View.GONE);
        createDialog(views);
    }

    @Override
    public void setCancelBtn(CharSequence text, View.OnClickListener listener){
        mCancelTv.setText(text);
        setOnCancelClickListener(listener);
    }
    @Override
    public void setCancelBtn(int titleRes, View.OnClickListener listener) {
        mCancelTv.setText(titleRes);
        setOnCancelClickListener(listener);
    }

    @Override
    public void setOkBtn(int titleRes, View.OnClickListener listener) {
        mOkTv.setText(titleRes);
        setOnOkClickListener(listener);

    }

    @Override
    public void setOkBtn(CharSequence text, View.OnClickListener listener){
        mOkTv.setText(text);
        setOnOkClickListener(listener);
    }

    @Override
    public void bindAllListeners() {

         mCancelTv.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view){
                 onCancelClick(view);
             }
         });
        mOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                onOkClick(view);
            }
        });
    }

    @Override
    public void setContentText(int resId) {
        // The base class records the content first, then the same string resource is shown in this
        // layout's content view.
        super.setContentText(resId);
        mContxt.setText(resId);
    }
}
