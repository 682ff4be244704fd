/*
 * Runs the dialog flow that picks a stove burner and prompts for manual ignition before the smart
 * pot starts, then reports the burner through OnStoveHeadReady. For a plain stove, a single-IH
 * stove or a demo stove goes straight to the ignition dialog with a fixed burner; any other stove
 * first shows a burner list. An integrated stove shows its own selection dialog, then a left or
 * right hint. In every path the callback fires only from the dialog's open-head callback, with the
 * head that dialog passes.
 */
package com.valmebex.roki.ui.activity3.device.pot.intelpot.other;

import android.app.Activity;

import com.hjq.toast.ToastUtils;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.common.util.DeviceUtils;
import com.valmebex.common.util.StoveConfigHelper;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.base.other.IntegrateStoveChoiceCureHeadDialogUtils;
import com.valmebex.roki.ui.activity3.device.base.other.StoveChoiceCureHeadDialogUtils;

public final class IntelPotStoveDialogHelper {

    /**
     * The private constructor means the class is used only through its static methods.
     */
    private IntelPotStoveDialogHelper() {
    }

    /**
     * 普通 stove 的“选择灶眼 -> 拉起灶眼 -> 进入 waitFire”弹窗封装。
     * 适用于非集成灶设备，涉及具体灶眼选项与等待提示。
     */
    public static void showStoveHeadAndWaitFire(Activity activity, Stove stove, OnStoveHeadReady callback) {
        // 弹窗只负责 UI 流程，业务侧通过回调拿到最终灶眼位置。
        if (activity == null || activity.isFinishing() || stove == null || callback == null) {
            // Any invalid argument returns without showing a dialog; only a missing stove also
            // shows a toast.
            if (stove == null) {
                ToastUtils.show("请绑定智能灶具");
            }
            return;
        }

        StoveChoiceCureHeadDialogUtils dialog = new StoveChoiceCureHeadDialogUtils(activity, stove);
        // The single-IH check comes before the demo check, so a stove matching both uses the
        // single-IH burner index.
        if (StoveConfigHelper.isSingleIh(stove)) {
            openStoveWaitFire(dialog, stove, StoveConfigHelper.getSingleIhHeadIndex(stove), callback);
            return;
        }

        if (DeviceUtils.isDemoStove(stove.getDt())) {
            openStoveWaitFire(dialog, stove, DeviceUtils.getDemoStoveHeadId(stove.getDt()), callback);
            return;
        }

        // 展示灶眼选择列表，选择后再回调灶头位置。
        dialog.stoveHeadSelect(new DialogUtils.OnSelectListener() {
            @Override
            public void onSelectPosition(final int pos) {
                openStoveWaitFire(dialog, stove, pos, callback);
            }
        });
        // Reached only when neither shortcut applied, after the selection listener has been set.
        dialog.notify(stove);
    }

    /**
     * 集成灶的专用灶眼选择弹窗，流程与普通灶具不同，需要单独封装。
     */
    public static void showIntegratedStoveHeadAndWaitFire(Activity activity, AbsIntegratedStove stove, OnStoveHeadReady callback) {
        if (activity == null || activity.isFinishing() || stove == null || callback == null) {
            if (stove == null) {
                ToastUtils.show("请绑定智能灶具");
            }
            return;
        }

        final IntegrateStoveChoiceCureHeadDialogUtils dialog = new IntegrateStoveChoiceCureHeadDialogUtils(activity, stove);
        // 集成灶只给出手动开火提示，获取到具体灶眼后回调给调用方。
        dialog.stoveHeadSelect(new DialogUtils.OnSelectListener() {
            @Override
            public void onSelectPosition(int position) {
                String desc = "为确保安全，不能手机远程开火\n请将锅放置于";
                // Position 0 is named the left burner; any other position is named the right
                // burner.
                desc += (position == 0 ? "左灶" : "右灶");
                desc += "，在灶具上手动点火";
                dialog.stoveHeadOpen(desc, position, new IntegrateStoveChoiceCureHeadDialogUtils.StoveOpenHead() {
                    @Override
                    public void stoveOpenHead(int head) {
                        // The head passed by the dialog is reported, not the selected position.
                        callback.onHeadReady(head);
                    }
                });
            }
        });
    }

    private static void openStoveWaitFire(final StoveChoiceCureHeadDialogUtils dialog,
                                          Stove stove,
                                          int position,
                                          final OnStoveHeadReady callback) {
        // 以手动点火提示拉起灶眼，开火后回调灶头位置
        dialog.stoveHeadOpen(StoveConfigHelper.buildManualIgnitionTitle(stove, position), position, new StoveChoiceCureHeadDialogUtils.StoveOpenHead() {
            @Override
            public void stoveOpenHead(int head) {
                callback.onHeadReady(head);
            }
        });
    }

    /**
     * Called at most once per dialog flow, and only after the user has finished the ignition
     * dialog.
     */
    public interface OnStoveHeadReady {
        // 灶眼确定后回调灶眼位置
        void onHeadReady(int head);
    }
}
