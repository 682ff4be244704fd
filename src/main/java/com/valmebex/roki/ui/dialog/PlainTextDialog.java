/*
 * Shows a bottom-aligned notice with one text, a confirm button and a cancel button. Constructors
 * store a string or resource id for the text plus button label ids, then call init to inflate the
 * layout, fill it and route both buttons to onClick. Confirm notifies the optional listener and
 * dismisses; cancel only dismisses.
 */
package com.valmebex.roki.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valmebex.roki.R;

public class PlainTextDialog extends com.valmebex.base.BaseDialog {
    private String textContent;
    /**
     * Message resource id, used only when textContent is null; 0 means none.
     */
    private int textResId;
    private int btnResId;
    private int cancelBtnResId;
    private PickListener listener;

    public PlainTextDialog(Context context, String msg, int resIdConfirm, int resIdCancel) {
        super(context);
        this.textResId = 0;
        this.textContent = msg;
        this.btnResId = resIdConfirm;
        this.cancelBtnResId = resIdCancel;
        this.init(context);
    }

    /**
     * Leaves the cancel id at 0, which here only keeps the layout's cancel label; the button stays
     * visible and still dismisses.
     */
    public PlainTextDialog(Context context, int msgResId, int resIdConfirm) {
        super(context);
        this.cancelBtnResId = 0;
        this.textResId = msgResId;
        this.btnResId = resIdConfirm;
        this.init(context);
    }

    public PlainTextDialog(Context context, int msgResId, int resIdConfirm, int resIdCancel) {
        super(context);
        this.textResId = msgResId;
        this.btnResId = resIdConfirm;
        this.cancelBtnResId = resIdCancel;
        this.init(context);
    }

    protected void init(Context context) {
        this.setContentView(R.layout.dialog_plain_text);
        this.setCanceledOnTouchOutside(true);
        this.setGravity(Gravity.BOTTOM);
        // Full display width is applied only when the context is an Activity.
        if(context instanceof Activity) {
            Activity act = (Activity)context;
            this.setWidth(act.getWindowManager().getDefaultDisplay().getWidth());
        }

        TextView tvNotice = (TextView)this.findViewById(R.id.txtNotice);
        // A string message takes precedence over the resource id; with neither, the layout text
        // stays.
        if(this.textContent != null) {
            tvNotice.setText(this.textContent);
        } else if(this.textResId != 0) {
            tvNotice.setText(this.textResId);
        }

        if(this.btnResId != 0) {
            Button lv_dev = (Button)this.findViewById(R.id.btn_complete);
            lv_dev.setText(this.btnResId);
        }

        if(this.cancelBtnResId != 0) {
            Button lv_cancel = (Button)this.findViewById(R.id.btn_cancel);
            lv_cancel.setText(this.cancelBtnResId);
        }

        // Listeners are set after all texts are filled, and both buttons share this dialog's
        // onClick.
        this.findViewById(R.id.btn_complete).setOnClickListener(this);
        this.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    public void setListener(PickListener listener) {
        this.listener = listener;
    }

    /**
     * Cancel only dismisses; confirm calls the listener first when one is set, then dismisses.
     */
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_cancel:
                this.dismiss();
                break;
            case R.id.btn_complete:
                if(this.listener != null) {
                    this.listener.onConfirm();
                }

                this.dismiss();
        }

    }

    public interface PickListener {
        void onConfirm();
    }
}
