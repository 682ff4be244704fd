package com.valmebex.roki.ui;

import android.app.Activity;

import com.elsaria.Callback;
import com.hjq.toast.ToastUtils;
import com.valmebex.common.pojos.CookStep;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.util.StoveConfigHelper;
import com.valmebex.roki.jetpack.ui.batchcooking.dialog.SelectStoveHeadDialog;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.base.other.StoveChoiceCureHeadDialogUtils;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;

import java.util.List;
import java.util.Set;

/**
 * Stove dialogs of the guided recipe cooking flow. Head ids: 0 = left, 1 = right.
 */
public class Helper {

    /**
     * Head picker. A head the recipe does not support (cavity set 1/2, else the steps'
     * powerDirection) is refused with a toast; a supported one closes the dialog and is returned.
     */
    public static SelectStoveHeadDialog newDeviceSelectStoveHeadDialog(Activity activity, final Stove stove,
                                                                       final Set<Integer> supportCavitySet,
                                                                       final List<CookStep> cookSteps,
                                                                       final Callback<Integer> callback) {
        final SelectStoveHeadDialog[] dialog = new SelectStoveHeadDialog[1];
        dialog[0] = new SelectStoveHeadDialog(activity, stove, new SelectStoveHeadDialog.CallBack() {
            @Override
            public void onLeft() {
                select(0);
            }

            @Override
            public void onRight() {
                select(1);
            }

            private void select(int headId) {
                if (!StoveConfigHelper.isRecipeHeadSupported(headId == 0, supportCavitySet, cookSteps)) {
                    ToastUtils.show("该菜谱暂不支持" + StoveConfigHelper.getIhFullLabel(stove, headId));
                    return;
                }
                dialog[0].dismiss();
                callback.onSuccess(headId);
            }
        });
        dialog[0].show();
        return dialog[0];
    }

    /**
     * Asks the user to turn all heads off, then lets them pick the head to cook on.
     */
    public static DialogUtils newStoveSelectAllOffTips(final Activity activity, final Stove stove,
                                                       final Callback<Integer> callback) {
        DialogUtils dialog = new DialogUtils(activity);
        dialog.bottomMessageDialog(new BottomMessageDialogBean(null, "请先关闭灶具上所有炉头", null, "已关闭"),
                new DialogUtils.OnSelectListener() {
                    @Override
                    public void onComplete() {
                        newDeviceSelectStoveHeadDialog(activity, stove, null, null, callback);
                    }
                });
        return dialog;
    }

    /**
     * Tells the user to light the head by hand and waits; the callback gets 0 once it is lit.
     */
    public static StoveChoiceCureHeadDialogUtils newStoveSelectTipsDialog(Activity activity, Stove stove, int headId,
                                                                          final Callback<Integer> callback) {
        StoveChoiceCureHeadDialogUtils dialog = new StoveChoiceCureHeadDialogUtils(activity, stove);
        dialog.stoveHeadOpen(StoveConfigHelper.buildManualIgnitionTitle(stove, headId), headId,
                new StoveChoiceCureHeadDialogUtils.StoveOpenHead() {
                    @Override
                    public void stoveOpenHead(int choiceHead) {
                        callback.onSuccess(0);
                    }
                });
        return dialog;
    }
}
