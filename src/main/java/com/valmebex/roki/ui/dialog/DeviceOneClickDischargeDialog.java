/*
 * Shows a bottom dialog that follows one seasoning discharge run on a device, polls its status
 * from the cloud and lets the user pause, resume or stop it. showDischargeState builds the views,
 * fills the manual-addition hint, starts polling and wires the two buttons. Each poll stores
 * dischargeStatus, and controlDis reads it to choose between pause and continue. Status 9 switches
 * to the success view and -1 to the troubleshooting hint, and both end polling. Every dismissal
 * calls stopPolling, which cancels the periodic task and any pending hint post.
 */
package com.valmebex.roki.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.elsaria.Callback;
import com.elsaria.services.TaskService;
import com.valmebex.base.BaseDialog;
import com.valmebex.common.io.cloud.Reponses;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class DeviceOneClickDischargeDialog extends DialogUtils {

    TextView desc_txt, tv_add_desc, tv_left, tv_right, tv_succ_desc, ll_device_state;
    LottieAnimationView la_view;
    ImageView img_dis;
    /**
     * Set only by showSeasoningLacking. While it is true, the right button closes the dialog
     * instead of sending a stop command. It is reset at each showDischargeState, so a reused
     * dialog starts in the normal mode.
     */
    private boolean isLackingState = false;

    /**
     * Main-thread handler used only for the delayed switch to the lacking hint, so stopPolling can
     * drop that post with removeCallbacksAndMessages.
     */
    private final Handler lackingHandler = new Handler(Looper.getMainLooper());

    public DeviceOneClickDischargeDialog(Activity activity) {
        super(activity);

    }

    /**
     * Dismisses only when the dialog exists. The dismiss listener added in showDischargeState then
     * stops polling.
     */
    public void dissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 一键出料弹窗
     */
    public void showDischargeState(String mGuid,
                                   String transactionId,
                                   Recipe recipe, List<Long> unInit,
                                   OnSelectListener selectListener) {
        isLackingState = false;
        dialog.setContentView(R.layout.dialog_one_click_discharge);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        desc_txt = dialog.findViewById(R.id.desc_txt);
        la_view = dialog.findViewById(R.id.la_view);
        // The success animation is loaded up front but only shown and played when a poll reports
        // status 9.
        la_view.setAnimation("dis_success.json");
        img_dis = dialog.findViewById(R.id.img_dis);
        ll_device_state = dialog.findViewById(R.id.ll_device_state);
        tv_add_desc = dialog.findViewById(R.id.tv_add_desc);
        tv_left = dialog.findViewById(R.id.tv_left);
        tv_right = dialog.findViewById(R.id.tv_right);
        tv_succ_desc = dialog.findViewById(R.id.tv_succ_desc);
        desc_txt.setText(recipe.name);
        Glide.with((Context) activity).asGif().load(R.drawable.img_dis)
                .into(img_dis);

        // unInit holds the ids of materials the device will not dispense. Each id that matches a
        // recipe condiment appends that condiment's name followed by "、".
        if (unInit.isEmpty()) {
            tv_add_desc.setVisibility(View.GONE);
        } else {
            tv_add_desc.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder("调料机正在出料，您还需手动添加");
            unInit.forEach(l -> {
                recipe.condimentDtoList.forEach(material -> {
                    // Compares a boxed Long with materialId; ids that match no recipe material add
                    // nothing.
                    if (l == material.materialId) {
                        builder.append(material.name + "、");
                    }
                });
            });
            // Drops the final "、" left by the loop, e.g. "A、B、" becomes "A、B". With no match
            // there is nothing to add by hand, so the hint is hidden as for an empty list.
            if (builder.charAt(builder.length() - 1) == '、') {
                builder.deleteCharAt(builder.length() - 1);
            } else {
                tv_add_desc.setVisibility(View.GONE);
            }
            tv_add_desc.setText(builder.toString());
        }

        // Polling is scheduled before the buttons are wired and the dialog is shown; the first
        // request fires about one second later.
        doPolling(mGuid, transactionId);

        // In the lacking state the right button only closes the dialog. Otherwise the left button
        // toggles pause and continue through controlDis with a null action, and the right button
        // sends stopDischarge. Once the status is 9, controlDis dismisses without a request, which
        // is what makes the "我知道了" button on the success view close the dialog.
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.tv_right && isLackingState) {
                    dissDialog();
                    return;
                }
                if (view.getId() == R.id.tv_left) {
                    controlDis(mGuid, null, transactionId);
                } else if (view.getId() == R.id.tv_right) {
                    controlDis(mGuid, "stopDischarge", transactionId);
                }
            }
        }, new int[]{R.id.tv_left, R.id.tv_right});
        dialog.show();
        // Any dismissal, including a tap outside, ends the polling task, so no further requests or
        // view updates run.
        dialog.addOnDismissListener(new BaseDialog.OnDismissListener() {
            @Override
            public void onDismiss(BaseDialog dialog) {
                stopPolling();
            }
        });
    }

    /**
     * 出料状态 1-出料中 2-暂停中 9-出料完成 -1-出料不足
     */
    String dischargeStatus = "1";

    /**
     * Picks the action from the last polled status: "1" sends pauseDischarge and "2" sends
     * continueDischarge. A non-empty act replaces either with stopDischarge.
     */
    private void controlDis(String deviceGuid, String act, String transactionId) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("deviceGuid",deviceGuid);

        String ss = "";
        if ("1".equals(dischargeStatus)) {
            ss = "pauseDischarge";
        } else if ("2".equals(dischargeStatus)) {
            ss = "continueDischarge";
        } else if ("9".equals(dischargeStatus)) {
            dissDialog();
            return;
        }
        param.put("action", !TextUtils.isEmpty(act) ? "stopDischarge" : ss);
        param.put("transactionId", transactionId);

        // After a successful stop the dialog closes. Otherwise the left button text flips based on
        // the status read before the call; for example, status "1" becomes "继续" after a pause.
        // dischargeStatus is not changed here, so the next poll brings it up to date. Failures
        // only show the error message as a toast.
        RokiRestHelper.dischargeControl(param, new Callback<Reponses.DischargeStatusBean>() {
            @Override
            public void onSuccess(Reponses.DischargeStatusBean disStatus) {
                if (!TextUtils.isEmpty(act)) {
                    dissDialog();
                } else {
                    if ("1".equals(dischargeStatus)) {
                        tv_left.setText("继续");
                    } else if ("2".equals(dischargeStatus)) {
                        tv_left.setText("暂停");
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.show(t.getMessage());
            }
        });

    }


    /**
     * Non-null only while polling is scheduled; doPolling checks this to avoid scheduling a second
     * task.
     */
    protected ScheduledFuture<?> future;

    /**
     * Schedules a status query one second after the call and then every two seconds. Each tick
     * moves to the UI thread so the callback can update the views.
     */
    private void doPolling(String mGuid, String transactionId) {

        if (future == null) {
            future = TaskService.getInstance().scheduleAtFixedRate(() -> {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("deviceGuid", mGuid);
                        map.put("transactionId", transactionId);
                        RokiRestHelper.getDischargeStatus(map, new Callback<Reponses.DischargeStatusBean>() {
                            @Override
                            public void onSuccess(Reponses.DischargeStatusBean bean) {
                                // Stored before the branches, so controlDis sees the latest code
                                // even when it changes no view, such as "0".
                                dischargeStatus = bean.data.dischargeStatus;
                                if ("0".equals(bean.data.dischargeStatus)) {

                                } else if ("1".equals(bean.data.dischargeStatus)) {
                                    tv_left.setText("暂停");
                                    ll_device_state.setText("正在出料");
                                } else if ("2".equals(bean.data.dischargeStatus)) {
                                    tv_left.setText("继续");
                                    ll_device_state.setText("暂停中");
                                } else if ("9".equals(bean.data.dischargeStatus)) {
                                    // Polling stops first so that no later tick overwrites the
                                    // success view.
                                    stopPolling();
                                    la_view.setVisibility(View.VISIBLE);
                                    la_view.playAnimation();
                                    tv_succ_desc.setVisibility(View.VISIBLE);
                                    tv_add_desc.setVisibility(View.GONE);
                                    ll_device_state.setVisibility(View.GONE);
                                    img_dis.setVisibility(View.GONE);
                                    tv_left.setVisibility(View.GONE);
                                    tv_right.setText("我知道了");
                                } else if ("-1".equals(bean.data.dischargeStatus)) {
                                    stopPolling();
                                    // The switch to the hint waits 600 ms. stopPolling also
                                    // removes this post, so a dismissal within that window cancels
                                    // it.
                                    lackingHandler.postDelayed(() -> showSeasoningLacking(), 600);
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                ToastUtils.show(t.getMessage());
                            }
                        });
                    }
                });

            }, 1000, 2000, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 显示出料不足的排查提示
     */
    private void showSeasoningLacking() {
        // Guard for the delayed call: if the dialog has been closed or was never shown, the views
        // are left unchanged.
        if (dialog == null || !dialog.isShowing()) return;
        isLackingState = true;
        desc_txt.setText("出料不足，请检查");
        ll_device_state.setVisibility(View.GONE);
        img_dis.setVisibility(View.GONE);
        la_view.setVisibility(View.GONE);
        tv_succ_desc.setVisibility(View.GONE);
        tv_add_desc.setVisibility(View.VISIBLE);
        // The hint spans several lines here, so it is aligned to the top and start edges.
        tv_add_desc.setGravity(Gravity.TOP | Gravity.START);
        tv_add_desc.setText("出料不足别着急，可以按照以下步骤排查：\n" +
                "· 余量够吗？→ 检查料仓余量\n" +
                "· 安装好了吗？→ 请确保料仓放置到位\n" +
                "· 出料口堵了吗？→ 清理出料口");
        tv_left.setVisibility(View.GONE);
        tv_right.setText("我知道了");
    }

    private void stopPolling() {
        lackingHandler.removeCallbacksAndMessages(null);
        if (future != null) {
            // cancel(true) may interrupt a running tick. Clearing the field lets a later doPolling
            // schedule a new task.
            future.cancel(true);
            future = null;
        }
    }
}
