/*
 * Shows a running sterilizer and lets the user end or pause its work. dealData takes the device
 * from the base activity and loads the mode lookup JSON, then setLock and setData draw the first
 * state. EventBus handlers for status, finish, alarm and connection events redraw the screen or
 * close it. setData picks one of four states (smart cruise, working, appointment, complete), and
 * each writes the shared WorkTimeView and the base message and progress views. The fields
 * isSmartCruise and workComplete carry state between redraws, and the end-work dialog reads them
 * when it decides which device command to send.
 */
package com.valmebex.roki.ui.activity3.device.sterilizer;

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
import com.elsaria.plat.events.DeviceConnectionChangedEvent;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.utils.JsonUtils;
import com.elsaria.utils.api.PreferenceUtils;
import com.valmebex.base.BaseDialog;
import com.valmebex.common.events.SterFinishEvent;
import com.valmebex.common.events.SteriAlarmEvent;
import com.valmebex.common.events.SteriStatusChangedEvent;
import com.valmebex.common.pojos.device.Sterilizer.AbsSterilizer;
import com.valmebex.common.pojos.device.Sterilizer.Steri826;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.DeviceWorkActivity;
import com.valmebex.roki.ui.activity3.device.base.adapter.bean.WorkModeBean;
import com.valmebex.roki.ui.activity3.device.base.view.WorkTimeView;
import com.valmebex.roki.ui.activity3.device.callback.CancelLockVoidCallback;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.view.SlideLock2View;

import java.util.ArrayList;
import java.util.List;

public class SterWorkActivity extends DeviceWorkActivity implements CancelLockVoidCallback.CancelLockCallback {

    private static final String TAG = "SterWorkActivity";

    // 消毒柜 826
    public static final String ALL_MODEL = "ster_all_model";
    /**
     * Maps a status value, as a string key, to an object whose "name" field getModel shows as the
     * mode label.
     */
    private JsonObject jsonAllModel;// 全部模式

    private Steri826 steri826;

    /**
     * Set in workComplete and never cleared in this class, so once completion is seen, later
     * workState calls show the complete state again.
     */
    private boolean workComplete = false;//工作完成状态
    private boolean isSmartCruise;//是否在智能巡航
    private BaseDialog completeDialog;
    private BaseDialog finishDialog;//结束工作弹窗
    private WorkTimeView workTimeView;

    /**
     * Ignores events for other devices. It redraws only after the base flag loadSuccess is set,
     * and it closes the screen if the base device has gone offline.
     */
    @Subscribe
    public void onEvent(SteriStatusChangedEvent event) {
        if (mDevice == null) return;
        if (!Objects.equal(mDevice.getID(), event.pojo.getID())) return;
        steri826 = (Steri826) event.pojo;
        if (loadSuccess) {
            setLock();
            setData(steri826);
        }

        if (!mDevice.isConnected()) {
            finish();
            return;
        }

    }

    /**
     * Only a disconnect of the device shown here closes the screen; reconnects are ignored.
     */
    @Subscribe
    public void onEvent(DeviceConnectionChangedEvent event) {
        if (steri826 == null)
            return;
        if (!Objects.equal(steri826.getID(), event.device.getID()))
            return;
        if (!event.isConnected) {
            finish();
        }
    }

    @Subscribe
    public void onEvent(SterFinishEvent event) {
        if (steri826 == null)
            return;
        if (!Objects.equal(steri826.getID(), event.pojo.getID()))
            return;
        steri826 = (Steri826) event.pojo;
        // Only event id 12 leads to the complete state and a lock refresh; other ids only replace
        // the stored device object.
        if (event.eventId == 12) {
            setLock();
            workComplete();
        }
    }

    @Subscribe
    public void onEvent(SteriAlarmEvent event) {
        if (steri826 == null) {
            return;
        }
        if (!Objects.equal(steri826.getID(), event.absSterilizer.getID())) {
            return;
        }
        // Alarm codes 0x00, 0x05 and 0x06 open SterFunctionActivity with the code in the "alarm"
        // extra; other codes are ignored here.
        if (event.alarm == 0x00 || event.alarm == 0x05 || event.alarm == 0x06) {
            Intent intent = new Intent(this, SterFunctionActivity.class);
            intent.putExtra("alarm", event.alarm);
            startActivity(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void dealData() {
        super.dealData();
        // The preference fallback runs only when the bundle holds a non-null but empty string,
        // because a missing key skips this whole block.
        if (bundle != null && bundle.getString(ALL_MODEL) != null) {
            String allModel = bundle.getString(SterWorkActivity.ALL_MODEL);
            if (TextUtils.isEmpty(allModel))
                allModel = PreferenceUtils.getString(SterWorkActivity.ALL_MODEL, "");
            if (!TextUtils.isEmpty(allModel))
                jsonAllModel = JsonUtils.parseObject(allModel);
        }

        if (mDevice == null)
            return;

        if (!(mDevice instanceof AbsSterilizer)) {
            return;
        }
        steri826 = (Steri826) mDevice;

        // workTimeView must exist before setData runs, because every state method writes to it.
        workTimeView = new WorkTimeView(this);
        setLock();
        setData(steri826);
    }

    @Subscribe
    public void onEvent(DeviceConfigurationFunctions deviceConfigurationFunctions) {
        // Fills the mode map only if the bundle or preferences left it null, so those sources take
        // priority over the configuration event.
        if (jsonAllModel == null && deviceConfigurationFunctions != null) {
            String functionParams = deviceConfigurationFunctions.functionParams;
            if (TextUtils.isEmpty(functionParams)) return;
            jsonAllModel = JsonUtils.parseObject(functionParams);
        }
    }

    @Override
    protected void onDestroy() {
        hideDialog();
        super.onDestroy();
    }

    private void setData(final Steri826 steri826) {
        // Status 0x06 or any AlarmStautus other than 255 closes the screen before anything is
        // drawn.
        if (steri826.status == 0x06 || steri826.AlarmStautus != 255) {
            finish();
            return;
        }

        // The set minutes are turned into seconds: 30 min gives 1800, which becomes the work
        // progress maximum and is shown again as 1800 / 60 = 30 in the top row.
        int oldTime = steri826.steriWorkSetMinutes * 60;//工作设定时间
        switch (steri826.status) {
            case 0://关机状态
            case 1:// 待机状态
                // IoT SSE devices report smart cruise through isIntelligentMonitor; other devices
                // report it through steriSmartSwitch == 1.
                if (steri826.isIotSseDevice() ? steri826.isIntelligentMonitor()
                        : steri826.steriSmartSwitch == 1) {
                    smartCruiseState();
                    // 智能巡航
                } else if (steri826.isIotSseDevice() && steri826.rlinkWorkStatus == 1
                        && steri826.work_left_time_l > 0) {
                    workState();
                    // 工作中
                } else {
                    // Status 0 or 1 with no smart cruise and no remote work time left means
                    // nothing is running, so the screen closes.
                    finish();
                    return;
                }
                break;
            // 开机状态
            default:
                setCircleProgress();
                // When the appointment time and the work time are both zero, the device is shown
                // as complete, and the early return skips the top mode row.
                if (steri826.steriReminderTime == 0 && steri826.work_left_time_l == 0) {
                    workComplete();
                    return;
                }

                isSmartCruise = false;
                // A non-zero appointment time means the device is waiting for an appointment, and
                // progress is scaled to the appointment minutes. Otherwise progress is scaled to
                // the work seconds, and workState fills in the seconds left.
                if (steri826.steriReminderTime != 0) {
                    setProgressMax(steri826.steriAppointSetMinutes);
                    orderState();
                } else {
                    setProgressMax(oldTime);
                    workState();
                }
        }

        // 基本信息状态设置
        List<WorkModeBean> list = new ArrayList<>();
        WorkModeBean modeBean = new WorkModeBean();
        modeBean.key = "模式";
        modeBean.value = getModel(steri826.status);
        list.add(modeBean);
        WorkModeBean timeBean = new WorkModeBean();
        timeBean.key = "时间";
        timeBean.value = String.valueOf(oldTime / 60);
        timeBean.unit = "min";
        list.add(timeBean);
        setTopMode(list);

        return;
    }

    private String getModel(int status) {
        String str = "";
        // Example: status 2 with no smart cruise looks up key "2" and shows its "name". A missing
        // map or name gives an empty label.
        if (isSmartCruise) {
            str = "智能";
        } else {
            if (jsonAllModel == null)
                return str;
            JsonObject jsonModel = JsonUtils.getJsonObject(jsonAllModel, String.valueOf(status));
            str = JsonUtils.getString(jsonModel, "name");
            if (str == null)
                str = "";
        }
        return str;
    }


    /**
     * 工作完成
     */
    private void workComplete() {
        workComplete = true;
        workTimeView.setTvMinu(0);
        setMessage("剩余工作时长", workTimeView, "完成");
        // The dialog is built once and reused. Touching outside does not close it, and btn_cancel
        // closes both the dialog and the activity.
        if (completeDialog == null) {
            completeDialog = new BaseDialog(this);
            completeDialog.setContentView(R.layout.dialog_dis_work_complete);
            completeDialog.setCanceledOnTouchOutside(false);
            completeDialog.setGravity(Gravity.BOTTOM);
            completeDialog.setWidth(getWindowManager().getDefaultDisplay().getWidth());
            TextView textView = completeDialog.findViewById(R.id.tv_1);
            if (null != textView) {
                textView.setText("工作结束！");
            }
            completeDialog.setOnClickListener(v -> {
                if (v.getId() == R.id.btn_cancel) {
                    completeDialog.dismiss();
                    finish();
                }
            }, R.id.btn_cancel);
        }
        if (!completeDialog.isShowing()) {
            completeDialog.show();
        }
    }

    /**
     * 智能巡航
     */
    private void smartCruiseState() {
        isSmartCruise = true;
        setGifProgress();
        workTimeView.setMessage("良好");
        setMessage("", workTimeView, "智能巡航中");
        setButtonOneText("结束工作");
    }

    /**
     * 工作中
     */
    private void workState() {
        if (workComplete) {//走到这就表明工作已经完成了
            workComplete();
            return;
        }
        // Seconds are rounded up to minutes: 90 s gives ceil(1.5) = 2 min, and 125 min is shown as
        // 2 h 5 min. Under an hour the value is at least 1, so 0 s is shown as 1 min.
        int min = Double.valueOf(Math.ceil(steri826.work_left_time_l / 60.0)).intValue();
        if (min < 60) {
            workTimeView.setTvMinu(Math.max(min, 1));
        } else {
            int hour = min / 60;
            int m = min % 60;
            workTimeView.setTvHourMinu(hour, m);
        }

        setProgressCur(steri826.work_left_time_l);
        setProgressStart();
        setMessage("剩余工作时长", workTimeView, "工作中");
        setButtonOneText("结束工作");
    }

    /**
     * 预约等待
     */
    private void orderState() {
        short orderMin = steri826.steriReminderTime;
        // IoT SSE devices give the appointment time in seconds, so 3900 shows 1 h 5 min. Other
        // devices give minutes, so 75 shows 1 h 15 min. A value under one minute is shown as 1.
        if (steri826.isIotSseDevice()) {
            int hour = orderMin / 3600;
            int min = orderMin % 3600 / 60;
            if (hour > 0) {
                workTimeView.setTvHourMinu(hour, min);
            } else {
                workTimeView.setTvMinu(min < 1 ? 1 : min);
            }
        } else {
            if (orderMin < 60) {
                workTimeView.setTvMinu(orderMin < 1 ? 1 : orderMin);
            } else {
                int hour = orderMin / 60;
                int min = orderMin % 60;
                workTimeView.setTvHourMinu(hour, min);
            }
        }
        // Progress is reset to zero while waiting, since no work has started.
        setProgressCur(0);
        setMessage("预约剩余时间", workTimeView, "预约中");
        setButtonOneText("结束预约");
    }

    @Override
    protected void onControlLeftClick(Button leftButton) {
        finishWork();//结束工作
    }

    @Override
    protected void onControlRightClick(Button rightButton) {
        pauseAndContinueWork();//暂停和继续工作
    }

    @Override
    protected void onControlOneClick(Button oneButton) {
        finishWork();
    }

    @Override
    protected void toMore() {
        Intent intent = new Intent(this, SterMoreActivity.class);
        // Forwards the same start bundle so the more screen gets the same device data.
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Override
    protected void shutDown() {
        finishWork();
    }


    /**
     * 结束工作
     */
    private void finishWork() {
        // While the child lock is on, the end request is dropped and no dialog appears; the
        // slide-lock overlay from setLock is the only way forward.
        if (steri826 != null) {
            // 儿童锁
            if (steri826.isChildLock == 1) {
                return;
            }
        }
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
            // The button strings are null, so the checks below keep the layout's own button texts.
            BottomMessageDialogBean bottomMessageDialogBean = new BottomMessageDialogBean("结束工作", "确定结束当前工作？", null, null);
            if (!TextUtils.isEmpty(bottomMessageDialogBean.titleStr)) {
                tvTitle.setText(bottomMessageDialogBean.titleStr);
            }
            if (!TextUtils.isEmpty(bottomMessageDialogBean.messageStr)) {
                tvMessage.setText(bottomMessageDialogBean.messageStr);
            }
            if (!TextUtils.isEmpty(bottomMessageDialogBean.cancelBtnStr)) {
                btnCancel.setText(bottomMessageDialogBean.cancelBtnStr);
            }
            if (!TextUtils.isEmpty(bottomMessageDialogBean.completeBtnStr)) {
                btnComplete.setText(bottomMessageDialogBean.completeBtnStr);
            }
            finishDialog.setOnClickListener(v -> {
                if (v.getId() == R.id.btn_cancel) {
                    finishDialog.dismiss();
                } else if (v.getId() == R.id.btn_complete) {
                    finishDialog.dismiss();
                    // The click reads the current steri826 field, so the command uses the latest
                    // event data. Smart cruise is switched off through setSteriSmart rather than
                    // ended through endCardWorking.
                    if (isSmartCruise) {//智能巡航
                        steri826.setSteriSmart(false, null);
                        return;
                    }
                    // At status 0x00 the end command is sent only while intelligent monitoring is
                    // on; at any other status it is always sent.
                    if (steri826.status == 0x00) {
                        if (steri826.isIntelligentMonitor()) {
                            steri826.endCardWorking(null);
                        }
                    } else {
                        steri826.endCardWorking(null);
                    }
                }

            }, R.id.btn_cancel, R.id.btn_complete);
        }
        if (!finishDialog.isShowing()) {
            finishDialog.show();
        }
    }

    /**
     * 暂停和继续工作
     */
    private void pauseAndContinueWork() {
        if (steri826 == null) {
            return;
        }
        // Pausing or resuming is handed entirely to the device object.
        steri826.judgeSter();
    }

    @Override
    public void hideDialog() {
        super.hideDialog();
        if (completeDialog != null && completeDialog.isShowing()) {
            completeDialog.dismiss();
        }
        if (finishDialog != null && finishDialog.isShowing()) {
            finishDialog.dismiss();
        }
    }


    // 儿童锁
    public void setLock() {
        // The overlay is removed when the device is offline, missing, or has isChildLock other
        // than 1.
        if (steri826 != null && !steri826.isConnected()) {
            unLock();
            return;
        }
        if (steri826 == null || steri826.isChildLock != 1) {
            unLock();
            return;
        }
        // If the overlay is already showing a view, nothing is done, so repeated status events do
        // not stack slide views.
        if (rlLock.getVisibility() == View.VISIBLE && rlLock.getChildCount() > 0) {
            return;
        }

        // 锁定时关闭弹窗
        hideDialog();

        rlLock.setVisibility(View.VISIBLE);
        View view = LayoutInflater.from(this).inflate(R.layout.view_slide_lock, null);
        SlideLock2View slideLockView = view.findViewById(R.id.slide_rail);
        // Sliding sends lock value 0 to the device. The overlay is removed only when the callback
        // reports success through onCancelLockSuccess.
        slideLockView.setCallback(() -> steri826.setSteriLock((short) 0, new CancelLockVoidCallback(SterWorkActivity.this)));
        rlLock.addView(view);
    }

    private void unLock() {
        rlLock.removeAllViews();
        rlLock.setVisibility(View.GONE);
    }

    @Override
    protected boolean showMoreSw() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity and does not call super, so the default back handling never
        // runs.
        startActivity(MainActivity.class);
    }

    @Override
    public void onCancelLockSuccess() {
        // A success that arrives after the screen is finishing or destroyed is ignored, so the
        // overlay is not touched then.
        if (this.isDestroyed() || this.isFinishing()) {
            return;
        }
        unLock();
    }
}
