/*
 * Shows a bottom hint dialog whose layout plays an animated drawable, which Glide loads into
 * iv_gif, and then disables cancelling. The dialog has no buttons, so bindAllListeners is empty
 * and closing it is left to the code that shows it.
 */
package com.valmebex.roki.ui.dialog.type;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.dialog.BaseDialog;
import com.valmebex.roki.ui.dialog.CoreDialog;

public class DialogTypeDeodorize extends BaseDialog {
    private View rootView;
    public DialogTypeDeodorize(Context context) {
        super(context);
    }

    @Override
    public void initDialog() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_deodorize_open_door_hint, null);
        ImageView ivGif = (ImageView) rootView.findViewById(R.id.iv_gif);
        Glide.with(mContext).load(R.drawable.gif_deodorize).into(ivGif);
        createBottomDialog(rootView);
        setCancelable(false);
    }

    @Override
    public CoreDialog getCoreDialog() {
        return mDialog;
    }

    @Override
    public void bindAllListeners() {

    }
}
