/*
 * Builds the hood-kit dialogs on top of the shared dialog helper, using its inherited dialog and
 * activity fields. centerMessageDialog shows a centred card listing the models supported for one
 * device type. bottomMessageDialog overrides the base version with a full-width bottom sheet whose
 * texts come from a bean and whose two buttons report to a listener. Each method sets the content
 * view first, then finds the child views, fills them, shows the dialog and wires its clicks.
 */
package com.valmebex.roki.ui.activity3.device.hidkit.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmebex.roki.R;
import com.valmebex.roki.model.bean.FunctionSmartHomeParams;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;

public class HidKitDialogHelper extends DialogUtils {

    public HidKitDialogHelper(Activity activity) {
        super(activity);
    }

    public void centerMessageDialog(FunctionSmartHomeParams.DeviceVoicesBean devices){
        // The content view must be set before the findViewById calls below, because they search
        // this layout.
        dialog.setContentView(R.layout.dialog_hidkit_center_message);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.CENTER);
        ImageView imgCancel = dialog.findViewById(R.id.img_cancel);
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        TextView tvContent = dialog.findViewById(R.id.tv_content_text);

        // The title is the device name wrapped in fixed text, and the body is the dt string
        // exactly as given.
        tvTitle.setText("支持的" + devices.name + "型号");
        tvContent.setText(devices.dt);

        dialog.show();
        // The close icon only dismisses. Tapping outside also closes the card, because of
        // setCanceledOnTouchOutside above.
        imgCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    @Override
    public void bottomMessageDialog(BottomMessageDialogBean bean, OnSelectListener selectListener) {
        dialog.setContentView(R.layout.dialog_bottom_message);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        // Sets the width to the default display's width in pixels, so the sheet spans the screen.
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());

        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        TextView tvMessageContent = dialog.findViewById(R.id.tv_message);
        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        Button btnComplete = dialog.findViewById(R.id.btn_complete);

        // For each of the four strings, an empty or null value keeps that view's default text from
        // the layout.
        if (!TextUtils.isEmpty(bean.titleStr)) {
            tvTitle.setText(bean.titleStr);
        }

        if (!TextUtils.isEmpty(bean.messageStr)) {
            tvMessageContent.setText(bean.messageStr);
        }

        if (!TextUtils.isEmpty(bean.cancelBtnStr)) {
            btnCancel.setText(bean.cancelBtnStr);
        }

        if (!TextUtils.isEmpty(bean.completeBtnStr)) {
            btnComplete.setText(bean.completeBtnStr);
        }

        dialog.show();
        // A single listener is registered for both button ids and tells them apart by view id.
        // Cancel notifies the listener before dismissing, while complete dismisses first and then
        // notifies.
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btn_cancel) {
                    selectListener.onCancal();
                    dialog.dismiss();
                } else if (view.getId() == R.id.btn_complete) {
                    dialog.dismiss();
                    selectListener.onComplete();
                }
            }
        }, new int[]{R.id.btn_cancel, R.id.btn_complete});
    }
}
