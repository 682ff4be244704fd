/*
 * Shows a caller-supplied view as a dialog whose window width is capped at the smaller of the
 * screen width and 500dp, with wrap-content height. onCreate sets the content view and that cap,
 * then registers a global layout listener that restores the cap whenever the window width differs
 * from it. show only proceeds when the context is an Activity that is not finishing, and
 * exceptions from showing or dismissing are caught rather than propagated.
 */
package com.valmebex.roki.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.SizeUtils;
import com.valmebex.roki.utils.suspendedball.SystemUtils;

public class CoreDialog extends Dialog {

    private Context mContext = null;
    private View mView;
    private final boolean mNonActivityLevelDialog;
    private Window mWindow = null;
    /**
     * Defaults to true, so only the four-argument constructor given false stops outside taps from
     * cancelling the dialog.
     */
    private boolean isTouchToDismiss = true;

    public CoreDialog(Context context, int theme, View view) {
        super(context, theme);
        mNonActivityLevelDialog = false; // activity级别的
        this.mView = view;
        mWindow = getWindow();
        mContext = context;
    }

    public CoreDialog(Context context, int theme, View view,
                      boolean touchToDismiss) {
        super(context, theme);
        mNonActivityLevelDialog = false; // activity级别的
        this.mContext = context;
        this.mView = view;
        mWindow = getWindow();
        isTouchToDismiss = touchToDismiss;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);

        if (mWindow != null) {
            // For example, a 1080-pixel-wide screen at density 3 turns 500dp into 1500 pixels, so
            // the width becomes 1080.
            int width = Math.min(SystemUtils.getScreenWidth(mContext), SizeUtils.dp2px(500));
            mWindow.setLayout(width,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }

        addLayoutChangeListener();

        if (!isTouchToDismiss) {
            setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Called from onCreate after setContentView, so mView is already the content view; any
     * exception while registering is ignored.
     */
    private void addLayoutChangeListener() {
        try {
            // Reapplies the width cap when a later layout change has reset the window size.
            mView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                if (mWindow != null && mWindow.getAttributes().width != Math.min(SystemUtils.getScreenWidth(mContext), SizeUtils.dp2px(500))) {
                    int width = Math.min(SystemUtils.getScreenWidth(mContext), SizeUtils.dp2px(500));
                    mWindow.setLayout(width,
                            WindowManager.LayoutParams.WRAP_CONTENT);
                }
            });

        } catch (Exception e) {
        }
    }

    public void setPosition(int gravity, int x, int y) {
        // The x and y offsets are measured from the edges chosen by gravity, as
        // WindowManager.LayoutParams defines them.
        WindowManager.LayoutParams layoutParams = mWindow.getAttributes();
        layoutParams.x = x;
        layoutParams.y = y;
        layoutParams.gravity = gravity;
        mWindow.setAttributes(layoutParams);
    }

    public void setAnimation(int resId) {
        mWindow.setWindowAnimations(resId);
    }

    @Override
    public void show() {
        if (!isActivityValid()) {
            return;
        }

        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Returns false for a null or non-Activity context as well, so show never displays such a
     * dialog.
     */
    private boolean isActivityValid() {
        boolean valid = true;
        if (mContext != null && mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                valid = false;
            }
        } else {
            valid = false;
        }
        return valid;
    }

}
