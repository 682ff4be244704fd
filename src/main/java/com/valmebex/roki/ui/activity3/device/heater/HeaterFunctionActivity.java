/*
 * Shows a water heater's control screen: a header with heating state and temperatures, and a list
 * of a few common functions followed by the remaining functions. onLoadData takes the cloud
 * configuration, builds the header, a parameter bean per main function and the function list, then
 * sets loadSuccess so heater status events start updating the screen. Taps on the list send mode,
 * temperature or power commands through the heater, or open sub-screens. After a mode command,
 * setModeCode and setModeTimeMil hold the requested mode for about two seconds so stale status
 * reports do not override the temperature parameters picked for it. Event-bus handlers keep
 * connection state, header, custom-mode name and fault banner in step with the device.
 */
package com.valmebex.roki.ui.activity3.device.heater;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.DeviceUtils;
import com.bumptech.glide.Glide;
import com.google.common.base.Objects;
import com.google.common.eventbus.Subscribe;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.DeviceConnectionChangedEvent;
import com.elsaria.plat.io.cloud.CloudHelper;
import com.elsaria.plat.io.cloud.Reponses;
import com.elsaria.plat.pojos.device.BackgroundFunc;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.plat.pojos.device.HideFunc;
import com.elsaria.plat.services.DeviceService;
import com.elsaria.utils.JsonUtils;
import com.valmebex.common.events.HeaterAlarmEvent;
import com.valmebex.common.events.HeaterReportEvent;
import com.valmebex.common.events.HeaterStatusChangeEvent;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.pojos.FunctionsTop4;
import com.valmebex.common.pojos.device.heater.AbsHeater;
import com.valmebex.roki.R;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.request.api.DeviceApi;
import com.valmebex.roki.net.request.param.CreateUpdateModeParam;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseActivity;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.base.other.SortUtils;
import com.valmebex.roki.ui.activity3.device.base.table.DishModeEntity;
import com.valmebex.roki.ui.activity3.device.callback.DefaultVoidCallback;
import com.valmebex.roki.ui.activity3.device.dishwasher.bean.AllModeBean;
import com.valmebex.roki.ui.activity3.device.dishwasher.other.DishDialogHelper;
import com.valmebex.roki.ui.activity3.device.heater.adapter.RvHeaterFuntionAdapter;
import com.valmebex.roki.ui.activity3.device.heater.bean.HeaterParamBean;
import com.valmebex.roki.ui.activity3.device.heater.othe.HeaterDialogHelper;
import com.valmebex.roki.ui.activity3.device.heater.othe.HeaterHelper;
import com.valmebex.roki.utils.AlarmDataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Heater is the concrete heater type; the device looked up by guid and the one carried by status
 * events are cast to it unchecked.
 */
public class HeaterFunctionActivity<Heater extends AbsHeater> extends DeviceBaseActivity implements RvHeaterFuntionAdapter.FuntionOnClickListener, OnRequestListener {
    private RecyclerView rvFunction;
    private RvHeaterFuntionAdapter adapter;
    private RelativeLayout rlMessage;
    private TextView tvDeviceMessage, tvDeviceClose;
    private Heater heater;
    /**
     * One entry per main function, in configuration order; an entry is null when its params failed
     * to parse.
     */
    private List<HeaterParamBean> paramBeanList;
    /**
     * Parameters of the current work mode, used by setModelTemp; null means no temperature setting
     * is offered.
     */
    private HeaterParamBean paramBean = null;
    private BackgroundFunc backgroundFunc;
    private DeviceApi deviceApi;
    /**
     * Name of the custom mode in use, or null when none is known; a null value makes the next
     * status report in mode 50 or 51 fetch it again.
     */
    private String strDIYMode = null;

    private DishDialogHelper dishDialogHelper;

    /**
     * Seconds left in the countdown started by a report with event code 6.
     */
    private int count = 15;
    /**
     * True while that countdown runs; notifHeader then shows the completion state.
     */
    private boolean isZeroWater;
    private Timer timer;

    private Handler handler = new Handler();
    /**
     * Mode requested by the last mode command, or -1 when no request is waiting for the device to
     * confirm it.
     */
    private short setModeCode = -1;
    /**
     * Time of that request on the elapsed-realtime clock, compared against a 2000 ms window in the
     * status handler.
     */
    private long setModeTimeMil = SystemClock.elapsedRealtime();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hearer_function;
    }

    @Override
    protected void initView() {
        rvFunction = findViewById(R.id.rv_function);
        rvFunction.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The guid must come in a Bundle extra named "bundle"; the heater is looked up from the
        // device service before the adapter is built around it.
        Bundle budle = getIntent().getBundleExtra("bundle");
        mGuid = budle.getString("guid");
        heater = (Heater) DeviceService.getInstance().queryById(mGuid);
        adapter = new RvHeaterFuntionAdapter(heater);
        rvFunction.setAdapter(adapter);
        rlMessage = findViewById(R.id.rl_message);
        tvDeviceMessage = findViewById(R.id.tv_device_message);
        tvDeviceClose = findViewById(R.id.tv_device_close);
        setOnClickListener(rlMessage);
        // Shows the authorization dialog at once if the user lacks rights; the return value is not
        // used here.
        dealUserAuth();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The message row opens a dialog whose title and content come from param.title.value and
        // param.content.value in the first hidden function's params.
        if (v == rlMessage) {
            String functionParams = hideFunc.deviceConfigurationFunctions.get(0).functionParams;
            try {
                JSONObject jsonObject = new JSONObject(functionParams);//生成JSONObject
                String title = jsonObject.getJSONObject("param").getJSONObject("title").getString("value");
                String content = jsonObject.getJSONObject("param").getJSONObject("content").getString("value");
                HeaterDialogHelper helper = new HeaterDialogHelper(this);
                helper.heaterFreezeProofing(title, content);
            } catch (JSONException e) {
                // Malformed params are rethrown unchecked, so this click ends in a crash instead
                // of a silent no-op.
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void onLoadData(Reponses.DeviceResponse response) {
        if (null == response) {
            toast("设备参数为空");
            return;
        }
        // The DIY-mode query sends its result to the OnRequestListener methods below.
        if (mDevice instanceof AbsHeater) {
            heater = (Heater) mDevice;
            //刷新在线离线状态
            setConnectedState(!heater.isConnected());
            deviceApi = new DeviceApi(this);
            deviceApi.getHeaterDIYModeUsed(mGuid);
        }
            bgImgUrl = response.viewBackgroundImg;
            setScollGifImg();
            // Each main function's params are parsed into a HeaterParamBean tagged with its
            // function code, so notifChoiceModeParam can later find a mode's parameters by code.
            List<DeviceConfigurationFunctions> list = response.modelMap.mainFunc.deviceConfigurationFunctions;
            paramBeanList = new ArrayList<>();
            for (DeviceConfigurationFunctions deviceConfigurationFunctions : list) {
                HeaterParamBean paramBean = null;
                try {
                    paramBean = JsonUtils.json2Pojo(deviceConfigurationFunctions.functionParams, HeaterParamBean.class);
                    paramBean.funCode = deviceConfigurationFunctions.functionCode;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                paramBeanList.add(paramBean);
            }
            List<DeviceConfigurationFunctions> list2 = response.modelMap.otherFunc.deviceConfigurationFunctions;
            backgroundFunc = response.modelMap.backgroundFunc;
            // The other functions are sorted before being shown after the common ones.
            List<DeviceConfigurationFunctions> functions = SortUtils.funSortModule(list2);
            adapter.addFuntionOnClickListener(this);
            hideFunc = response.modelMap.hideFunc;
            // savaMode sets loadSuccess; status events are ignored until then because the header
            // views and paramBeanList exist only from this point.
            savaMode(hideFunc.deviceConfigurationFunctions);
            // Loads the common-function list; the adapter gets its data only when that request
            // finishes.
            getTop4Data(list, functions);
    }


    @Override
    public void onClick(DeviceConfigurationFunctions deviceConfigurationFunctions) {
        // Every function tap is refused while the heater is offline.
        if (!heater.isConnected()) {
            toast("设备已离线");
            return;
        }
        // Sub-screens get the heater guid and the tapped function in a Bundle under the extra
        // "bundle".
        Bundle bundle = new Bundle();
        bundle.putString("guid", heater.getGuid().getGuid());
        bundle.putSerializable("function", deviceConfigurationFunctions);
        Intent intent = new Intent();
        switch (deviceConfigurationFunctions.functionCode) {
            // These five cookbook codes switch the work mode directly without opening a screen.
            case "cookbookFnc0":
            case "cookbookFnc1":
            case "cookbookFnc2":
            case "cookbookFnc3":
            case "cookbookFnc4":
                setWorkModel(deviceConfigurationFunctions);
                break;
            case "fun_zeroWaterSet":
                intent.setClass(this, ZeroColdWaterModeActivity.class);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
            case "fun_pressurize":
                intent.setClass(this, HeaterSetPressureActivity.class);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
            case "func_zyms":
                intent.setClass(this, HeaterModeSelectActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The mode-select screen also receives the current work mode.
                intent.putExtra("workMode", heater.workMode);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
            case "fun_setTemp":
                //设置加热温度参数
                setModelTemp();
                break;
            case "fun_customModel":
                //跳转自定义模式列表
                intent.setClass(this, HeaterDIYModelActivity.class);
                intent.putExtra("bundle", bundle);
                // Request code 101; onActivityResult reads the chosen custom mode name back.
                startActivityForResult(intent, 101);
                break;
            case "fun_waterStatistics":
                //跳转统计页面
                if (dealUserAuth()) {
                    return;
                }
                intent.setClass(this, HeaterWaterStatisticsActivity.class);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                // After opening statistics, posts a click event with the phone model, app guid and
                // heater ID to the statistics service.
                Map<String, Object> event_param = new HashMap<>();
                event_param.put("eventSource", "水量统计");
                event_param.put("phoneModel", DeviceUtils.getModel());
                Map<String, Object> eventContent = new HashMap<>();
                eventContent.put("eventId", "device_function_click");
                eventContent.put("eventType", "click");
                eventContent.put("appGuid", Plat.appGuid);
                eventContent.put("deviceGuid", heater.getID());
                eventContent.put("pathType", "0");
                eventContent.put("params", event_param);
                RokiRestHelper.getDataStatistics(eventContent);
                break;
            default:
                toast("暂不支持此功能");
                break;
        }
    }

    /**
     * Stores the device's mode list locally once per device type; loadSuccess is set to true on
     * every path.
     */
    private void savaMode(List<DeviceConfigurationFunctions> functions) {
        // When a mode entity with this dt is already stored, nothing is parsed or saved.
        if (LitePal.isExist(DishModeEntity.class)) {
            DishModeEntity modeEntity = LitePal.where("dt = ? ", mDevice.getDt()).findFirst(DishModeEntity.class);
            if (modeEntity != null) {
                loadSuccess = true;
                return;
            }
        }
        if (functions != null && functions.size() >= 2) {
            // The mode list is read from the second hidden function's params; the first one feeds
            // the message dialog.
            AllModeBean modes = new Gson().fromJson(functions.get(1).functionParams, AllModeBean.class);
            if (modes != null) {
                LitePal.saveAll(modes.modes);
            }
            loadSuccess = true;
        } else {
            loadSuccess = true;
        }
    }

    /**
     * 获取常用功能数据
     */
    private void getTop4Data(List<DeviceConfigurationFunctions> list, List<DeviceConfigurationFunctions> otherFunc) {
        RokiRestHelper.getRecipeTop4(Plat.accountService.getCurrentUserId(), mGuid, mDc, mDt, new Callback<com.valmebex.common.io.cloud.Reponses.GetRecipeTop4Response>() {
            @Override
            public void onSuccess(com.valmebex.common.io.cloud.Reponses.GetRecipeTop4Response getRecipeTop4Response) {
                List<FunctionsTop4> listFunctionsTop4 = getRecipeTop4Response.mFunctionCode;
                ArrayList<DeviceConfigurationFunctions> deviceConfigurationFunctions = new ArrayList<>();
                for (FunctionsTop4 statics : listFunctionsTop4) {
                    for (DeviceConfigurationFunctions functions : list) {
                        //功能CODE和服务器返回CODE一致则加入常用功能集合中
                        if (statics.functionCode.equals(functions.functionCode) && !functions.functionName.contains("普通无模式")) {
                            deviceConfigurationFunctions.add(functions);
                        }
                    }
                }
                // The top-up stops at four entries, but the first pass is not capped, so more than
                // four cloud matches all stay.
                if (deviceConfigurationFunctions.size() < 4) {
                    for (DeviceConfigurationFunctions functions : list) {
                        if (deviceConfigurationFunctions.size() >= 4) {
                            break;
                        }
                        if (!hasDeviceConfItem(deviceConfigurationFunctions, functions) && !functions.functionName.contains("普通无模式")) {
                            deviceConfigurationFunctions.add(functions);
                        }
                    }
                }
                // Common functions go into the adapter before the other functions, which keeps
                // them at the top of the list.
                adapter.addData(deviceConfigurationFunctions);
                adapter.addData(otherFunc);
                adapter.heaterNotify(heater);
                if (heater != null) {
                    // Called once the list is filled, after the adapter has the current heater.
                    heater.onStatusChanged();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // The list is filled as on success with no top-4 from the cloud.
                com.valmebex.common.io.cloud.Reponses.GetRecipeTop4Response none = new com.valmebex.common.io.cloud.Reponses.GetRecipeTop4Response();
                none.mFunctionCode = new ArrayList<>();
                onSuccess(none);
            }
        });
    }


    /**
     * Linear search by function code only; names and params are not compared.
     */
    private boolean hasDeviceConfItem(ArrayList<DeviceConfigurationFunctions> deviceConfigurationFunctions, DeviceConfigurationFunctions functions) {
        for (DeviceConfigurationFunctions functions1 : deviceConfigurationFunctions) {
            if (functions.functionCode.equals(functions1.functionCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置工作模式
     */
    private void setWorkModel(DeviceConfigurationFunctions func) {
        // Parses the tapped function's params, rejects the change on an active fault or a mode the
        // heater cannot use now, then sends the mode command. Whether it succeeds or fails,
        // changeModeTempParam resyncs the parameters from the reported mode two seconds later.
        if (heater == null) {
            return;
        }
        HeaterParamBean funParamBean = null;
        try {
            funParamBean = JsonUtils.json2Pojo(func.functionParams,
                    HeaterParamBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Fault code 11 does not block a mode change; it only shows the message row in the status
        // handler. Any other non-zero fault shows the alarm instead.
        if (heater.faultCode != 0 && heater.faultCode != 11) {
            AlarmDataUtils.heaterAlarm(heater, heater.faultCode, this);
            return;
        }
        if (funParamBean == null) {
            toast("暂不支持此功能");
            return;
        }
        // Reached only when the function params parsed, so funParamBean is not null.
        String str = HeaterHelper.isHeaterModeCanUse(heater, Integer.parseInt(funParamBean.param.model.value), 0);
        if (str != null) {
            toast(str);
            return;
        }
        // Records the pending mode before sending, so the status handler ignores reports of other
        // modes for the next 2000 ms.
        setModeCode = (Short.parseShort(funParamBean.param.model.value));
        setModeTimeMil = SystemClock.elapsedRealtime();
        // Picks the new mode's parameters right away so the temperature entry matches the mode the
        // user chose.
        setModeTempParam(setModeCode);
        HeaterParamBean finalFunParamBean = funParamBean;
        heater.setHeaterSmartConfig((short) 2, (short) 1, setModeCode, (short) 0, (short) 0, new VoidCallback() {
            @Override
            public void onSuccess() {
                changeModeTempParam();
                DeviceBaseActivity.sendMul(mDevice, func.functionCode);
                // Extra step for device types whose dt contains "HD8i7": after switching to mode
                // 2, a work temperature above 48 is sent again as 48.
                if (heater.getDt().contains("HD8i7") && Short.parseShort(finalFunParamBean.param.model.value) == 2) {
                    if (heater.workTemperature > 48) {//工作温度
                        heater.setHeaterSmartConfig((short) 3, (short) 1, (short) 48, (short) 0, (short) 0, new DefaultVoidCallback("指令下发失败"));
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                changeModeTempParam();
            }
        });
    }

    /**
     * 设置加热温度参数
     */
    private void setModelTemp() {
        // Does nothing with no heater, no current mode parameters, or mode value "0".
        if (heater == null) {
            return;
        }
        if (paramBean == null
        ) {
            return;
        }
        if (paramBean.param.model.value.equals("0")) {
            return;
        }

        // Mode value "4" opens a combined dialog that starts from the current work temperature and
        // set water amount, and sends both picked values in one command.
        if (paramBean.param.model.value.equals("4")) {
            final short setTemp = heater.workTemperature;
            final short setWater = heater.setWaterAmount;
            HeaterDialogHelper helper = new HeaterDialogHelper(this);
            helper.setModelTempWater(paramBean, setTemp, setWater, heater, new DialogUtils.OnSelectListener() {
                @Override
                public void onSelectHourMinu(int hour, int minus) {
                    heater.setHeaterTempWater((short) hour, (short) minus, new DefaultVoidCallback("指令下发失败"));
                }
            });
            return;
        }

        final short setTemp = heater.workTemperature;
        HeaterDialogHelper helper = new HeaterDialogHelper(this);
        helper.setModelTemp(paramBean, setTemp, null, null, heater, new DialogUtils.OnSelectListener() {
            @Override
            public void onSelect(String valUue) {
                // IoT SSE heaters take the current mode in the third argument and the temperature
                // in the fourth; other heaters take the temperature in the third.
                if (heater.isIotSseDevice()) {
                    heater.setHeaterSmartConfig((short) 3, (short) 1, heater.workMode, Short.parseShort(valUue), (short) 0,
                            new DefaultVoidCallback("指令下发失败"));
                } else {
                    heater.setHeaterSmartConfig((short) 3, (short) 1, Short.parseShort(valUue), (short) 0,
                            (short) 0, new DefaultVoidCallback("指令下发失败"));
                }
            }
        });
    }

    @Override
    protected void onSwitch() {
        super.onSwitch();
        if (heater == null) {
            return;
        }
        if (!heater.isConnected()) {
            ToastUtils.show(getString(R.string.networkwrong));
        }
        // Toggles power: sysState 0 sends 1 and any other state sends 0, so sysState 2 sends 0.
        // The toast on success matches the direction sent.
        final int switchVolue = heater.sysState == 0 ? 1 : 0;
        heater.setHeaterSmartConfig((short) 1, (short) switchVolue, (short) 0, (short) 0, (short) 0, new VoidCallback() {
            @Override
            public void onSuccess() {
                if (switchVolue == 0) {
                    toast(R.string.device_close_text);
                } else {
                    toast(R.string.device_open_text);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }

    @Override
    protected void toMore() {
        super.toMore();
        Intent intent = new Intent(this, HeaterMoreActivity.class);
        // bundle is the field inherited from the base activity.
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Subscribe
    public void onEvent(final DeviceConnectionChangedEvent event) {
        // Ignores events for other devices, matched by device ID.
        if (heater != null && Objects.equal(heater.getID(), event.device.getID())) {
            setConnectedState(!event.isConnected);
            if (!event.isConnected) {
                toast("已离线");
                adapter.heaterNotify(heater);
                // Header views exist only after onLoadData built the header, so notifHeader is
                // skipped until then.
                if (ivBg != null) {
                    notifHeader(heater);
                }
                // The powered-off note is hidden while offline because the power state is unknown.
                tvDeviceClose.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void onEvent(HeaterStatusChangeEvent event) {
        if (null != heater && Objects.equal(heater.getID(), event.pojo.getID())) {
            // The event's device replaces the held reference, so later commands go to the latest
            // device object.
            heater = (Heater) event.pojo;
            if (!loadSuccess) {
                //当前页面数据未返回，不触发事件
                return;
            }
            setConnectedState(!heater.isConnected());
            adapter.heaterNotify(heater);
            // Modes 50 and 51 show a custom-mode name; it is fetched only when none is cached.
            if (heater.workMode == 50 || heater.workMode == 51) {
                if (strDIYMode == null) {
                    getHeaterDIYModeUsed();
                }
            }
            // If a custom-mode name is cached but the powered-on heater reports another mode, the
            // server record is cleared; onSuccess then drops the cached name.
            if (strDIYMode != null && heater.sysState != 0) {
                if (heater.workMode == 50 || heater.workMode == 51) {
                } else {
                    CreateUpdateModeParam param = new CreateUpdateModeParam();
                    param.userId = Plat.accountService.getCurrentUserId();
                    param.deviceGuid = heater.getGuid().getGuid();
                    deviceApi.clearHeaterDIYMode(param);
                }
            }
            notifHeader(heater);
            Log.d("setModeTempParam", "onEvent " + heater.workMode);
            // The reported mode sets the parameters when no request is pending, when it matches
            // the pending mode, or when the request is at least 2000 ms old. Example: mode 3 is
            // requested at t=0; a report of mode 1 at 500 ms is ignored and a report at 2100 ms is
            // applied.
            if (setModeCode == -1 || setModeCode == heater.workMode
                    || SystemClock.elapsedRealtime() - setModeTimeMil >= 2000) {
                notifChoiceModeParam(heater.workMode);
                //重置待确认的模式
                setModeCode = -1;
            }
            // Fault 11 shows the message row that opens the info dialog.
            if (heater.faultCode == 11) {
                rlMessage.setVisibility(View.VISIBLE);
            } else {
                rlMessage.setVisibility(View.GONE);
            }
            // The powered-off note shows only when the heater is online and sysState is 0.
            if (heater.isConnected() && heater.sysState == 0) {//关机文案判断
                tvDeviceClose.setVisibility(View.VISIBLE);
            } else {
                tvDeviceClose.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void onEvent(HeaterAlarmEvent event) {
        AlarmDataUtils.heaterAlarm(event.absHeater, event.faulCode, this);
    }

    @Subscribe
    public void onEvent(HeaterReportEvent event) {
        AbsHeater pot = event.absHeater;
        if (heater == null || !Objects.equal(heater.getID(), pot.getID())) return;
        short des = event.evenCode;
        // Event code 6 with zeroColdWaterMode 0 shows the completion dialog and restarts a 15-tick
        // countdown, cancelling any earlier timer first.
        if (des == 6 && pot.zeroColdWaterMode == 0) {
            HeaterDialogHelper helper = new HeaterDialogHelper(this);
            helper.heaterZeroWaterComplete(pot);
            if (timer != null) {
                timer.cancel();
            }
            count = 15;
            timer = new Timer();
            // Ticks run every 1000 ms from the start, each on the UI thread. The first tick takes
            // count to 14 and sets isZeroWater true; the fifteenth reaches 0, clears it and stops
            // the timer, so the flag is true for about 14 seconds.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            count--;
                            if (count <= 0) {
                                timer.cancel();
                                isZeroWater = false;
                            } else {
                                isZeroWater = true;
                            }
                        }
                    });
                }
            }, 0, 1000);//延迟0秒，每隔一秒执行一次run()

        } else if (des == 9) {
            toast("已达到设置出水量，请关闭龙头");
        }
    }

    /**
     * Header views, null until setScollGifImg inflates the header.
     */
    AppCompatImageView ivBg;
    TextView tv_device_status;
    LottieAnimationView lott_img;
    String bgImgUrl;
    /**
     * Hidden functions from the load response: the first gives the message dialog text, the second
     * the stored mode list.
     */
    HideFunc hideFunc;
    LinearLayout llHeaterTemp;
    TextView tvHeaterTemp;
    TextView tvHeaterContext;

    /**
     * Inflates the header that holds the background image, animation, status text and
     * temperatures, and adds it to the list; the fields stay null if the image view has a
     * different type.
     */
    protected void setScollGifImg() {
        View header = getLayoutInflater().inflate(R.layout.item_device_gif_img, null);
        if (header.findViewById(R.id.iv_gif_img) instanceof AppCompatImageView) {
            ivBg = header.findViewById(R.id.iv_gif_img);
            tv_device_status = header.findViewById(R.id.tv_device_status);
            lott_img = header.findViewById(R.id.lott_img);
            llHeaterTemp = header.findViewById(R.id.ll_heater_temp);
            tvHeaterTemp = header.findViewById(R.id.tv_heater_temp);
            tvHeaterContext = header.findViewById(R.id.tv_heater_context);
            Glide.with(this).load(bgImgUrl).into(ivBg);
            adapter.addHeaderView(header);
        }
    }

    private void notifHeader(AbsHeater heater) {
        // The working layout is used only when the heater is online with sysState 2; every other
        // state falls through to the static background image.
        if (heater != null && heater.isConnected() && heater.sysState == 2) {

            // The status text depends on zeroColdWaterMode, where 0 means normal mode and 1 means
            // zero-cold-water.
            if (heater.zeroColdWaterMode == 0) {//0-普通模式，1-零冷水
                tv_device_status.setText("加热中");
            } else {
                tv_device_status.setText("加热中·零冷水");
            }

            // While the countdown runs, the completion text, animation and color replace the
            // heating ones.
            if (isZeroWater) {
                lott_img.setAnimation(R.raw.pan_gif_nomal);
                tv_device_status.setText("加热完成·零冷水");
                tv_device_status.setTextColor(getColor(R.color.heater_work_complete));
            } else {
                lott_img.setAnimation(R.raw.pan_gif_warn);
                tv_device_status.setTextColor(getColor(R.color.heater_work_on));
            }
            ivBg.setVisibility(View.GONE);
            lott_img.setVisibility(View.VISIBLE);
            tv_device_status.setVisibility(View.VISIBLE);

            llHeaterTemp.setVisibility(View.VISIBLE);
            tvHeaterTemp.setVisibility(View.VISIBLE);
            tvHeaterContext.setVisibility(View.VISIBLE);
            tvHeaterTemp.setText(heater.currentTemperature + "");
            tvHeaterContext.setText("进水温度: " + heater.inletWaterTemp + "℃");
            return;
        }
        Glide.with(this).load(bgImgUrl).into(ivBg);
        // INVISIBLE keeps the temperature views' space in the layout, while GONE removes the
        // animation and status text.
        llHeaterTemp.setVisibility(View.INVISIBLE);
        tvHeaterTemp.setVisibility(View.INVISIBLE);
        tvHeaterContext.setVisibility(View.INVISIBLE);
        ivBg.setVisibility(View.VISIBLE);
        lott_img.setVisibility(View.GONE);
        tv_device_status.setVisibility(View.GONE);
    }


    /**
     * 根据工作模式选择对应的参数
     */
    private void notifChoiceModeParam(int modeCode) {
        // Sets paramBean to the first non-null entry, in list order, whose code matches the mode's
        // code from HeaterHelper. Mode 50 also matches cookbookFnc5 and mode 51 matches
        // cookbookFnc4. If nothing matches, paramBean keeps its previous value.
        if (paramBeanList == null) {
            return;
        }
        for (HeaterParamBean bean : paramBeanList) {
            if (bean == null) {
                continue;
            }
            if (HeaterHelper.getHeaterModeCode(modeCode).equals(bean.funCode)) {
                paramBean = bean;
                return;
            }
            if (modeCode == 50 && bean.funCode.equals("cookbookFnc5")) {
                paramBean = bean;
                break;
            }
            if (modeCode == 51 && bean.funCode.equals("cookbookFnc4")) {
                paramBean = bean;
                break;
            }
        }
    }


    private void getHeaterDIYModeUsed() {
        CloudHelper.getHeaterDIYModeUsed(mGuid, new Callback<Reponses.GetHeaterDIYUsedMode>() {
            @Override
            public void onSuccess(Reponses.GetHeaterDIYUsedMode getHeaterDIYUsedMode) {
                // A missing payload or name clears the adapter's label but keeps strDIYMode
                // unchanged.
                if (getHeaterDIYUsedMode.payload != null && getHeaterDIYUsedMode.payload.name != null) {
                    strDIYMode = getHeaterDIYUsedMode.payload.name;
                    adapter.heaterDIYModeNotify(strDIYMode);
                } else {
                    adapter.heaterDIYModeNotify("");
                }
            }

            // Failures are ignored; strDIYMode stays null, so a later status report in mode 50 or
            // 51 tries again.
            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code, not the request code, marks a returned custom mode; its name comes in
        // the "DIYCOD" extra.
        if (resultCode == HeaterDIYModelActivity.DIYCOD) {//获取自定义模式名称并刷新列表
            strDIYMode = data.getStringExtra("DIYCOD");
            adapter.heaterDIYModeNotify(strDIYMode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops a pending parameter resync so it cannot run after the screen is gone; the
        // countdown timer is cancelled too.
        handler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onFailure(int requestCode, int actionId, String message, Object tag) {

    }

    @Override
    public void onFail() {

    }

    @Override
    public void onSuccess(int requestCode, int actionId, Object response) {
        // Only the custom-mode clear request is handled; it empties the label and the cached name.
        if (requestCode == DeviceApi.clearHeaterDIYModeCode) {
            adapter.heaterDIYModeNotify("");
            strDIYMode = null;
        }
    }

    @Override
    public void onSaveCache(int requestCode, int actionId, Object response) {

    }

    /**
     * 用户未授权时提示授权
     */
    private boolean dealUserAuth() {
        // Returns true when the authorization dialog was shown, so callers can stop.
        if (heater != null && heater.isUserNoAuth()) {
            heater.showUserAuthDialog();
            return true;
        }
        return false;
    }

    private void setModeTempParam(short modeCode) {
        Log.d("setModeTempParam", modeCode + "");
        // Mode 0 has no parameters, so setModelTemp will do nothing until another mode is chosen.
        if (modeCode == 0) {
            paramBean = null;
        } else {
            notifChoiceModeParam(modeCode);
        }
    }

    private void changeModeTempParam() {
        // Removing earlier posts means only the latest command's resync runs, two seconds after
        // that command's response.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            if (isDestroyed() || heater == null) {
                return;
            }
            // Takes the parameters from the mode the device reports and ends the pending request,
            // even if the device never switched.
            notifChoiceModeParam(heater.workMode);
            setModeCode = -1;
        }, 2000);
    }
}
