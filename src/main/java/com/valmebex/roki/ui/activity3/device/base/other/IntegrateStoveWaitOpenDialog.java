/*
 * Shows bottom wait dialogs while the user turns on a burner of an integrated stove, and runs a
 * callback once the stove reports that burner running. Unlike an event subscriber, this dialog is
 * fed by its caller: each status update must be passed to setStatus, which acts only while the
 * dialog is showing. Each wait method picks the mode (plain open, open right burner, or wait for
 * an occupied right burner to be turned off and on again), stores its callback and shows a layout.
 * setStatus then compares the new status with gear values captured when the wait began.
 */
package com.valmebex.roki.ui.activity3.device.base.other;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.valmebex.base.BaseDialog;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.common.util.DeviceUtils;
import com.valmebex.common.util.StoveCookUiHelper;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.pot.intelpot.OpenStoveTipsActivity;

public class IntegrateStoveWaitOpenDialog extends DialogUtils {
    private final BaseDialog dialog;
    /**
     * Set by stoveRightHeadOccupy and cleared by the other wait methods, so a later plain wait on
     * the same instance takes the unoccupied path.
     */
    private boolean isOccupy = false;//当前右灶是否占用状态
    private TurnOffToOpenRightHead turnOffToOpenRightHead;
    private OpenRightHead openRightHead;
    /**
     * Becomes true once an update shows the right burner's gear at 0 or below; the occupied path
     * needs this before a later positive gear counts as a reopen.
     */
    private boolean isTurnOff = false;
    private AbsIntegratedStove mStove;
    private StoveOpenHead stoveOpenHead;
    /**
     * Gear values captured at construction or by stoveHeadOpen and stoveHeadOpenNew; a burner
     * counts as newly opened only if its snapshot was 0.
     */
    private int leftHeadleve;
    private int rightHeadleve;


    /**
     * A null stove leaves mStove null and both snapshots at 0 until setStove or setStatus supplies
     * one.
     */
    public IntegrateStoveWaitOpenDialog(Activity activity, AbsIntegratedStove stove) {
        super(activity);
        this.activity = activity;
        this.dialog = new BaseDialog(activity);
        if (stove != null) {
            mStove = stove;
            leftHeadleve = stove.stove_gear;
            rightHeadleve = mStove.stove_gear2;
        }

    }

    public void setOccupy(boolean occupy) {
        isOccupy = occupy;
    }

    public void setStove(AbsIntegratedStove stove) {
        this.mStove = stove;
    }

    /**
     * Updates reaching a dialog that is not showing only replace the stored stove.
     */
    public void setStatus(AbsIntegratedStove p) {
        if (p == null) {
            return;
        }
        setStove(p);
        if (dialog.isShowing()) {
            // For these two models the left burner is checked first. Example: snapshot left gear
            // 0, then an update with stove_gear 2 and stove_powerState 4 calls stoveOpenHead(0)
            // and dismisses.
            if (DeviceUtils.is91iH5(p.getID()) || DeviceUtils.is81iH7(p.getID())) {
                if (leftHeadleve == 0 && mStove.stove_gear > 0 && p.stove_powerState == 4) {
                    if (stoveOpenHead != null) {
                        stoveOpenHead.stoveOpenHead(0);
                        stoveOpenHead = null;
                        dialog.dismiss();
                    }
                } else if (rightHeadleve == 0) {
                    if (mStove.stove_gear2 > 0) {
                        if (p.stove_powerState2 == 4) {
                            if (stoveOpenHead != null) {
                                stoveOpenHead.stoveOpenHead(1);
                                stoveOpenHead = null;
                                dialog.dismiss();
                            }
                        }
                    }
                }
            } else {
                // On other models the latch is set before the occupied check, so an off reading
                // and a later positive gear can come from separate updates.
                if (mStove.stove_gear2 <= 0) {
                    isTurnOff = true;
                }
                if (isOccupy) {//右灶情况1：被占用时
                    //刚开始是打开，后来关闭，重新打开右灶
                    if (isTurnOff && mStove.stove_gear2 > 0) {
                        turnOffToOpenRightHead.turnOffToOpenRight();//被占用的右灶关闭后重新打开
                        isTurnOff = false;
                        dialog.dismiss();
                    }
                } else {//右灶情况3：没有被占用时,去打开右灶后
                    //刚开始是关闭的没有被占用，打开后标志现在占用右灶
                    if (mStove.stove_gear2 > 0) {
                        if (p.stove_powerState2 == 4) {
                            if (stoveOpenHead != null) {
                                stoveOpenHead.stoveOpenHead(1);
                                stoveOpenHead = null;
                                dialog.dismiss();
                            }
                            // If both callbacks are set, both run on the same update; each is
                            // nulled so it runs at most once.
                            if (openRightHead != null) {
                                openRightHead.openRight();
                                openRightHead = null;
                                dialog.dismiss();
                            }
                        }
                    }

                }
            }


        }

    }


    /**
     * Uses the layout's own title; the overload below sets a title only when it is non-empty.
     */
    public void waitOpenRightHead(OpenRightHead openRightHead) {
        setOccupy(false);
        this.openRightHead = openRightHead;
        dialog.setContentView(R.layout.dialog_wait_stove_open);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        dialog.show();
    }

    public void waitOpenRightHead(String title, OpenRightHead openRightHead) {
        setOccupy(false);
        this.openRightHead = openRightHead;
        dialog.setContentView(R.layout.dialog_wait_stove_open);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        if (!title.isEmpty()) {
            tv_title.setText(title);
        }
        dialog.show();
    }

    /**
     * Clearing isTurnOff here means off readings seen before this wait started do not count toward
     * the reopen.
     */
    public void stoveRightHeadOccupy(String title, TurnOffToOpenRightHead turnOffToOpenRightHead) {
        setOccupy(true);
        isTurnOff = false;
        this.turnOffToOpenRightHead = turnOffToOpenRightHead;
        dialog.setContentView(R.layout.dialog_wait_stove_open);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        if (!title.isEmpty()) {
            tv_title.setText(title);
        }
        dialog.show();
    }

    /**
     * 等待打开炉头
     */
    public void stoveHeadOpen(String title, StoveOpenHead stoveOpenHead) {
        setOccupy(false);
        // Fresh snapshots make setStatus measure against the burner state at the start of this
        // wait.
        if (mStove != null) {
            leftHeadleve = mStove.stove_gear;
            rightHeadleve = mStove.stove_gear2;
        }
        this.stoveOpenHead = stoveOpenHead;
        dialog.setContentView(R.layout.dialog_wait_stove_open);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        if (!title.isEmpty()) {
            tv_title.setText(title);
        }
        dialog.show();
    }

    /**
     * 等待打开炉头（新样式）
     */
    public void stoveHeadOpenNew(String title, StoveOpenHead stoveOpenHead) {
        setOccupy(false);
        if (mStove != null) {
            leftHeadleve = mStove.stove_gear;
            rightHeadleve = mStove.stove_gear2;
        }
        this.stoveOpenHead = stoveOpenHead;
        dialog.setContentView(R.layout.dialog_wait_stove_open_new);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        ImageView imgTips = (ImageView) dialog.findViewById(R.id.img_tips);
        TextView tipsText = (TextView) dialog.findViewById(R.id.tv_tips_text);
        View.OnClickListener tipsClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startActivity(OpenStoveTipsActivity.class);
            }
        };
        imgTips.setOnClickListener(tipsClickListener);
        if (tipsText != null) {
            tipsText.setOnClickListener(tipsClickListener);
        }
        // 右灶 wins when the title names both sides; a null title is shown as an empty string with
        // nothing highlighted.
        String highlightText = title != null && title.contains("右灶") ? "右灶" : (title != null && title.contains("左灶") ? "左灶" : "");
        StoveCookUiHelper.applyHighlightTitle(tv_title, title != null ? title : "", highlightText);
        dialog.show();
    }

    /**
     * 炉头已打开
     */
    public interface StoveOpenHead {
        /**
         * The default does nothing; setStatus passes 0 for the left burner and 1 for the right.
         */
        default void stoveOpenHead(int head) {

        }
    }

    /**
     * 被占用的右灶关闭后重新打开
     */
    public interface TurnOffToOpenRightHead {
        /**
         * Called from the occupied path of setStatus once the right burner has gone off and then
         * back on.
         */
        default void turnOffToOpenRight() {

        }
    }

    /**
     * 打开右灶
     */
    public interface OpenRightHead {
        /**
         * Called once the right burner reports a positive gear and power state 4 while no
         * occupation is set.
         */
        default void openRight() {

        }
    }

}
