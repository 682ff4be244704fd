/*
 * Main function page of a water purifier. onLoadData takes the device's cloud configuration and
 * binds the purifier. It fills one adapter with the main functions, then the other functions in
 * four SortUtils groups, then registers this activity for clicks and sets loadSuccess. Each click
 * is first checked for connection and fault code. It then opens a command dialog, opens a sub-page
 * with the guid and function in a bundle, or sends a control command. Event-bus handlers keep the
 * connection state, the adapter and the alarms in step with the same device.
 */
package com.valmebex.roki.ui.activity3.device.waterpurifier;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.DeviceUtils;
import com.google.common.base.Objects;
import com.google.common.eventbus.Subscribe;
import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.DeviceConnectionChangedEvent;
import com.elsaria.plat.io.cloud.Reponses;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.common.events.WaterPurifierAlarmEvent;
import com.valmebex.common.events.WaterPurifiyStatusChangedEvent;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.pojos.device.WaterPurifier.AbsWaterPurifierNew;
import com.valmebex.roki.R;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseActivity;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.base.other.SortUtils;
import com.valmebex.roki.ui.activity3.device.base.other.VerticalItemDecoration;
import com.valmebex.roki.ui.activity3.device.callback.DefaultVoidCallback;
import com.valmebex.roki.ui.activity3.device.waterpurifier.adapter.RvWaterPurifierFuntionAdapter;
import com.valmebex.roki.ui.activity3.device.waterpurifier.other.WaterPuifierDialogHelper;
import com.valmebex.roki.utils.AlarmDataUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//净水器功能页面
public class WaterPurifierFunctionActivity<WaterPurifierNew extends AbsWaterPurifierNew> extends DeviceBaseActivity implements RvWaterPurifierFuntionAdapter.FuntionOnClickListener, OnRequestListener {

    private RecyclerView rvFunction;
    private RvWaterPurifierFuntionAdapter adapter;


    /**
     * Kept from the configuration and also handed to the adapter as its background functions.
     */
    List<DeviceConfigurationFunctions> backgroundFuncList;

    //抽象净水器
    private WaterPurifierNew waterPurifierNew;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_water_purifier_function;
    }

    @Override
    protected void initView() {
        rvFunction = findViewById(R.id.rv_function);
        rvFunction.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvFunction.addItemDecoration(new VerticalItemDecoration(16, getContext()));
        adapter = new RvWaterPurifierFuntionAdapter();
        rvFunction.setAdapter(adapter);
        hideCloseSw();
    }

    @Override
    public void onSaveCache(int dataType, int dataMode, Object data) {

    }

    @Override
    public void onLoadData(Reponses.DeviceResponse data) {
        // A null response stops before loadSuccess is set, so status-change events are ignored
        // afterwards.
        if (data == null) {
            toast("设备参数为空");
            return;
        }

        if (mDevice instanceof AbsWaterPurifierNew) {
            waterPurifierNew = (WaterPurifierNew) mDevice;
            // setConnectedState gets the negated connection flag, so true here means offline. The
            // event handlers below use the same convention.
            setConnectedState(!waterPurifierNew.isConnected());
        }

        //设置背景图
        String bgImg = data.viewBackgroundImg;
        setScollBgImg(adapter, bgImg);
        List<DeviceConfigurationFunctions> mainFuncs = data.modelMap.mainFunc.deviceConfigurationFunctions;
        backgroundFuncList = data.modelMap.backgroundFunc.deviceConfigurationFunctions;
        adapter.setBackgroundFunc(backgroundFuncList);
        List<DeviceConfigurationFunctions> otherFunc = data.modelMap.otherFunc.deviceConfigurationFunctions;
        // otherFunc is split by SortUtils into groups keyed 0 to 3. The groups are added after
        // mainFuncs in that order, which fixes the row order on the page.
        List<DeviceConfigurationFunctions> funcsHome = SortUtils.funSort(otherFunc, 0);
        List<DeviceConfigurationFunctions> funcsStatistics = SortUtils.funSort(otherFunc, 1);
        List<DeviceConfigurationFunctions> funcsSetting = SortUtils.funSort(otherFunc, 2);
        List<DeviceConfigurationFunctions> funcsMusic = SortUtils.funSort(otherFunc, 3);


        adapter.addData(mainFuncs);
        adapter.addData(funcsHome);
        adapter.addData(funcsStatistics);
        adapter.addData(funcsSetting);
        adapter.addData(funcsMusic);
        adapter.addFuntionOnClickListener(this);
        loadSuccess = true;
    }

    @Override
    public void onSuccess(int dataType, int dataMode, Object data) {

    }

    @Override
    public void onFailure(int dataType, int dataMode, String code, Object data) {

    }

    @Override
    public void onFail() {

    }

    @Override
    protected void toMore() {
        super.toMore();
        Intent intent2More = new Intent(this, WaterPurifierMoreActivity.class);
        // Passes the inherited bundle on under the same "bundle" key the sub-pages use.
        intent2More.putExtra("bundle", bundle);
        startActivity(intent2More);
    }

    @Subscribe
    public void onEvent(WaterPurifiyStatusChangedEvent event) {
        if (waterPurifierNew == null || !Objects.equal(waterPurifierNew.getID(), event.pojo.getID())) {
            return;
        }

        if (!loadSuccess) {
            return;
        }

        // Only after the list is built does the event's pojo replace the held purifier, refresh
        // the connection state and go to the adapter.
        WaterPurifierNew waterPurifierNew = (WaterPurifierNew) event.pojo;
        this.waterPurifierNew = waterPurifierNew;
        setConnectedState(!this.waterPurifierNew.isConnected());
        adapter.purifierNotify(waterPurifierNew);

    }

    @Subscribe
    public void onEvent(DeviceConnectionChangedEvent event) {
        if (waterPurifierNew == null || !Objects.equal(waterPurifierNew.getID(), event.device.getID())) {
            return;
        }
        setConnectedState(!event.isConnected);

        // On disconnect the adapter is refreshed with the held purifier. A reconnect changes only
        // the connection state here.
        if (!event.isConnected) {
            adapter.purifierNotify(waterPurifierNew);
        }

    }

    @Subscribe
    public void onEvent(WaterPurifierAlarmEvent event) {
        // Only alarm events that belong to this page's device are passed on.
        if (waterPurifierNew == null || !Objects.equal(waterPurifierNew.getID(), event.waterPurifierNew.getID())) {
            return;
        }
        AlarmDataUtils.WaterPurifierAlarm(event.waterPurifierNew, event.faulCode, this);
    }

    @Override
    public void onClick(DeviceConfigurationFunctions deviceConfigurationFunctions) {
        // The guid and the clicked function reach each sub-page in this bundle. Building it reads
        // the purifier, so onClick relies on onLoadData having bound one.
        Bundle bundle = new Bundle();
        bundle.putString("guid", waterPurifierNew.getGuid().getGuid());
        bundle.putSerializable("function", deviceConfigurationFunctions);
        Intent intent = new Intent();
        String functionCode = deviceConfigurationFunctions.functionCode;

        // An offline device gets a toast, and a blocking fault gets its alarm inside checkAlarm.
        // In both cases nothing below runs.
        if (!waterPurifierNew.isConnected()) {
            toast("设备已离线");
            return;
        }
        if (!checkAlarm(functionCode)) {
            return;
        }

        switch (functionCode) {
            case "func_tempSet": //功能：制水温度设置
                setTemp(deviceConfigurationFunctions);
                break;
            case "func_waterIntake": //功能：水量统计
                intent.setClass(this, WaterPurifierStatisticsActivity.class);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                // After the statistics page starts, a click-tracking map is sent through
                // RokiRestHelper.getDataStatistics. It holds the app guid, the device ID and a
                // nested map with the event source and phone model.
                Map eventMap = new HashMap();
                eventMap.put("eventSource", "水量统计");
                eventMap.put("phoneModel", DeviceUtils.getModel());
                Map<String, Object> Trackparams = new HashMap<>();
                Trackparams.put("eventId", "device_function_click");
                Trackparams.put("eventType", "click");
                Trackparams.put("appGuid", Plat.appGuid);
                Trackparams.put("deviceGuid", mDevice.getID());
                Trackparams.put("pathType", "0");
                Trackparams.put("params", eventMap);
                RokiRestHelper.getDataStatistics(Trackparams);
                break;
            case "func_SWaterSet":
                setSWater(deviceConfigurationFunctions);
                break;
            case "func_filterState"://功能：滤芯状态
                intent.setClass(this, FilterElementCheckActivity.class);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
            case "func_childLock"://功能：儿童锁
                intent.setClass(this, ChildLockActivity.class);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
            case "func_wash":
                // Toggles washing: a workState of 1 sends 0, and any other value, such as 0 or 2,
                // sends 1.
                if (waterPurifierNew.workState != 1) {
                    sendWorkCtrl((short) 1);
                } else {
                    sendWorkCtrl((short) 0);
                }
                break;
            case "func_reset"://功能：复位
                sendReset();
                break;
        }
    }

    /**
     * Fault codes 0 and 3 allow every function, and codes 2 and 4 allow only func_reset. Any other
     * code, such as 5, shows the alarm for that code and blocks the click. Fault 2 with
     * func_tempSet likewise shows the alarm and returns false.
     */
    private boolean checkAlarm(String functionCode) {
        if (waterPurifierNew.faultCode == 0 || waterPurifierNew.faultCode == 3) {
            return true;
        } else if ((waterPurifierNew.faultCode == 2 || waterPurifierNew.faultCode == 4) && functionCode.equals("func_reset")) {
            return true;
        } else {
            AlarmDataUtils.WaterPurifierAlarm(waterPurifierNew, waterPurifierNew.faultCode, this);
            return false;
        }
    }

    /**
     * 功能：制水温度设置
     */
    private void setTemp(DeviceConfigurationFunctions deviceConfigurationFunctions) {
        WaterPuifierDialogHelper mDialogHelper = new WaterPuifierDialogHelper(this);
        // The dialog starts from the current outlet-temperature setting. The chosen code must
        // parse as a short, or Short.parseShort throws inside the callback.
        mDialogHelper.setTemp(deviceConfigurationFunctions, waterPurifierNew.setOutletWaterTemp, new DialogUtils.OnSelectListener() {
            @Override
            public void onSelect(String code) {
                waterPurifierNew.WaterPurifierSetTemp(Short.parseShort(code),
                        new DefaultVoidCallback("指令下发失败"));
            }

        });

    }


    /**
     * 功能：净水时间设置
     */
    private void setSWater(DeviceConfigurationFunctions deviceConfigurationFunctions) {
        WaterPuifierDialogHelper mDialogHelper = new WaterPuifierDialogHelper(this);
        // The dialog starts from the current microAirWaterTime. The chosen code is parsed as an
        // int before WaterPurifiersetSWater sends it.
        mDialogHelper.setSWater(deviceConfigurationFunctions, waterPurifierNew.microAirWaterTime, new DialogUtils.OnSelectListener() {
            @Override
            public void onSelect(String code) {
                waterPurifierNew.WaterPurifiersetSWater(Integer.parseInt(code), new DefaultVoidCallback("指令下发失败"));
            }


        });

    }

    /**
     * 功能：复位按钮
     */
    private void sendReset() {
        // Clears the device fault code; the result is reported to the user only by a toast.
        waterPurifierNew.WaterPurifierFaultCodeReset(new VoidCallback() {
            @Override
            public void onSuccess() {
                toast("复位完成");
            }

            @Override
            public void onFailure(Throwable t) {
                toast("指令下发失败");
            }
        });
    }

    private void sendWorkCtrl(short value) {
        // Both outcomes are ignored, so the page shows the new workState only through a later
        // status-change event.
        waterPurifierNew.WaterPurifierWorkCtrl(value, new VoidCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

}
