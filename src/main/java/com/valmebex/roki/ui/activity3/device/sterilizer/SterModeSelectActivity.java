/*
 * Lets the user pick a sterilizer mode, a sub-parameter and an optional delayed start, then sends
 * the matching command to a Steri826 device. dealData sorts the configured functions into a mode
 * grid and loads the selected mode's JSON parameters into a picker through setModeParam; tapping a
 * mode repeats that load. The complete button checks device state, then start() either starts at
 * once or sends an appointment whose delay in minutes comes from orderDate. Status events refresh
 * the child-lock overlay and switch to SterWorkActivity once the device reports work under way.
 * paramBean, orderDate and steri826 are shared between these paths.
 */
package com.valmebex.roki.ui.activity3.device.sterilizer;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Objects;
import com.google.common.eventbus.Subscribe;
import com.elsaria.VoidCallback;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.utils.JsonUtils;
import com.valmebex.common.events.SteriStatusChangedEvent;
import com.valmebex.common.pojos.device.Sterilizer.Steri826;
import com.valmebex.roki.R;
import com.valmebex.roki.model.helper.HelperRikaData;
import com.valmebex.roki.tls.RokiTrace;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.base.other.SortUtils;
import com.valmebex.roki.ui.activity3.device.callback.CancelLockVoidCallback;
import com.valmebex.roki.ui.activity3.device.callback.DefaultVoidCallback;
import com.valmebex.roki.ui.activity3.device.dishwasher.bean.ParamBean;
import com.valmebex.roki.ui.activity3.device.sterilizer.adapter.RvSterModeAdapter;
import com.valmebex.roki.ui.activity3.device.sterilizer.adapter.RvSterParamPickerAdapter;
import com.valmebex.roki.ui.mdialog.PickerLayoutManager;
import com.valmebex.roki.ui.view.SlideLock2View;
import com.valmebex.roki.utils.AlarmDataUtils;
import com.valmebex.roki.utils.DateUtil;
import com.valmebex.widget.view.SwitchButton;

import java.util.HashMap;
import java.util.List;

//模式选择
public class SterModeSelectActivity extends DeviceBaseFuntionActivity implements CancelLockVoidCallback.CancelLockCallback {
    private static final String TAG = "SterModeSelectActivity";
    private PickerLayoutManager manager;
    /**
     * Holds an "HH:mm" start time, set when the order switch changes and replaced by the time
     * dialog's choice; the order-row click and start() both parse it.
     */
    private String orderDate;
    private RvSterParamPickerAdapter rvSterParamPickerAdapter;
    private RvSterModeAdapter rvModeAdapter;
    private SwitchButton sbOrderSwitch;
    private RelativeLayout rlOrder;
    private TextView tvOrderTime;
    private Button btnComplete;
    private RelativeLayout rlLock;
    private ScrollView slvView;
    private View llOrder;

    /**
     * Set in dealData only when mDevice is a Steri826 and replaced by each status event for this
     * device; while null the complete button does nothing.
     */
    private Steri826 steri826;

    /**
     * Parsed from the selected mode's functionParams; its model value picks the command sent and
     * hides the appointment row when it equals 8.
     */
    ParamBean paramBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ster_mode_select;
    }

    @Override
    protected void initView() {
        rlLock = findViewById(R.id.rl_lock);
        RecyclerView rvMode = findViewById(R.id.rv_mode);
        RecyclerView rvModeParam = findViewById(R.id.rv_mode_param);
        sbOrderSwitch = findViewById(R.id.sb_order_switch);
        llOrder = findViewById(R.id.ll_order);
        rlOrder = findViewById(R.id.rl_order);
        tvOrderTime = findViewById(R.id.tv_order_time);
        btnComplete = findViewById(R.id.btn_complete);
        slvView = findViewById(R.id.slv_view);

        // Modes are laid out four to a row.
        rvMode.setLayoutManager(new GridLayoutManager(this, 4));
        rvMode.setAdapter(rvModeAdapter = new RvSterModeAdapter());
        // Marks the tapped mode, reloads the picker with its parameters, then sends a tracking
        // event; the catch keeps a tracking failure from affecting the selection.
        rvModeAdapter.setOnItemClickListener((adapter, view, position) -> {
            rvModeAdapter.setSelectPosition(position);
            DeviceConfigurationFunctions item = rvModeAdapter.getItem(position);
            setModeParam(item);
            // 埋点
            try {
                HashMap<String, String> params = new HashMap<>();
                if (mDevice != null && mDevice.getID() != null) {
                    params.put("device_guid", String.valueOf(mDevice.getID()));
                }
                if (mDevice != null && mDevice.getDt() != null) {
                    params.put("device_type", mDevice.getDt());
                }
                if (item.functionCode != null) {
                    params.put("mode", item.functionCode);
                }
                com.valmebex.roki.tls.RokiTrace.INSTANCE.track("action", "device_mode_select", "info",
                        "选择设备模式", "SterModeSelectActivity", params);
            } catch (Throwable ignored) { }
        });

        // The picker shows at most three items, with off-centre items drawn at 0.7 scale, and
        // copies the settled index into the adapter so start() reads the centred value.
        rvModeParam.setLayoutManager(manager = new PickerLayoutManager.Builder(getContext())
                .setMaxItem(3)
                .setScale(0.7f)
                .setOnPickerListener((pickerView, index) -> rvSterParamPickerAdapter.setIndex(index)).build());
        rvModeParam.setAdapter(rvSterParamPickerAdapter = new RvSterParamPickerAdapter(this));

        // Turning the switch either way resets orderDate to DateUtil.getCurrentDate1Hours() with a
        // "today" label. The scroll is posted so it runs after the visibility change has been laid
        // out.
        sbOrderSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            rlOrder.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            //默认开始工作时间
            try {
                orderDate = DateUtil.getCurrentDate1Hours();
                tvOrderTime.setText("今天" + orderDate + "开始工作");
                slvView.post(() -> slvView.fullScroll(ScrollView.FOCUS_DOWN));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Both views are routed to onClick below through the base class.
        setOnClickListener(btnComplete, rlOrder);
    }

    @Override
    protected void dealData() {
        setTitle(deviceConfigurationFunction.functionName);
        if (mDevice instanceof Steri826) {
            steri826 = (Steri826) mDevice;
        }
        try {
            // A null anywhere in this chain throws and is caught below, showing the
            // configuration-error toast.
            List<DeviceConfigurationFunctions> deviceConfigurationFunctions = deviceConfigurationFunction.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions;
            if (deviceConfigurationFunctions == null || deviceConfigurationFunctions.size() == 0) {
                toast("功能参数未配置");
                return;
            }
            // Sorting happens before the data reaches the adapter, so the grid order follows
            // SortUtils.funSortModule2.
            SortUtils.funSortModule2(deviceConfigurationFunctions);
            rvModeAdapter.addData(deviceConfigurationFunctions);
            // Fills the picker for whichever position the adapter already marks as selected.
            setModeParam(rvModeAdapter.getItem(rvModeAdapter.selectPosition));
        } catch (Exception e) {
            toast("功能参数配置错误");
        }
    }

    /**
     * An item without functionParams returns early and leaves the previous paramBean and picker
     * contents in place.
     */
    private void setModeParam(DeviceConfigurationFunctions item) {
        String functionParams = item.functionParams;
        if (functionParams == null) {
            return;
        }
        try {
            // Clearing first means a parse failure leaves paramBean null, so a later start() fails
            // inside its own catch instead of sending the previous mode's model.
            paramBean = null;
            paramBean = JsonUtils.json2Pojo(functionParams, ParamBean.class);
            paramBean.funCode = item.functionCode;
            // With model 8 the appointment row is hidden, and start() then ignores the switch
            // because it also checks this row's visibility.
            llOrder.setVisibility(paramBean.model == 8 ? View.GONE : View.VISIBLE);
            rvSterParamPickerAdapter.setData(paramBean.assist_func);
            // Each new mode starts with its first parameter centred and the list scrolled back to
            // the top.
            rvSterParamPickerAdapter.setIndex(0);
            manager.scrollToPosition(0);
        } catch (Exception e) {
            e.printStackTrace();
            toast("功能参数配置错误");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Checks run in this order: no device or judgeSter() true stops here, then a pending
        // remote-authorization dialog, then any AlarmStautus other than 255, which is treated as
        // an alarm; only a device passing all three is started.
        if (v == btnComplete) {
            if (steri826 == null || steri826.judgeSter()) {
                return;
            }
            if (steri826.needsRemoteAuthDialog()) {
                steri826.showUserAuthDialog();
                return;
            }
            if (steri826.AlarmStautus != 255) {//报警
                AlarmDataUtils.r826AralmDispose(this, steri826.AlarmStautus);
                return;
            }
            start();
        } else if (v == rlOrder) {
            // orderDate "HH:mm" is split to seed the dialog with its current hour and minute.
            String[] split = orderDate.split(":");
            int currentHour = Integer.parseInt(split[0]);
            int currentMinute = Integer.parseInt(split[1]);
            new DialogUtils(this).orderTimeSelect(currentHour, currentMinute, new DialogUtils.OnSelectListener() {
                @Override
                public void onSelectHourMinu(int hour, int minute) {
                    // Zero-pads both parts, so hour 7 and minute 5 become "07:05".
                    String h = hour < 10 ? "0" + hour : "" + hour;
                    String m = minute < 10 ? "0" + minute : "" + minute;
                    orderDate = h + ":" + m;
                    // A result of zero or more, which includes a chosen time equal to the current
                    // minute, gets the "tomorrow" label.
                    int compareTime = DateUtil.compareTime(DateUtil.getCurrentTime("HH:mm"), orderDate, "HH:mm");
                    if (compareTime >= 0) {
                        tvOrderTime.setText("明天" + orderDate + "开始工作");
                    } else {
                        tvOrderTime.setText("今天" + orderDate + "开始工作");
                    }
                }
            });
        }
    }

    private void start() {
        try {
            // Short.decode accepts decimal, "0x" hex or leading-zero octal text, so the centred
            // item's value may be written in any of these forms.
            Short mode = Short.decode(rvSterParamPickerAdapter.getItem(rvSterParamPickerAdapter.getIndex()).value);
            // A delayed start is sent only when the switch is on and the row is visible, meaning
            // the model is not 8.
            if (sbOrderSwitch.isChecked() && llOrder.getVisibility() == View.VISIBLE) {
                int minGap = HelperRikaData.getMinGap(orderDate);
                // The delay is hours times 60 plus minutes, so a gap of 2 hours and 15 minutes
                // gives 135.
                int hourGap = HelperRikaData.getHousGap(orderDate) * 60 + minGap;
                // A zero gap becomes a full day of 1440 minutes, which matches the "tomorrow"
                // label shown for an equal time and still fits in a short.
                if (hourGap == 0) {
                    hourGap = 24 * 60;
                }
                sendCommand((short) paramBean.model, mode, (short) hourGap);
                return;
            }
            send((short) paramBean.model, mode);
        } catch (Exception e) {
            e.printStackTrace();
            toast("功能参数配置错误");
        }
    }

    /**
     * Sends the appointment with fixed arguments 1 and 0 alongside the delay. The outcome is
     * tracked either way, and a failure is also handed to a DefaultVoidCallback with an empty
     * message.
     */
    private void sendCommand(short model, short mode, short minute) {
        steri826.setSteriPower2(model, mode, (short) 1, (short) 0, minute, new VoidCallback() {
            @Override
            public void onSuccess() {
                trackAppointmentResult(true, null);
            }

            @Override
            public void onFailure(Throwable t) {
                trackAppointmentResult(false, t);
                DefaultVoidCallback callback = new DefaultVoidCallback("");
                callback.onFailure(t);
            }
        });
    }

    /**
     * Error messages are cut to their first 256 characters, and any exception while tracking is
     * swallowed.
     */
    private void trackAppointmentResult(boolean isSuccess, Throwable t) {
        try {
            HashMap<String, String> params = new HashMap<>();
            if (mDevice != null && mDevice.getID() != null) {
                params.put("device_guid", String.valueOf(mDevice.getID()));
            }
            if (mDevice != null && mDevice.getDt() != null) {
                params.put("device_type", mDevice.getDt());
            }
            params.put("success", isSuccess ? "true" : "false");
            if (!isSuccess && t != null && t.getMessage() != null) {
                String msg = t.getMessage();
                if (msg.length() > 256) {
                    msg = msg.substring(0, 256);
                }
                params.put("err_msg", msg);
            }
            com.valmebex.roki.tls.RokiTrace.INSTANCE.track("action", "device_appointment_result", isSuccess ? "info" : "error",
                    "预约结果", "SterModeSelectActivity", params);
        } catch (Throwable ignored) { }
    }

    /**
     * Immediate start, with failures reported through DefaultVoidCallback's message.
     */
    private void send(short model, Short mode) {
        steri826.startWork(model, mode, new DefaultVoidCallback("指令下发失败"));
    }

    @Subscribe
    public void onEvent(final SteriStatusChangedEvent event) {
        // Events for other devices are ignored.
        if (mDevice == null || !Objects.equal(mDevice.getID(), event.pojo.getID())) {
            return;
        }
        steri826 = (Steri826) event.pojo;
        if (steri826 == null) {
            return;
        }
        // Before loading has succeeded, the event only updates steri826.
        if (!loadSuccess) {
            return;
        }
        // The lock overlay is refreshed before the status checks, so it also follows events that
        // do not leave the screen.
        setLock();
        // Status 6 or an active alarm keeps the user on this screen.
        if (steri826.status == 6||steri826.AlarmStautus!=255) {
            return;
        }
        // With status 0 or 1, only steriSmartSwitch 1 counts as work under way; any other status
        // needs remaining work time or reminder time above zero.
        if (steri826.status == 0 || steri826.status == 1) {
            if (steri826.steriSmartSwitch == 1) {
                startWorkActivity();
            }
        } else {
            if (steri826.work_left_time_l != 0 || steri826.steriReminderTime != 0) {
                startWorkActivity();
            }
        }
    }

    /**
     * Passes the same bundle on and finishes this screen, so going back does not return to mode
     * selection.
     */
    private void startWorkActivity() {
        Intent intent = new Intent();
        intent.setClass(this, SterWorkActivity.class);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        finish();
    }

    /**
     * When the device is disconnected, the overlay is removed whatever its lock flag says.
     */
    private void setLock() {
        if (!steri826.isConnected()) {
            unLock();
            return;
        }
        if (steri826 != null && steri826.isChildLock == 1) {
            // Repeated events while locked return here, so only one slide view is ever inflated.
            if (rlLock.getVisibility() == View.VISIBLE && rlLock.getChildCount() > 0) {
                return;
            }
            rlLock.setVisibility(View.VISIBLE);
            final LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.view_slide_lock, null);
            SlideLock2View slide_rail = view.findViewById(R.id.slide_rail);
            // Completing the slide sends lock value 0, and onCancelLockSuccess removes the overlay
            // once the device accepts it.
            slide_rail.setCallback(() -> steri826.setSteriLock((short) 0, new CancelLockVoidCallback(SterModeSelectActivity.this)));
            rlLock.addView(view);
        } else {
            unLock();
        }
    }

    /**
     * Removing the child views lets a later lock re-inflate the slide view, because the check in
     * setLock looks at the child count.
     */
    private void unLock() {
        rlLock.removeAllViews();
        rlLock.setVisibility(View.GONE);
    }

    @Override
    public void onCancelLockSuccess() {
        // The unlock result can arrive after the screen has closed, in which case the views are
        // left alone.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        unLock();
    }
}
