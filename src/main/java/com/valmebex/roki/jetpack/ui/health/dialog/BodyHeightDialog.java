/*
 * Shows a bottom-anchored height picker built on a RulerView and reports a whole-number choice.
 * The int result starts at the constructor value and is replaced each time the ruler reports a
 * settled position. The complete button hands result to the PickListener, if one is set, and then
 * dismisses. Cancel dismisses without any callback.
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
 * 身高选择器
 */
public class BodyHeightDialog extends BaseDialog {

    /**
     * Optional; when null, the complete button only dismisses the dialog.
     */
    private PickListener listener;
    private RulerView rulerView;
    //结果值，利于方便管理
    private int result;

    public BodyHeightDialog(Context context, int currentNumb) {
        super(context);
        init(context, currentNumb);
    }

    protected void init(Context context, int currentNumb) {
        setContentView(R.layout.dialog_body_param);
        setCanceledOnTouchOutside(true);
        setGravity(Gravity.BOTTOM);

        // Full screen width is applied only for an Activity context; any other context keeps
        // BaseDialog's own width.
        if (context instanceof Activity) {
            int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            this.setWidth(screenWidth);
        }
        rulerView = findViewById(R.id.ruler_view);
        this.result = currentNumb;
        // The ruler works in the stored unit (cm), so 175 is shown as 175.0.
        float firstScale = (float) currentNumb;
        rulerView.setFirstScale(firstScale);
        rulerView.setScaleNumColor(ContextCompat.getColor(context, R.color.ruler_line_scale_numb_Color));
        rulerView.setSmallScaleColor(ContextCompat.getColor(context, R.color.ruler_line_scale_small_Color));
        rulerView.setMidScaleColor(ContextCompat.getColor(context, R.color.ruler_line_scale_middle_Color));
        rulerView.setOnChooseResulterListener(new RulerView.OnChooseResulterListener() {
            // Positions reported while scrolling are ignored; result changes only in onEndResult.
            @Override
            public void onScrollResult(String currentScale) {

            }

            @Override
            public void onEndResult(String endScale, float endNumber) {
                // The cast drops the fraction toward zero, so an end value of 172.8 becomes 172.
                result = (int) endNumber;
            }

        });
        findViewById(R.id.btn_complete).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    /**
     * Widens the int result to float, so 172 is returned as 172.0.
     */
    public float getCurValue() {
        return result;
    }

    /**
     * Posting to the view lets the ruler scroll to the position after it has been laid out. The
     * value is used as is, as in init.
     */
    public void setFirstScale() {
        if (rulerView != null) {
            rulerView.post(() -> rulerView.setFirstScale((float) result));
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
                // Passes the last settled ruler value, or the constructor value if the ruler never
                // reported one.
                listener.onConfirm(result);
            }
            dismiss();
        }
    }

    public interface PickListener {
        void onConfirm(int value);
    }
}
