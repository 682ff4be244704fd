/*
 * Dialog anchored to the bottom of the screen that hosts a numeric keyboard layout and can be
 * dismissed by tapping outside it. The constructor calls init, which sets the content, gravity and
 * width. Clicks on the cancel, confirm and keyboard views all close the dialog.
 */
package com.valmebex.roki.jetpack.ui.health.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.valmebex.base.BaseDialog;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.KeyboardView;

public class EnergyCalculatorDialog extends BaseDialog {

    public EnergyCalculatorDialog(Context context) {
        super(context);
        init(context);
    }

    protected void init(Context context) {
        setContentView(R.layout.dialog_energy_calculator);

        setCanceledOnTouchOutside(true);
        setGravity(Gravity.BOTTOM);
        // The width is set to the display width only when the context is an Activity. Otherwise no
        // width is set here.
        if(context instanceof Activity){
            Activity activity = (Activity) context;
            setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        }


        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnergyCalculatorDialog.this.onClick(v);
            }
        };
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        findViewById(R.id.tv_confirm).setOnClickListener(clickListener);

        KeyboardView keyboardView = (KeyboardView) findViewById(R.id.kb_keyboard);
        keyboardView.setOnKeyboardClickListener(new KeyboardView.OnKeyboardClickListener() {
            @Override
            public void onKeyClick(String key) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Cancel, confirm and the keyboard view all dismiss the dialog the same way, and no
        // entered value is read or passed on.
        int resId = v.getId();
        if(resId == R.id.tv_cancel){
            dismiss();
            return;
        }else if(resId == R.id.tv_confirm){
            dismiss();
            return;
        }else if(resId == R.id.kb_keyboard){
            dismiss();
            return;
        }
    }
}
