/*
 * Shows the smart pot's bottom dialogs on the dialog it shares with DialogUtils: one to finish a
 * curve record, and one to pick the stove's left or right head. setStatus keeps the latest Stove,
 * and the head dialog labels each head from it as idle or working. The labels refresh when a new
 * status arrives while the dialog is open.
 */
package com.valmebex.roki.ui.activity3.device.base.other;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.roki.R;

/** Bottom dialogs of the smart pot with a stove: finish the curve record, choose the bound head. */
public class PotDialogUtils extends DialogUtils {

    /**
     * Latest stove from setStatus; until the first call it is null and the head labels keep their
     * layout text.
     */
    private Stove stove;

    public PotDialogUtils(Activity activity) {
        super(activity);
    }

    /**
     * Same layout step as the parent's, repeated here because the one in DialogUtils is private.
     */
    private void bottom(int layout) {
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
    }

    public void finishRecord(View.OnClickListener onClickListener) {
        bottom(R.layout.dialog_pot_finish_record);
        dialog.findViewById(R.id.btn_finish).setOnClickListener(v -> {
            onClickListener.onClick(v);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /** The stove whose heads the selection shows; refreshes an open selection. */
    public void setStatus(Stove stove) {
        this.stove = stove;
        // The open dialog may hold another layout; showHeadStates then finds no head views and
        // does nothing.
        if (dialog.isShowing()) showHeadStates();
    }

    /** Left/right head choice; the tapped view carries the head index (0 left, 1 right) as its tag. */
    public void stoveHeadSelect(View.OnClickListener onClickListener) {
        bottom(R.layout.dialog_pot_choice_head);
        View complete = dialog.findViewById(R.id.btn_complete);
        // The head choice needs no confirm button, since a tap on a side both answers and closes.
        if (complete != null) complete.setVisibility(View.GONE);
        View left = dialog.findViewById(R.id.ll_choice_left);
        View right = dialog.findViewById(R.id.ll_choice_right);
        left.setTag(0);
        right.setTag(1);
        View.OnClickListener choose = v -> {
            onClickListener.onClick(v);
            dialog.dismiss();
        };
        left.setOnClickListener(choose);
        right.setOnClickListener(choose);
        showHeadStates();
        dialog.show();
    }

    private void showHeadStates() {
        TextView leftState = dialog.findViewById(R.id.tv_left_head_state);
        TextView rightState = dialog.findViewById(R.id.tv_right_head_state);
        if (stove == null || leftState == null || rightState == null) return;
        // A status above 0 adds the working line: leftHead.status 1 gives 左灶 over 工作中, and 0 gives
        // 左灶 alone.
        leftState.setText(stove.leftHead.status > 0 ? "左灶\n工作中" : "左灶");
        rightState.setText(stove.rightHead.status > 0 ? "右灶\n工作中" : "右灶");
    }
}
