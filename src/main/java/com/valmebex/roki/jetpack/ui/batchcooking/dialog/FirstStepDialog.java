/*
 * A full-width bottom sheet showing one FirstStep in full: recipe name, category·device type and
 * step description. The close icon is the only control wired to dismiss it. StepBannerAdapter
 * opens it when the user taps the expand span of a page's step text.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import com.valmebex.base.BaseDialog;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.batchcooking.bean.FirstStep;

public class FirstStepDialog extends BaseDialog {

    public FirstStepDialog(Activity activity, FirstStep step) {
        super(activity);
        init(activity, step);
    }

    /**
     * Reads step without a null check, so callers must pass a non-null FirstStep.
     */
    protected void init(Activity activity, FirstStep step){
        setContentView(R.layout.dialog_first_step);
        setGravity(Gravity.BOTTOM);
        setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        TextView tvRecipeName = findViewById(R.id.tv_first_recipe_name);
        TextView tvDevice = findViewById(R.id.tv_first_device);
        TextView tvStep = findViewById(R.id.tv_first_step);
        tvRecipeName.setText(step.getName());
        // Same "category·deviceType" format as the banner page, so the dialog matches the page it
        // was opened from.
        tvDevice.setText(step.getCategoryName() + "·" + step.getDeviceType());
        tvStep.setText(step.getStepDescription());
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }

    public interface CallBack {
        void onSure(boolean isAll);
    }
}
