/*
 * Shows the live working screen of a combined stove and sterilizer device and sends its control
 * commands. The device snapshot comes first from dealData and then from bus events. Each status
 * event replaces the cached snapshot and, once the base screen has loaded, reapplies the child
 * lock and then calls setData. setData picks the smart-cruise, working, reservation or completed
 * view from the reported state. The bottom buttons and the shut-down dialog send end,
 * pause/continue or smart-off commands and close the screen when an end command succeeds; a
 * disconnect, a nonzero fault code, or state 0 without smart work also closes it.
 */
package com.valmebex.roki.ui.activity3.device.stoveSterilizerOne;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.common.base.Objects;
import com.google.common.eventbus.Subscribe;
import com.google.gson.JsonObject;
import com.elsaria.VoidCallback;
import com.elsaria.plat.events.DeviceConnectionChangedEvent;
import com.elsaria.utils.JsonUtils;
import com.elsaria.utils.api.PreferenceUtils;
import com.valmebex.base.BaseDialog;
import com.valmebex.common.events.StoveSterFinishEvent;
import com.valmebex.common.events.StoveSterilizeAlarmEvent;
import com.valmebex.common.events.StoveSterilizeStatusChangeEvent;
import com.valmebex.common.pojos.device.stoveSterilizerOne.AbsStoveSterilizerOne;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.DeviceWorkActivity;
import com.valmebex.roki.ui.activity3.device.base.adapter.bean.WorkModeBean;
import com.valmebex.roki.ui.activity3.device.base.view.WorkTimeView;
import com.valmebex.roki.ui.activity3.device.callback.CancelLockVoidCallback;
import com.valmebex.roki.ui.activity3.device.callback.DefaultVoidCallback;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;
import com.valmebex.roki.ui.mdialog.MessageDialog;
import com.valmebex.roki.ui.view.SlideLock2View;
import com.valmebex.roki.utils.AlarmDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the cancel-lock callback so that a lock release reported from elsewhere clears the
 * lock overlay on this screen.
 */
public class StoveSterWorkActivity extends DeviceWorkActivity implements CancelLockVoidCallback.CancelLockCallback {

    /**
     * Preference key for a JSON object that maps each work-model number, as a string, to an object
     * whose "value" field is the label shown for that model.
     */
    public static final String ALL_MODEL = "stove_ster_all_model";
    private AbsStoveSterilizerOne absStoveSterilizerOne;
    private BaseDialog completeDialog;
    private BaseDialog finishDialog;
    private WorkTimeView workTimeView;
    /**
     * Set by smartCruiseState and cleared by the working and reservation branches; it decides the
     * mode label, the fixed 45-minute display time and which end command the dialogs send.
     */
    private boolean isSmartCruise;

    /**
     * Parsed once in dealData and left null when the preference is empty; while it is null every
     * non-smart mode label is an empty string.
     */
    private JsonObject jsonAllModel;
    /**
     * Once workComplete sets this it is never cleared in this class, so later working-state
     * updates keep redirecting to the completion view.
     */
    private boolean workComplete = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Subscribe
    public void onEvent(final StoveSterilizeStatusChangeEvent event) {
        if (mDevice == null) return;
        // Status events for other devices on the bus are ignored by comparing IDs.
        if (!Objects.equal(mDevice.getID(), event.pojo.getID())) return;
        absStoveSterilizerOne = event.pojo;
        // Until the base screen reports loading done, only the snapshot is stored; dealData draws
        // the first state.
        if (loadSuccess) {
            setLock();
            setData(absStoveSterilizerOne);
        }
        // The connection check runs after the views are updated, so a last snapshot from a
        // disconnected device is drawn just before the screen closes.
        if (!mDevice.isConnected()) {
            finish();
        }
    }

    @Subscribe
    public void onEvent(DeviceConnectionChangedEvent event) {
        // The snapshot stays null until dealData or a status event sets it; events before that are
        // dropped.
        if (absStoveSterilizerOne == null) return;

        if (!Objects.equal(absStoveSterilizerOne.getID(), event.device.getID())) {
            return;
        }
        // Only a disconnect of this device closes the screen; reconnects change nothing.
        if (event.isConnected) {
            return;
        }
        finish();

    }

    @Subscribe
    public void onEvent(StoveSterFinishEvent event) {
        if (absStoveSterilizerOne == null) return;
        if (!Objects.equal(absStoveSterilizerOne.getID(), event.pojo.getID())) return;
        // Only event codes 2 and 4 switch to the completion view; every other code is ignored.
        if (event.sterilEventCode == 2 || event.sterilEventCode == 4) {
            setLock();
            workComplete();
        }
    }


    /**
     * 故障报警
     */
    @Subscribe
    public void onEvent(StoveSterilizeAlarmEvent event) {
        // No device ID filter is applied; the alarm helper receives the event's own device, fault
        // code and category together with this screen.
        AlarmDataUtils.stoveSterlAlarmStatus(this, event.stoveSterilizerOne, event.faulCode, event.category);
    }

    @Override
    protected void dealData() {
        super.dealData();
        // The empty default means no mapping is stored, and parsing is then skipped.
        String allModelStr = PreferenceUtils.getString(ALL_MODEL, "");
        if (!TextUtils.isEmpty(allModelStr)) {
            jsonAllModel = JsonUtils.parseObject(allModelStr);
        }
        // Only a stove-sterilizer device is bound here; workTimeView must exist before setLock and
        // setData run, because the state views write into it.
        if (mDevice != null && mDevice instanceof AbsStoveSterilizerOne) {
            absStoveSterilizerOne = (AbsStoveSterilizerOne) mDevice;
            workTimeView = new WorkTimeView(this);
            setLock();
            setData(absStoveSterilizerOne);
        }
    }

    @Override
    protected void onDestroy() {
        // This screen's dialogs are dismissed before super.onDestroy so that none outlives the
        // window.
        hideDialog();
        super.onDestroy();
    }

    private void setData(AbsStoveSterilizerOne stoveSterilizerOne) {
        // Any nonzero fault code closes the screen before any view is touched.
        if (stoveSterilizerOne.sterilFaultCode !=0){
            finish();
            return;
        }
        // The model time is in seconds and is shown in whole minutes further down.
        short workModelTime = stoveSterilizerOne.sterilWorkModelTime;
        int workStart = stoveSterilizerOne.sterWorkState;
        // In state 0 the screen stays open only while smart work status is 1; states 1 and 2 share
        // the working view and state 3 is the reservation view. Any other value changes no view
        // and keeps the previous smart-cruise flag.
        switch (workStart) {
            case 0:
                if (stoveSterilizerOne.sterilSmartWorkStatus == 1) {
                    smartCruiseState();
                } else {
                    finish();
                    return;
                }
                break;
            case 1:
            case 2:
                setCircleProgress();
                // When both remaining times are zero the run is treated as finished even though
                // the state still reads 1 or 2, so the completion view is shown and the top mode
                // row is not rebuilt.
                if (stoveSterilizerOne.sterilOrderRemainderTime == 0 &&
                        stoveSterilizerOne.sterilWorkRemainderTime == 0) {
                    workComplete();
                    return;
                } else {
                    isSmartCruise = false;
                }

                // The progress maximum is the model time in seconds, and workState sets the
                // current value to the remaining seconds, for example a maximum of 1800 with 600
                // remaining.
                setProgressMax(workModelTime);
                workState();
                break;
            case 3:
                isSmartCruise = false;
                // Reservation progress uses the total order time as its maximum, and orderState
                // resets the current value to 0.
                setProgressMax(stoveSterilizerOne.sterilOrderTime);
                orderState();
                break;

        }
        // Smart cruise always displays a fixed 45 minutes (2700 s), whatever time the device
        // reports. The flag is read here, after this update's state has set or cleared it.
        if (isSmartCruise) {
            workModelTime = 45 * 60;
        }

        // The top row holds the mode label and the time in whole minutes: a model time of 1500 s
        // shows "25", and smart cruise shows 2700 / 60 = 45.
        List<WorkModeBean> modeBeans = new ArrayList<>();
        WorkModeBean modeModelBean = new WorkModeBean();
        modeModelBean.key = "模式";
        modeModelBean.value = getModel(stoveSterilizerOne.sterilWorkModel);
        modeBeans.add(modeModelBean);

        WorkModeBean modeTimeBean = new WorkModeBean();
        modeTimeBean.key = "时间";
        modeTimeBean.value = String.valueOf(workModelTime / 60);
        modeTimeBean.unit = "min";
        modeBeans.add(modeTimeBean);

        setTopMode(modeBeans);
    }

    private String getModel(int model) {

        // Smart cruise overrides the device's model number with a fixed label.
        if (isSmartCruise) {
            return "智能";
        }
        if (jsonAllModel == null) {
            return "";
        }
        // The key is the model number as a string, so model 3 looks up "3"; a null "value" gives
        // an empty label.
        JsonObject object = JsonUtils.getJsonObject(jsonAllModel, String.valueOf(model));
        String modelValueStr = JsonUtils.getString(object, "value");
        return modelValueStr != null ? modelValueStr : "";
    }

    private void workComplete() {
        // The flag is set first so that any later workState call routes back here.
        workComplete = true;
        // The remaining time is forced to 0 minutes for the finished display.
        workTimeView.setTvMinu(0);
        setMessage("剩余工作时长", workTimeView, "完成");
        // The dialog is built once and then reused. Touching outside does not close it, so the
        // user leaves through its cancel button, which also closes the screen.
        if (completeDialog == null) {
            completeDialog = new BaseDialog(this);
            completeDialog.setContentView(R.layout.dialog_dis_work_complete);
            completeDialog.setCanceledOnTouchOutside(false);
            completeDialog.setGravity(Gravity.BOTTOM);
            completeDialog.setWidth(getWindowManager().getDefaultDisplay().getWidth());

            TextView tv1 = completeDialog.findViewById(R.id.tv_1);
            if (tv1 != null) {
                tv1.setText("工作结束！");
            }
            completeDialog.setOnClickListener(view -> {
                if (view.getId() == R.id.btn_cancel) {
                    completeDialog.dismiss();
                    finish();
                }
            }, new int[]{R.id.btn_cancel});
        }
        // Repeated status or finish events reach this method again, and the check keeps show from
        // being called on a dialog that is already visible.
        if (!completeDialog.isShowing()) {
            completeDialog.show();
        }
    }

    /**
     * 智能巡航中
     */
    private void smartCruiseState() {
        isSmartCruise = true;
        // Animated progress replaces the countdown ring, because smart cruise has no remaining
        // time to show.
        setGifProgress();
        workTimeView.setMessage("良好");
        setMessage("", workTimeView, "智能巡航中");
        setButtonOneText("结束工作");
    }


    private void workState() {

        // A run that has already completed keeps its completion view even if a later snapshot
        // reports working time again.
        if (workComplete) {
            workComplete();
            return;
        }
        // Remaining seconds are cut down to whole minutes. Up to 60 minutes is shown as minutes
        // with a floor of 1, so 45 s (0 min) shows 1. Above that the value is split into hours and
        // minutes, so 4500 s = 75 min shows 1 h 15 min.
        int workRemainderMinutes = absStoveSterilizerOne.sterilWorkRemainderTime / 60;
        if (workRemainderMinutes <= 60) {
            workTimeView.setTvMinu(Math.max(workRemainderMinutes, 1));
        } else {
            int hour = workRemainderMinutes / 60;
            int minu = workRemainderMinutes % 60;
            workTimeView.setTvHourMinu(hour, minu);
        }

        // The current progress is in seconds, matching the maximum set from the model time.
        setProgressCur(absStoveSterilizerOne.sterilWorkRemainderTime);
        setProgressStart();
        // The status line reuses the model label with a suffix; the working branch has already
        // cleared smart cruise, so the label comes from the JSON map.
        setMessage("工作剩余时间", workTimeView, getModel(absStoveSterilizerOne.sterilWorkModel) + "中");
        setButtonOneText("结束工作");
    }


    private void orderState() {
        // Remaining reservation time in whole minutes.
        int orderRemainderMinutes = absStoveSterilizerOne.sterilOrderRemainderTime / 60;
        // Only device types whose dt contains this code update the time view; other types keep
        // whatever time was last shown.
        if (absStoveSterilizerOne.getDt().contains("90B3X")) {
            // The time is rounded up to whole hours with a minimum of 1: 59 min shows 1 h, 130 min
            // leaves 10 over so 2 becomes 3 h, and 120 min shows exactly 2 h.
            if (orderRemainderMinutes < 60) {
                workTimeView.setTvHourMinu(1, 0);
            } else {
                int zheng = orderRemainderMinutes % 60;
                int yu = orderRemainderMinutes / 60;
                if (zheng > 0) {
                    yu++;
                }
                workTimeView.setTvHourMinu(yu, 0);
            }
        }
        setProgressCur(0);
        setMessage("预约剩余时间", workTimeView, "预约中");
        // In reservation the left button ends work through finishWork, and the right button goes
        // to pauseAndContinueWork.
        setButtonText("结束预约", "立即启动");
    }



    @Override
    protected void onControlLeftClick(Button button) {
        // The left button and the single button open the same end-work confirmation.
        finishWork();
    }

    @Override
    protected void onControlRightClick(Button button) {
        pauseAndContinueWork();
    }

    @Override
    protected void onControlOneClick(Button button) {
        finishWork();
    }

    @Override
    protected void toMore() {
        Intent intent = new Intent(this, StoveSterMoreActivity.class);
        // The base screen's bundle is passed on unchanged under the key "bundle".
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Override
    protected boolean showMoreSw() {
        return true;
    }

    @Override
    protected void shutDown() {
        // The message tells the user that the hob cannot be switched off remotely; confirming
        // sends only the command chosen below.
        new MessageDialog.Builder(getActivity())
                .setTitle("确定关闭一体机？")
                .setMessage("灶具无法远程关火,\n请移至厨房自行关闭。")
                .setConfirm("结束工作")
                .setCancel("取消")
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Smart cruise is ended with setSteriSmart(0) and anything else with
                        // shutSterilizer. The screen closes only on success and stays open with a
                        // toast on failure.
                        if (isSmartCruise) {
                            absStoveSterilizerOne.setSteriSmart((short)0, new VoidCallback() {
                                @Override
                                public void onSuccess() {
                                    finish();
                                }

                                @Override
                                public void onFailure(Throwable t) {
                                    toast("指令下发失败");
                                }
                            });
                        } else {

                            absStoveSterilizerOne.shutSterilizer(new VoidCallback() {
                                @Override
                                public void onSuccess() {
                                    finish();
                                }

                                @Override
                                public void onFailure(Throwable t) {
                                    toast("指令下发失败");
                                }
                            });
                        }
                    }
                }).show();
    }

    private void finishWork() {

        if (absStoveSterilizerOne == null) {
            return;
        }
        // The dialog is built on first use. Title and message come from the bean, and its null
        // button texts leave the layout's default labels in place.
        if (finishDialog == null) {
            finishDialog = new BaseDialog(this);
            finishDialog.setContentView(R.layout.dialog_bottom_message);
            finishDialog.setCanceledOnTouchOutside(true);
            finishDialog.setGravity(Gravity.BOTTOM);
            finishDialog.setWidth(getWindowManager().getDefaultDisplay().getWidth());

            TextView tvTitle = finishDialog.findViewById(R.id.tv_title);
            TextView tvMessage = finishDialog.findViewById(R.id.tv_message);
            Button btnCancel = finishDialog.findViewById(R.id.btn_cancel);
            Button btnComplete = finishDialog.findViewById(R.id.btn_complete);
            BottomMessageDialogBean bean = new BottomMessageDialogBean("结束工作",
                    "确定结束当前工作？", null, null);
            if (!TextUtils.isEmpty(bean.titleStr)) {
                tvTitle.setText(bean.titleStr);
            }
            if (!TextUtils.isEmpty(bean.messageStr)) {
                tvMessage.setText(bean.messageStr);
            }
            if (!TextUtils.isEmpty(bean.cancelBtnStr)) {
                btnCancel.setText(bean.cancelBtnStr);
            }
            if (!TextUtils.isEmpty(bean.completeBtnStr)) {
                btnComplete.setText(bean.completeBtnStr);
            }

            finishDialog.setOnClickListener(view -> {
                if (view.getId() == R.id.btn_cancel) {
                    finishDialog.dismiss();
                } else if (view.getId() == R.id.btn_complete) {
                    finishDialog.dismiss();
                    // isSmartCruise is read when the button is tapped, not when the dialog was
                    // built, so the command follows the current state.
                    if (isSmartCruise) {
                        absStoveSterilizerOne.setSteriSmart((short)0, new VoidCallback() {
                            @Override
                            public void onSuccess() {
                                finish();
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                toast("指令下发失败");
                            }
                        });
                    } else {
                        absStoveSterilizerOne.shutSterilizer(new VoidCallback() {
                            @Override
                            public void onSuccess() {
                                finish();
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                toast("指令下发失败");
                            }
                        });
                    }
                }
            }, new int[]{R.id.btn_cancel, R.id.btn_complete});
        }
        if (!finishDialog.isShowing()) {
            finishDialog.show();
        }
    }

    private void pauseAndContinueWork() {
        // The command is sent only when judgeSter returns false. It passes the current model and
        // model time back unchanged, with the other arguments fixed at 4, 1, 1 and 0, and
        // DefaultVoidCallback reports a failure with the given message.
        if (absStoveSterilizerOne != null && !absStoveSterilizerOne.judgeSter()) {
            absStoveSterilizerOne.setStoveSterModel((short) 4,
                    (short) 1, (short) 1, absStoveSterilizerOne.sterilWorkModel, absStoveSterilizerOne.sterilWorkModelTime, 0,
                    new DefaultVoidCallback("指令下发失败"));
        }

    }


    @Override
    public void hideDialog() {
        // The base class's dialogs are closed first, then this screen's completion and end-work
        // dialogs.
        super.hideDialog();
        if (completeDialog != null && completeDialog.isShowing()) {
            completeDialog.dismiss();
        }
        if (finishDialog != null && finishDialog.isShowing()) {
            finishDialog.dismiss();
        }
    }

    // 童锁
    public void setLock() {
        // A disconnected device never shows the lock, and a null snapshot also falls through to
        // the unlock branch.
        if (absStoveSterilizerOne != null && !absStoveSterilizerOne.isConnected()) {
            unLock();
            return;
        }
        if (absStoveSterilizerOne != null && absStoveSterilizerOne.sterilLockStatus == 1) {
            // Status events keep arriving while the device is locked; if the overlay is already up
            // with its slider, nothing is rebuilt and the slider keeps its state.
            if (rlLock.getVisibility() == View.VISIBLE && rlLock.getChildCount() > 0) {
                return;
            }
            // Open dialogs are closed so that none of them sits over the lock overlay.
            hideDialog();
            rlLock.setVisibility(View.VISIBLE);
            View contentView = LayoutInflater.from(this).inflate(R.layout.view_slide_lock, null);
            SlideLock2View slideView = contentView.findViewById(R.id.slide_rail);
            // Sliding sends openChildLock. The overlay is removed only on success; on failure it
            // stays and a toast is shown.
            slideView.setCallback(() -> absStoveSterilizerOne.openChildLock(new VoidCallback() {
                @Override
                public void onSuccess() {
                    rlLock.removeAllViews();
                    rlLock.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Throwable t) {
                    toast("指令下发失败");
                }
            }));
            rlLock.addView(contentView);
        } else {
            unLock();
        }
    }

    private void unLock() {
        rlLock.removeAllViews();
        rlLock.setVisibility(View.GONE);
    }

    @Override
    public void onCancelLockSuccess() {
        // The callback may arrive after the screen has closed, and in that case the views are left
        // untouched.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        unLock();
    }


}
