/*
 * Shows a full-width dialog pinned to the bottom of the screen. Its title, message and button
 * labels come from a BottomMessageDialogBean, and the button the user picks is reported to a
 * DialogUtils.OnSelectListener. It relies on the dialog and activity fields of the DialogUtils
 * base class.
 */
package com.valmebex.roki.ui.activity3.device.fan.other;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;

public class FanDialogHelper extends DialogUtils {

    public FanDialogHelper(Activity activity) {
        super(activity);
    }

    /**
     * 底部消息框
     */
    public void bottomMessageDialog(BottomMessageDialogBean bean, final OnSelectListener onSelectListener) {
        dialog.setContentView(R.layout.dialog_bottom_message);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        // The width is set to the display width in pixels, so the dialog spans the whole screen.
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());

        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_message = dialog.findViewById(R.id.tv_message);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        Button btn_complete = dialog.findViewById(R.id.btn_complete);

        // Null or empty strings are skipped and the text from dialog_bottom_message stays.
        // showCancelBtn is not read here, so both buttons stay as the layout defines them.
        if (!TextUtils.isEmpty(bean.titleStr)) {
            tv_title.setText(bean.titleStr);
        }
        if (!TextUtils.isEmpty(bean.messageStr)) {
            tv_message.setText(bean.messageStr);
        }

        if (!TextUtils.isEmpty(bean.cancelBtnStr)) {
            btn_cancel.setText(bean.cancelBtnStr);
        }
        if (!TextUtils.isEmpty(bean.completeBtnStr)) {
            btn_complete.setText(bean.completeBtnStr);
        }
        dialog.show();
        // The click listener is attached after show(). Cancel notifies the listener and then
        // dismisses, while complete dismisses first and then notifies.
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_cancel) {
                    onSelectListener.onCancal();
                    dialog.dismiss();
                } else if (v.getId() == R.id.btn_complete) {
                    dialog.dismiss();
                    onSelectListener.onComplete();
                }
            }
        }, new int[]{R.id.btn_cancel, R.id.btn_complete});
    }

}
