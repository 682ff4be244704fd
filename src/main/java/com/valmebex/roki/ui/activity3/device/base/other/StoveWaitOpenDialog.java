/*
 * Waits for a stove burner to be lit and fires one of several one-shot callbacks. Each show method
 * stores its callback and shows the same bottom dialog. The host then feeds stove snapshots to
 * setStatus, since this class registers for no events itself. setStatus picks a branch by device
 * model, fires whichever callbacks are set, clears them and dismisses. The occupied mode, started
 * by the stove...HeadOccupy methods, waits for the watched head to go out and then relight.
 * Dismissing resets both mode flags.
 */
package com.valmebex.roki.ui.activity3.device.base.other;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.valmebex.base.BaseDialog;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.util.DeviceUtils;
import com.valmebex.common.util.StoveConfigHelper;
import com.valmebex.common.util.StoveCookUiHelper;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.pot.intelpot.OpenStoveTipsActivity;

public class StoveWaitOpenDialog extends DialogUtils {


    private final BaseDialog dialog;
    private Stove mStove;
    private OpenLeftHead openLeftHead;
    private OpenRightHead openRightHead;
    /**
     * Package-private, unlike its siblings. It is set only by stoveLeftHeadOccupy.
     */
    TurnOffToOpenLeftHead turnOffToOpenLeftHead;
    private TurnOffToOpenRightHead turnOffToOpenRightHead;
    private StoveOpenHead stoveOpenHead;
    /**
     * Baseline levels from the constructor or the latest stoveHeadOpen or stoveHeadOpenNew call.
     * Only the 9B328 branch of setStatus reads them.
     */
    private int leftHeadleve, rightHeadleve;
    /**
     * isOccupy selects the turn-off-then-relight path. isTurnOff records that the watched head was
     * seen at level 0 or below while the dialog was showing.
     */
    private boolean isOccupy = false, isTurnOff = false;
    /**
     * Fallback head index for inferHeadIndexFromTitle. It keeps the int default 0 unless assigned.
     */
    private int headId;


    public StoveWaitOpenDialog(Activity activity, Stove stove) {
        super(activity);
        this.activity = activity;
        dialog = new BaseDialog(activity);
        // A null stove leaves mStove and the baselines unset until setStove or setStatus supplies
        // one.
        if (stove != null) {
            mStove = stove;
            leftHeadleve = mStove.leftHead.level;
            rightHeadleve = mStove.rightHead.level;
        }

        // Clearing both flags makes the next wait start in normal mode, however the previous one
        // ended.
        dialog.addOnDismissListener(new BaseDialog.OnDismissListener() {
            @Override
            public void onDismiss(BaseDialog dialog) {
                isOccupy = false;
                isTurnOff = false;
            }
        });
    }


    public void setOccupy(boolean isOccupy) {
        this.isOccupy = isOccupy;
    }

    public void setStove(Stove stove) {
        this.mStove = stove;
    }

    /**
     * The branch order matters: right-title models are checked first, then 9B328, 7W001, then
     * 9W8S1 or special-key ignition, then all remaining models. A model matching several rules
     * takes the earliest branch.
     */
    public void setStatus(Stove stove) {
        if (stove == null) return;
        setStove(stove);

        if (DeviceUtils.isStoveShowRightTitle(mStove.getDt())) {
            if (dialog.isShowing()) {
                // Occupied-mode example: the right head is at level 3 when shown, so nothing
                // happens. An update at level 0 sets isTurnOff. A later update at level 2 fires
                // turnOffToOpenRight and dismisses. Without this flag, the flame already burning
                // would trigger at once.
                if (mStove.rightHead.level <= 0) {
                    isTurnOff = true;
                }
                if (isOccupy) {
                    if (isTurnOff)
                        if (mStove.rightHead.level > 0) {
                            // Relies on stoveRightHeadOccupy having stored this callback, since
                            // setOccupy alone leaves it unset.
                            turnOffToOpenRightHead.turnOffToOpenRight();
                            isTurnOff = false;
                            dialog.dismiss();
                        }
                } else {
                    // In normal mode any level above 0 counts as lit. Every callback that is set
                    // fires, so dismiss may run twice.
                    if (mStove.rightHead.level > 0) {
                        if (this.stoveOpenHead != null) {
                            stoveOpenHead.stoveOpenHead(1);
                            stoveOpenHead = null;
                            dialog.dismiss();
                        }
                        if (openRightHead != null) {
                            openRightHead.openRight();
                            openRightHead = null;
                            dialog.dismiss();
                        }
                    }
                }
            }
        } else if (stove.getDt().contains("9B328")) {
            // This branch skips the isShowing check and compares against the baselines. Only a
            // head that was at 0 when the wait began and is now above 0 counts, and left is tested
            // first. Example: baselines of 0/0 and an update of left 0, right 4 give
            // stoveOpenHead(1).
            if (leftHeadleve == 0 && mStove.leftHead.level > 0) {
                if (stoveOpenHead != null) {
                    stoveOpenHead.stoveOpenHead(0);
                    stoveOpenHead = null;
                    dialog.dismiss();
                }
            } else if (rightHeadleve == 0 && mStove.rightHead.level > 0) {
                if (stoveOpenHead != null) {
                    stoveOpenHead.stoveOpenHead(1);
                    stoveOpenHead = null;
                    dialog.dismiss();
                }
            }
        } else if (stove.getDt().contains("7W001")) {
            // Mirrors the right-title branch for the left head, using the left-head callbacks.
            if (dialog.isShowing()) {
                if (mStove.leftHead.level <= 0) {
                    isTurnOff = true;
                }
                if (isOccupy) {
                    if (isTurnOff)
                        if (mStove.leftHead.level > 0) {
                            turnOffToOpenLeftHead.turnOffToOpenLeft();
                            isTurnOff = false;
                            dialog.dismiss();
                        }
                } else {
                    if (mStove.leftHead.level > 0) {
                        if (stoveOpenHead != null) {
                            stoveOpenHead.stoveOpenHead(0);
                            stoveOpenHead = null;
                            dialog.dismiss();
                        }
                        if (openLeftHead != null) {
                            openLeftHead.openLeft();
                            openLeftHead = null;
                            dialog.dismiss();
                        }
                    }

                }

            }
        } else if (DeviceUtils.is9W8S1(stove.getDt()) || StoveConfigHelper.needSpecialKeyIgnition(stove)) {
            // A head counts as lit here only when StoveConfigHelper.isStoveHeadIgnited says so.
            // Going out is still judged by level 0 or below.
            if (dialog.isShowing()) {
                if (mStove.rightHead.level <= 0) {
                    isTurnOff = true;
                }
                if (isOccupy) {
                    if (isTurnOff) {
                        if (StoveConfigHelper.isStoveHeadIgnited(mStove, mStove.rightHead, false)) {
                            turnOffToOpenRightHead.turnOffToOpenRight();
                            isTurnOff = false;
                            dialog.dismiss();
                        }
                    }
                } else {
                    if (StoveConfigHelper.isStoveHeadIgnited(mStove, mStove.rightHead, false)) {
                        dismissOnRightHeadOpened();
                    }
                }

            }
        } else if (dialog.isShowing() && StoveConfigHelper.isStoveHeadIgnited(mStove, mStove.rightHead, false)) {
            dismissOnRightHeadOpened();
        }
    }

    /**
     * 右头点火成功后触发回调并关闭弹窗
     */
    private void dismissOnRightHeadOpened() {
        if (stoveOpenHead != null) {
            stoveOpenHead.stoveOpenHead(1);
            stoveOpenHead = null;
            dialog.dismiss();
        }
        if (openRightHead != null) {
            openRightHead.openRight();
            openRightHead = null;
            dialog.dismiss();
        }
    }

    //等待开右灶
    public void waitOpenRightHead(OpenRightHead openRightHead) {
        this.openRightHead = openRightHead;
        dialog.setContentView(R.layout.dialog_wait_stove_open);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        dialog.show();
    }

    //等待开左灶
    public void waitOpenLeftHead(OpenLeftHead openLeftHead) {
        this.openLeftHead = openLeftHead;
        dialog.setContentView(R.layout.dialog_wait_stove_open);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        TextView title = dialog.findViewById(R.id.tv_title);
        title.setText("请将明火自动翻炒锅放置于左炉头，并开火");

        dialog.show();
    }

    //等待开右灶
    public void waitOpenRightHead(String content, OpenRightHead openRightHead) {
        this.openRightHead = openRightHead;
        dialog.setContentView(R.layout.dialog_wait_stove_open);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        TextView title = dialog.findViewById(R.id.tv_title);
        if (!content.isEmpty()) {
            title.setText(content);
        }
        dialog.show();
    }

    //右灶占用时 selectHead
    public void stoveRightHeadOccupy(String content, TurnOffToOpenRightHead turnOffToOpenRightHead) {
        setOccupy(true);
        this.turnOffToOpenRightHead = turnOffToOpenRightHead;
        dialog.setContentView(R.layout.dialog_wait_stove_open);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        TextView title = dialog.findViewById(R.id.tv_title);
        if (!content.isEmpty()) {
            title.setText(content);
        }
        dialog.show();
    }

    //左灶占用时 selectHead
    public void stoveLeftHeadOccupy(String content, TurnOffToOpenLeftHead turnOffToOpenLeftHead) {
        setOccupy(true);
        this.turnOffToOpenLeftHead = turnOffToOpenLeftHead;
        dialog.setContentView(R.layout.dialog_wait_stove_open);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        TextView title = dialog.findViewById(R.id.tv_title);
        if (!content.isEmpty()) {
            title.setText(content);
        }
        dialog.show();
    }


    /**
     * Refreshes the baselines from the current stove so the 9B328 branch compares against levels
     * at show time.
     */
    public void stoveHeadOpen(String content, StoveOpenHead stoveOpenHead) {
        if (mStove != null) {
            leftHeadleve = mStove.leftHead.level;
            rightHeadleve = mStove.rightHead.level;
        }
        this.stoveOpenHead = stoveOpenHead;
        dialog.setContentView(R.layout.dialog_wait_stove_open);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        TextView title = dialog.findViewById(R.id.tv_title);
        if (!content.isEmpty()) {
            title.setText(content);
        }
        dialog.show();
    }

    /**
     * 新版样式的等待开灶弹窗
     *
     * @param content
     * @param stoveOpenHead
     */
    public void stoveHeadOpenNew(String content, StoveOpenHead stoveOpenHead) {
        if (mStove != null) {
            leftHeadleve = mStove.leftHead.level;
            rightHeadleve = mStove.rightHead.level;
        }
        this.stoveOpenHead = stoveOpenHead;
        dialog.setContentView(R.layout.dialog_wait_stove_open_new);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        TextView title = dialog.findViewById(R.id.tv_title);
        ImageView tips = dialog.findViewById(R.id.img_tips);
        TextView tipsText = dialog.findViewById(R.id.tv_tips_text);
        View.OnClickListener openTips = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startActivity(OpenStoveTipsActivity.class);
            }
        };
        tips.setOnClickListener(openTips);
        // The tips text view may be absent from the layout, so it is wired only when found.
        if (tipsText != null) {
            tipsText.setOnClickListener(openTips);
        }
        if (mStove != null) {
            StoveCookUiHelper.applyWaitFireContent(activity, mStove, title, tipsText, tips,
                    inferHeadIndexFromTitle(content));
        } else {
            StoveCookUiHelper.applyHighlightTitle(title, content,
                    content.length() > 23 ? content.substring(21, 23) : "");
        }
        dialog.show();
    }

    /**
     * 从标题推断灶头序号：含“右灶”或“下灶”为 1，否则为 headId。
     */
    private int inferHeadIndexFromTitle(String content) {
        // A title containing either head keyword gives 1. Any other title, or null, gives headId.
        if (content == null) return headId;
        if (content.contains("右灶") || content.contains("下灶")) return 1;
        return headId;
    }

    //开灶
    public interface StoveOpenHead {
        /**
         * Like the other callback interfaces below, it has a default no-op body, so callers
         * override only what they use.
         */
        default void stoveOpenHead(int leftHead) {
        }
    }

    //开左灶
    public interface OpenLeftHead {
        default void openLeft() {
        }
    }

    //熄火转开左灶
    public interface TurnOffToOpenLeftHead {
        default void turnOffToOpenLeft() {
        }
    }

    //开右灶
    public interface OpenRightHead {
        default void openRight() {
        }
    }

    //熄火转开右灶
    public interface TurnOffToOpenRightHead {
        default void turnOffToOpenRight() {
        }
    }
}
