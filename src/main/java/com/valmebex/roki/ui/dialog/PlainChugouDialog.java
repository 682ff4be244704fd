/*
 * Shows a bottom-aligned message dialog with a title, an optional second message, a confirm button
 * and an optional cancel button. Each constructor records texts or string resource ids, then calls
 * init, which inflates the layout, fills the views and routes both buttons to onClick. Confirm
 * notifies the listener from setListener and then dismisses; cancel only dismisses.
 */
package com.valmebex.roki.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valmebex.roki.R;

public class PlainChugouDialog extends com.valmebex.base.BaseDialog {
    private String textContent;
    private String textMsg;
    /**
     * Title resource id; 0 means none, and it is used only when textContent is null.
     */
    private int textResId;
    private int btnResId;
    /**
     * A value of 0 makes init hide the cancel button.
     */
    private int cancelBtnResId;
    private PickListener listener;

    /**
     * The only constructor that sets the second message: msg becomes the title and msgsan the
     * tv_message text.
     */
    public PlainChugouDialog(Context context, String msg, String msgsan, int resIdConfirm, int resIdCancel) {
        super(context);
        this.textResId = 0;
        this.textContent = msg;
        this.textMsg = msgsan;
        this.btnResId = resIdConfirm;
        this.cancelBtnResId = resIdCancel;
        this.init(context);
    }

    /**
     * Sets no cancel id, so init hides the cancel button.
     */
    public PlainChugouDialog(Context context, int msgResId, int resIdConfirm) {
        super(context);
        this.cancelBtnResId = 0;
        this.textResId = msgResId;
        this.btnResId = resIdConfirm;
        this.init(context);
    }

    public PlainChugouDialog(Context context, int msgResId, int resIdConfirm, int resIdCancel) {
        super(context);
        this.textResId = msgResId;
        this.btnResId = resIdConfirm;
        this.cancelBtnResId = resIdCancel;
        this.init(context);
    }

    protected void init(Context context) {
        this.setContentView(R.layout.dialog_chugou_message);
        this.setCanceledOnTouchOutside(true);
        this.setGravity(Gravity.BOTTOM);
        // Stretches the dialog to the display width only for an Activity context; other contexts
        // keep the default width.
        if(context instanceof Activity) {
            Activity act = (Activity)context;
            this.setWidth(act.getWindowManager().getDefaultDisplay().getWidth());
        }

        TextView chugouTextView = (TextView)this.findViewById(R.id.tv_title);
        // A string title wins over a resource id; with neither, the layout's own title text stays.
        if(this.textContent != null) {
            chugouTextView.setText(this.textContent);
        } else if(this.textResId != 0) {
            chugouTextView.setText(this.textResId);
        }

        TextView chugouTextViewSan = (TextView)this.findViewById(R.id.tv_message);
        if(this.textMsg != null) {
            chugouTextViewSan.setText(this.textMsg);
        }

        // A button id of 0 keeps the layout's label.
        if(this.btnResId != 0) {
            Button lv_dev = (Button)this.findViewById(R.id.btn_complete);
            lv_dev.setText(this.btnResId);
        }

        if(this.cancelBtnResId != 0) {
            Button lv_cancel = (Button)this.findViewById(R.id.btn_cancel);
            lv_cancel.setText(this.cancelBtnResId);
        } else {
            ((Button)this.findViewById(R.id.btn_cancel)).setVisibility(View.GONE);
        }

        // Both buttons go to this dialog's onClick; the cancel listener is attached even when the
        // button is hidden.
        this.findViewById(R.id.btn_complete).setOnClickListener(this);
        this.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    public void setListener(PickListener listener) {
        this.listener = listener;
    }

    /**
     * Confirm calls the listener before dismissing, so a listener set at any time before the click
     * is still reached.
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
