/*
 * Shows a bottom-anchored weight picker built on a RulerView and keeps the choice as a float.
 * result starts at the constructor value and is overwritten whenever the ruler reports a settled
 * position. Complete passes result to the PickListener, if set, and then dismisses, while cancel
 * only dismisses.
 */
package com.valmebex.roki.jetpack.ui.health.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.valmebex.base.BaseDialog;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.RulerView;

/**
 * 体重选择器
 */
public class BodyWeightDialog extends BaseDialog {

    private PickListener listener;
    private RulerView rulerView;
    //当前数值
    private float result;

    public BodyWeightDialog(Context context, float currentNumb) {
        super(context);
        init(context, currentNumb);
    }

    protected void init(Context context, float currentNumb) {
        setContentView(R.layout.dialog_body_weight);
        setCanceledOnTouchOutside(true);
        setGravity(Gravity.BOTTOM);

        // Width follows the screen only when the context is an Activity.
        if (context instanceof Activity) {
            int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            this.setWidth(screenWidth);
        }

        rulerView = findViewById(R.id.ruler_view);
        // 当前体重
        rulerView.setFirstScale(currentNumb);
        rulerView.setScaleNumColor(ContextCompat.getColor(context, R.color.ruler_line_scale_numb_Color));
        rulerView.setSmallScaleColor(ContextCompat.getColor(context, R.color.ruler_line_scale_small_Color));
        rulerView.setMidScaleColor(ContextCompat.getColor(context, R.color.ruler_line_scale_middle_Color));
        // Seeded after the ruler is set up, so getCurValue and a confirm without scrolling both
        // return the constructor value.
        result = currentNumb;
        this.rulerView.setOnChooseResulterListener(new RulerView.OnChooseResulterListener() {
            // Only onEndResult updates result; intermediate scroll positions are dropped.
            @Override
            public void onScrollResult(String currentScale) {

            }

            @Override
            public void onEndResult(String endScale, float endNumber) {
                // The fraction is kept, unlike the height picker, so 62.5 stays 62.5.
                result = endNumber;
            }

        });
        findViewById(R.id.btn_complete).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    public float getCurValue() {
        return result;
    }

    /**
     * Deferred with post so the ruler has been laid out before it scrolls back to the current
     * result.
     */
    public void setFirstScale() {
        if (rulerView != null) {
            rulerView.post(() -> rulerView.setFirstScale(result));
        }
    }

    public void setListener(PickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_complete) {
            if (listener != null) {
                // The listener is optional; without one the dialog just closes.
                listener.onConfirm(result);
            }
            dismiss();
        }
    }

    public interface PickListener {
        void onConfirm(float value);
    }
}
