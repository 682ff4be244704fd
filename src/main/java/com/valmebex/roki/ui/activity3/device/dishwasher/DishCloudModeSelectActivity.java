/*
 * Lets the user pick a dishwasher cloud wash mode and its assist option, then either starts a wash
 * (at once or delayed) or syncs the chosen mode to the device. dealData fills the mode grid from
 * the configured functions. Choosing a mode runs setModeParam, which loads that mode's assist
 * options into the picker; the picked option drives the temperature, time and water readouts.
 * Status-change events keep dishWasher current, refresh the slide-lock overlay, hand off to
 * DishWorkActivity once powerStatus leaves the idle values, and highlight the mode the device
 * reports. Button clicks read paramBean and the picker's current index, so initView must build the
 * adapters and the picker manager before dealData and any click use them.
 */
package com.valmebex.roki.ui.activity3.device.dishwasher;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.common.base.Objects;
import com.google.common.eventbus.Subscribe;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.elsaria.VoidCallback;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.utils.JsonUtils;
import com.valmebex.common.events.DisherWasherStatusChangeEvent;
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher;
import com.valmebex.roki.R;
import com.valmebex.roki.model.helper.HelperRikaData;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.base.other.SortUtils;
import com.valmebex.roki.ui.activity3.device.dishwasher.adapter.RvDishCloudModeAdapter;
import com.valmebex.roki.ui.activity3.device.sterilizer.adapter.RvSterParamPickerAdapter;
import com.valmebex.roki.ui.activity3.device.dishwasher.bean.DishCloudParamBean;
import com.valmebex.roki.ui.activity3.device.dishwasher.bean.ParamBean;
import com.valmebex.roki.ui.activity3.device.dishwasher.other.DishAddEnum;
import com.valmebex.roki.ui.activity3.device.dishwasher.other.DishAdditionalHelper;
import com.valmebex.roki.ui.activity3.device.dishwasher.other.DishDialogHelper;
import com.valmebex.roki.ui.mdialog.PickerLayoutManager;
import com.valmebex.roki.ui.view.SlideLock2View;
import com.valmebex.roki.utils.AlarmDataUtils;
import com.valmebex.roki.utils.DateUtil;
import com.valmebex.widget.view.SwitchButton;

import java.text.ParseException;
import java.util.List;

public class DishCloudModeSelectActivity extends DeviceBaseFuntionActivity {
    private ImageView imgRight;
    private RelativeLayout rlLock;
    private RecyclerView rvMode;
    private TextView tvTemp;
    private TextView tvTime;
    private TextView tvWater;
    private RecyclerView rvModeParam;
    private LinearLayout llOrder;
    private SwitchButton sbOrderSwitch;
    private RelativeLayout rlOrder;
    private TextView tvOrderTime;
    private Button btnComplete;
    private RvDishCloudModeAdapter rvModeAdapter;
    private RvSterParamPickerAdapter rvDishParamPickerAdapter;
    /**
     * Set only by status events, so it stays null until the first matching event and the action
     * buttons return early until then.
     */
    private AbsDishWasher dishWasher;
    /**
     * Read from the config JSON; when true the sync button, right icon and tips text are hidden.
     */
    private boolean notSupportSynch;
    /**
     * Passed unchanged to the help dialog opened from the right icon.
     */
    private String defultMode;
    private TextView tv_tips;
    private ScrollView slvView;
    private Button btnSync;

    /**
     * Flags sent with startWork, each 0 or 1, set to 1 when the picked assist option's
     * functionName matches the case that sets it.
     */
    int downWsshSw = 0;
    int autoVentiSw = 0;
    int drySw = 0;

    /**
     * Code from DishAddEnum for the picked option when an add-on module is fitted, else 0.
     */
    private int addAux = 0;
    /**
     * Delayed-start time as "HH:mm"; set when the switch is toggled and edited by the time dialog,
     * then split on ':' when the order row is tapped.
     */
    private String orderDate;
    /**
     * Minutes until the delayed start; 0 means start now and also makes the subscribe argument 0.
     */
    private int orderMinu;

    @Subscribe
    public void onEvent(DisherWasherStatusChangeEvent event) {
        if (mDevice == null) return;
        // Events from any other device are ignored.
        if (!Objects.equal(mDevice.getID(), event.pojo.getID())) return;
        dishWasher = event.pojo;
        // Before loading finishes the newest state is still stored, but the views are not touched.
        if (!loadSuccess) {
            return;
        }
        setLock();
        // Any powerStatus above 1 except 4 sends the user to the work screen and closes this one,
        // so the selection UI is not shown while the device runs.
        if (dishWasher.powerStatus > 1 && dishWasher.powerStatus != 4) {
            Intent intent = new Intent(this, DishWorkActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            finish();
            return;
        }

        // cloudMode starts at -1, so the first nonzero reported mode always triggers a scan; later
        // scans run only when the reported mode changes. Each item's params are parsed and the
        // item whose model matches is marked; items whose params fail to parse are skipped by the
        // catch.
        if (dishWasher.DishWasherWorkCloudMode != 0 && cloudMode != dishWasher.DishWasherWorkCloudMode) {
            for (int i = 0; i < rvModeAdapter.getData().size(); i++) {
                String functionParams = rvModeAdapter.getData().get(i).functionParams;
                if (functionParams != null) {
                    try {
                        ParamBean paramBean = JsonUtils.json2Pojo(functionParams, ParamBean.class);
                        if (paramBean.model == dishWasher.DishWasherWorkCloudMode) {
                            rvModeAdapter.setCloudSelectPosition(i);
                            cloudMode = dishWasher.DishWasherWorkCloudMode;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dish_cloud_mode_select;
    }

    @Override
    protected void initView() {
        imgRight = (ImageView) findViewById(R.id.img_right);
        imgRight.setVisibility(View.VISIBLE);
        rlLock = (RelativeLayout) findViewById(R.id.rl_lock);
        rvMode = (RecyclerView) findViewById(R.id.rv_mode);
        tvTemp = (TextView) findViewById(R.id.tv_temp);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvWater = (TextView) findViewById(R.id.tv_water);
        rvModeParam = (RecyclerView) findViewById(R.id.rv_mode_param);
        llOrder = (LinearLayout) findViewById(R.id.ll_order);
        sbOrderSwitch = (SwitchButton) findViewById(R.id.sb_order_switch);
        rlOrder = (RelativeLayout) findViewById(R.id.rl_order);
        tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        btnComplete = (Button) findViewById(R.id.btn_complete);
        tv_tips = findViewById(R.id.tv_tips);
        btnSync = findViewById(R.id.btn_sync);
        slvView = findViewById(R.id.slv_view);
        // Modes are shown in a grid of four columns.
        rvMode.setLayoutManager(new GridLayoutManager(this, 4));
        rvModeAdapter = new RvDishCloudModeAdapter();
        rvMode.setAdapter(rvModeAdapter);
        rvModeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Selecting a mode reloads the picker with that mode's assist options and resets
                // it to the first one.
                rvModeAdapter.setSelectPosition(position);
                DeviceConfigurationFunctions item = rvModeAdapter.getItem(position);
                setModeParam(item);
            }
        });

        // The picker shows three rows with off-centre rows scaled to 0.7; each pick updates the
        // adapter index that onClick reads and refreshes the readouts.
        manager = new PickerLayoutManager.Builder(getContext())
                .setMaxItem(3)
                .setScale(0.7f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView rv, int position) {
                        rvDishParamPickerAdapter.setIndex(position);
                        showMessage(rvDishParamPickerAdapter.getItem(position));
                    }
                })
                .build();
        rvModeParam.setLayoutManager(manager);
        rvDishParamPickerAdapter = new RvSterParamPickerAdapter(this);
        rvModeParam.setAdapter(rvDishParamPickerAdapter);
        sbOrderSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                rlOrder.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                // The button text is set on every toggle, whether the switch turns on or off.
                btnComplete.setText("开始工作");
                try {
                    // The default delayed start comes from DateUtil.getCurrentDate1Hours; any
                    // exception leaves orderDate as it was.
                    orderDate = DateUtil.getCurrentDate1Hours();
                    tvOrderTime.setText("今天" + orderDate + "开始工作");
                    // The scroll is posted so it runs after the order row's new visibility has
                    // been laid out, letting the view reach the newly shown row.
                    slvView.post(new Runnable() {
                        @Override
                        public void run() {
                            slvView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        setOnClickListener(btnComplete, rlOrder, btnSync, imgRight);


    }

    /**
     * -1 means no cloud mode has been reported yet.
     */
    private int cloudMode = -1;
    private PickerLayoutManager manager;


    @Override
    protected void dealData() {
        setTitle(deviceConfigurationFunction.functionName);
        // If parsing gives null, defultMode stays null and notSupportSynch stays false, so the
        // sync controls remain visible.
        DishCloudParamBean dishCloudParamBean = new Gson().fromJson(deviceConfigurationFunction.functionParams, DishCloudParamBean.class);
        if (dishCloudParamBean != null) {
            defultMode = dishCloudParamBean.defultMode;
            notSupportSynch = dishCloudParamBean.notSupportSynch;
            if (notSupportSynch) {
                btnSync.setVisibility(View.GONE);
                imgRight.setVisibility(View.GONE);
                tv_tips.setVisibility(View.GONE);
            }

        }
        try {
            // A null anywhere in this chain throws, which the catch below turns into the
            // configuration-error toast.
            List<DeviceConfigurationFunctions> deviceConfigurationFunctions = deviceConfigurationFunction.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions;
            if (deviceConfigurationFunctions == null || deviceConfigurationFunctions.size() == 0) {
                toast("功能参数未配置");
                return;
            }
            //加装模块时排序
            if (DishAdditionalHelper.isAddAux(mDevice)) {
                // With an add-on module fitted, the list is reordered by SortUtils before display.
                List<DeviceConfigurationFunctions> list = SortUtils.funSortModule2(deviceConfigurationFunctions);
                rvModeAdapter.addData(list);
            } else {
                rvModeAdapter.addData(deviceConfigurationFunctions);
            }
            // The first mode shown is whatever selectPosition the adapter starts with.
            setModeParam(rvModeAdapter.getItem(rvModeAdapter.selectPosition));
        } catch (Exception e) {
            toast("功能参数配置错误");
        }
    }

    private void setModeParam(DeviceConfigurationFunctions item) {
        String functionParams = item.functionParams;
        if (functionParams != null) {
            try {
                // Cleared first so that a parse failure leaves it null, which makes both action
                // buttons return early instead of sending the previous mode.
                paramBean = null;
                paramBean = JsonUtils.json2Pojo(functionParams, ParamBean.class);
                // functionCode is copied onto the parsed bean because it comes from the item, not
                // from the params JSON.
                paramBean.funCode = item.functionCode;
                rvDishParamPickerAdapter.setData(paramBean.assist_func);
                rvDishParamPickerAdapter.setIndex(0);
                manager.scrollToPosition(0);
                // An empty assist_func list makes get(0) throw, which ends in the
                // configuration-error toast.
                showMessage(paramBean.assist_func.get(0));
            } catch (Exception e) {
                e.printStackTrace();
                toast("功能参数配置错误");
            }

        }
    }

    /**
     * Params of the selected mode; its model is the value sent in both the start and sync
     * commands.
     */
    ParamBean paramBean;

    private void showMessage(ParamBean.AssistFuncDTO assistFuncDTO) {
        // Values are shown with units appended, for example temp 65, time 120 and water 10 give
        // "65℃", "120min" and "10L".
        tvTemp.setText(assistFuncDTO.temp + "℃");
        tvTime.setText(assistFuncDTO.time + "min");
        tvWater.setText(assistFuncDTO.water + "L");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btnComplete) {
            if (sbOrderSwitch.isChecked()) {
                int minGap = HelperRikaData.getMinGap(orderDate);
                int housGap = HelperRikaData.getHousGap(orderDate);
                // For example, an hour gap of 2 and a minute gap of 30 give 2*60+30 = 150 minutes.
                orderMinu = minGap + (housGap * 60);
                if (orderMinu == 0) {
                    // A zero gap is taken as a start a full day later, 24*60 = 1440 minutes,
                    // rather than an immediate start.
                    orderMinu = 24 * 60;
                }
            } else {
                orderMinu = 0;
            }
            ParamBean.AssistFuncDTO showParam = rvDishParamPickerAdapter.getItem(rvDishParamPickerAdapter.getIndex());
            String functionName = showParam.functionName;
            downWsshSw = 0;
            autoVentiSw = 0;
            drySw = 0;
            switch (functionName) {
                case "under_wash":
                    // These switch fields are cleared above on every tap, so only the flag of the
                    // current choice is sent.
                    downWsshSw = 1;
                    break;
                case "assist_gzhq":
                    autoVentiSw = 1;
                    break;
                case "assist_jqhg":
                    drySw = 1;
                    break;
            }
            addAux = 0;
            if (DishAdditionalHelper.isAddAux(mDevice)) {
                DishAddEnum catchMessage = DishAddEnum.catchMessage(showParam.title);
                if (catchMessage != null) {
                    // addAux stays 0 when the title matches no DishAddEnum entry.
                    addAux = catchMessage.getCode();
                }
            }

            // The flags and addAux above are computed before this guard, but nothing is sent
            // without device state and a parsed mode.
            if (dishWasher == null || paramBean == null) {
                return;
            }
            // An active alarm only opens the alarm handling and blocks the start.
            if (dishWasher.alarmId != 0) {
                AlarmDataUtils.dishWasherAlarm(dishWasher, dishWasher.alarmId, this);
                return;
            }
            // With powerStatus 0 the device is first switched on with status 1 and the wash starts
            // only in the success callback; a failure sends nothing and shows nothing.
            if (dishWasher.powerStatus == 0) {
                dishWasher.setDishWasherStatusControl((short) 1, new VoidCallback() {
                    @Override
                    public void onSuccess() {
                        // subscribe is 1 only for a delay, for example orderMinu 150 sends
                        // subscribe 1 and orderTime 150, while orderMinu 0 sends 0 and 0.
                        startWork(paramBean.model, downWsshSw, autoVentiSw, drySw, orderMinu == 0 ? 0 : 1, orderMinu, addAux, false);
                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                });
            } else {
                startWork(paramBean.model, downWsshSw, autoVentiSw, drySw, orderMinu == 0 ? 0 : 1, orderMinu, addAux, false);
            }
        } else if (v == rlOrder) {
            // Assumes orderDate holds "HH:mm"; the parsed hour and minute preset the time dialog.
            String[] split = orderDate.split(":");
            int hour = Integer.parseInt(split[0]);
            int minute = Integer.parseInt(split[1]);

            new DialogUtils(this).orderTimeSelect(hour, minute, new DialogUtils.OnSelectListener() {
                @Override
                public void onSelectHourMinu(int hour, int minute) {
                    // Single digits are zero-padded, so 7 and 5 become "07:05", keeping the
                    // "HH:mm" form that this handler and the delay calculation read back.
                    String hour1 = hour < 10 ? "0" + hour : hour + "";
                    String minute1 = minute < 10 ? "0" + minute : minute + "";
                    orderDate = hour1 + ":" + minute1;
                    // When compareTime returns zero or more for now against the chosen time, the
                    // label reads tomorrow; otherwise it reads today.
                    if (DateUtil.compareTime(DateUtil.getCurrentTime("HH:mm"), orderDate, "HH:mm") >= 0) {
                        tvOrderTime.setText("明天" + orderDate + "开始工作");
                    } else {
                        tvOrderTime.setText("今天" + orderDate + "开始工作");
                    }
                }
            });
        } else if (v == btnSync) {
            // Sync uses the same option lookup as start, but only the mode's model and addAux
            // reach the device.
            ParamBean.AssistFuncDTO showParam = rvDishParamPickerAdapter.getItem(rvDishParamPickerAdapter.getIndex());
            String functionName = showParam.functionName;
            switch (functionName) {
                case "under_wash":
                    downWsshSw = 1;
                    break;
                case "assist_gzhq":
                    autoVentiSw = 1;
                    break;
                case "assist_jqhg":
                    drySw = 1;
                    break;
            }
            addAux = 0;
            if (DishAdditionalHelper.isAddAux(mDevice)) {
                DishAddEnum catchMessage = DishAddEnum.catchMessage(showParam.title);
                if (catchMessage != null) {
                    addAux = catchMessage.getCode();
                }
            }

            if (dishWasher == null || paramBean == null) {
                return;
            }
            if (dishWasher.alarmId != 0) {
                AlarmDataUtils.dishWasherAlarm(dishWasher, dishWasher.alarmId, this);
                return;
            }
            // Result is reported only by toast; the screen stays open after syncing.
            setCloudtWork(paramBean.model, addAux);
        } else if (v == imgRight) {
            new DishDialogHelper(this).cloudDishDialog(defultMode);
        }
    }

    /**
     * Shows the slide-to-unlock overlay while the connected device reports StoveLock 1 and removes
     * it otherwise. A disconnected device always clears the overlay. The visibility and
     * child-count check keeps repeated events from inflating a second slider. Unlocking sends lock
     * value 0, and the overlay is removed only on success, so after a failure it stays up.
     */
    public void setLock() {
        if (!dishWasher.isConnected()) {
            rlLock.removeAllViews();
            rlLock.setVisibility(View.GONE);
            return;
        }
        if (dishWasher.StoveLock == 1) {
            if (rlLock.getVisibility() == View.VISIBLE && rlLock.getChildCount() > 0) {
                return;
            }
            rlLock.setVisibility(View.VISIBLE);
            View inflate = LayoutInflater.from(this).inflate(R.layout.view_slide_lock, null);
            SlideLock2View slideLock2View = inflate.findViewById(R.id.slide_rail);
            slideLock2View.setCallback(new SlideLock2View.Callback() {
                @Override
                public void onUnlock() {
                    dishWasher.setDishWasherLock((short) 0, new VoidCallback() {
                        @Override
                        public void onSuccess() {
                            rlLock.removeAllViews();
                            rlLock.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(Throwable t) {

                        }
                    });
                }
            });
            rlLock.addView(inflate);
        } else {
            rlLock.removeAllViews();
            rlLock.setVisibility(View.GONE);
        }
    }


    /**
     * Checks AbnormalAlarmStatus before sending, since a nonzero status only opens the alarm
     * handling. On success the screen closes; on failure nothing happens. Both callers here pass
     * false for cloudTaskId, which is forwarded as is.
     */
    public void startWork(int model, int downWsshSw, int autoVentiSw, int drySw, int subscribe, int orderTime, int addAux, boolean cloudTaskId) {
        if (dishWasher.AbnormalAlarmStatus != 0) {
            AlarmDataUtils.dishWasherAlarm(dishWasher, dishWasher.AbnormalAlarmStatus, this);
            return;
        }
        dishWasher.setDishWasherWorkMode(model, downWsshSw, autoVentiSw, drySw, subscribe, orderTime, addAux, new VoidCallback() {
            @Override
            public void onSuccess() {
                finish();
            }

            @Override
            public void onFailure(Throwable t) {
            }
        }, cloudTaskId);
    }

    /**
     * Same alarm check as startWork, then sends only the model and addAux as the cloud mode,
     * reporting success or failure by toast.
     */
    public void setCloudtWork(int model, int addAux) {
        if (dishWasher.AbnormalAlarmStatus != 0) {
            AlarmDataUtils.dishWasherAlarm(dishWasher, dishWasher.AbnormalAlarmStatus, this);
            return;
        }
        dishWasher.setDishWasherCloudWorkMode(model, addAux, new VoidCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.show("同步成功");
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.show("同步失败\n请检查网络后重试");
            }
        });
    }

}
