/*
 * Shows a bottom-anchored confirmation dialog with a notice text and two buttons. Confirm calls
 * the registered PickListener and then dismisses, while cancel only dismisses. Each constructor
 * stores its text and button resources before calling init, which reads those fields to build the
 * view, so the fields must be assigned first. A resource id of 0 keeps the layout's own text.
 */
package com.valmebex.roki.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valmebex.base.BaseDialog;
import com.valmebex.roki.R;

public class MusicCloseDialog extends BaseDialog {

    /**
     * Stays null until setListener is called, which is why onClick checks it before use.
     */
    private PickListener listener;

    /**
     * 0 means no text resource was given, and it is ignored whenever textContent is non-null.
     */
    private int textResId;

    private String textContent;

    private int btnResId;

    /**
     * Remains 0 when the three-argument constructor is used, leaving the layout's cancel label
     * unchanged.
     */
    private int cancelBtnResId;

    public MusicCloseDialog(Context context, int textResId, int btnResId) {
        super(context);
        this.textResId = textResId;
        this.btnResId = btnResId;
        init(context);
    }

    public MusicCloseDialog(Context context, int textResId, int btnResId, int cancelBtnResId) {
        super(context);
        this.textResId = textResId;
        this.btnResId = btnResId;
        this.cancelBtnResId = cancelBtnResId;
        init(context);
    }

    public MusicCloseDialog(Context context, String textContent, int btnResId, int cancelBtnResId) {
        super(context);
        this.textContent = textContent;
        this.btnResId = btnResId;
        this.cancelBtnResId = cancelBtnResId;
        init(context);
    }


    /**
     * Runs once from each constructor, so the content view and button labels are fixed at
     * construction time.
     */
    protected void init(Context context) {
        setContentView(R.layout.dialog_music_close_text);
        setCanceledOnTouchOutside(true);
        setGravity(Gravity.BOTTOM);

        // The full-screen width is only applied for an Activity context, because a plain Context
        // offers no WindowManager here; otherwise the width set by BaseDialog is used.
        if (context instanceof Activity) {
            int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            setWidth(width);
        }

        // Literal text takes precedence over the text resource
        TextView txtNotice = (TextView) findViewById(R.id.txtNotice);
        if (null != textContent) {
            txtNotice.setText(textContent);
        } else {
            // With neither literal text nor a resource id, the notice keeps whatever text the
            // layout defines.
            if (textResId != 0) {
                txtNotice.setText(textResId);
            }
        }
        if (btnResId != 0) {
            Button btnComplete = (Button) findViewById(R.id.btn_complete);
            btnComplete.setText(btnResId);
        }
        if (cancelBtnResId != 0) {
            Button btnCancel = (Button) findViewById(R.id.btn_cancel);
            btnCancel.setText(cancelBtnResId);
        }

        // Both buttons get listeners even when their labels were left at the default, and each
        // click is routed to onClick below.
        findViewById(R.id.btn_complete).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);


    }


    public interface PickListener {
        void onConfirm();
    }

    /**
     * Passing null, or never calling this, makes confirm behave like cancel apart from the button
     * clicked.
     */
    public void setListener(MusicCloseDialog.PickListener listener) {
        this.listener = listener;
    }

    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_complete:
                // The callback runs before dismiss, so the listener still sees the dialog as
                // showing.
                if (null != listener) {
                    listener.onConfirm();
                }
                this.dismiss();
                break;
            // No callback fires on cancel, and a touch outside also closes the dialog without
            // calling the listener.
            case R.id.btn_cancel:
                this.dismiss();
                break;
        }
    }
}
