/*
 * Version-download dialog with its own layout. initDialog inflates the layout, finds the progress
 * bar and the version, update and close views, makes the close icon dismiss the dialog, and passes
 * the root to the inherited createDialog. Progress updates go to both the base class and the
 * progress bar. The text setters fill the title, version and bottom text views.
 */
package com.valmebex.roki.ui.dialog.type;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.dialog.BaseDialog;
import com.valmebex.roki.ui.dialog.CoreDialog;

public class DialogDownNewVersionV5 extends DialogDownNewVersion {

    private ProgressBar progressBar;
    private TextView tv_version,tv_update;
    private ImageView ivClose;
    private TextView mContentText;
    private View rootView;

    public DialogDownNewVersionV5(Context context) {
        super(context);
    }

    @Override
    public void initDialog() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_down_new_version_v5,null);
        tv_update = rootView.findViewById(R.id.tv_update);
        mTitleTv = rootView.findViewById(R.id.common_dialog_title_text);
        tv_version = rootView.findViewById(R.id.tv_version);
        mContentText = rootView.findViewById(R.id.tv_content_text);
        progressBar = rootView.findViewById(R.id.progress);
        ivClose = rootView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(view -> {
            dismiss();
        });
        createDialog(rootView);
    }

    @Override
    public void setProgress(int progress) {
        // The base class receives the value first, then the bar shown in this layout is moved to
        // it.
        super.setProgress(progress);
        progressBar.setProgress(progress);
    }

    public ProgressBar getProgressBar(){
        return progressBar;
    }

    @Override
    public void setTitleText(int text) {
        mTitleTv.setText(text);
    }

    @Override
    public void setContentText(int text) {
    }

    @Override
    public void setContentText(CharSequence text) {
        // Content text is shown in tv_version; the int overload above does nothing.
        tv_version.setText(text);
    }

    public void setBottomDescribe(CharSequence text){
        tv_update.setText(text);
    }

    /**
     * Takes a boxed Boolean, so passing null throws on unboxing; GONE also frees the icon's space
     * in the layout.
     */
    public void setCloseViewState(Boolean show){
        ivClose.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public CoreDialog getCoreDialog() {
        return mDialog;
    }

    @Override
    public void bindAllListeners() {

    }
}
