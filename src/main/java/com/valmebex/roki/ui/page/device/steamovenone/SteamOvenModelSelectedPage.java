/*
 * Shows a grid of steam-oven modes passed in the page arguments; tapping one opens a wheel dialog
 * for temperature and time, and confirming sends the mode, time and temperature to the device.
 * onCreateView reads the mode list, guid and title, looks up the device and builds the grid. A tap
 * goes through modelSelectItemEvent, which parses the mode's JSON parameters, seeds the pick lists
 * with defaults and sets up the dialog. Wheel callbacks post messages to mHandler, which passes
 * them to setDeviceRunData to record picks and re-attach the buttons. A status event for this
 * device whose powerOnStatus is 1, 2 or 3 closes any open dialog and leaves the page.
 */
package com.valmebex.roki.ui.page.device.steamovenone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.google.common.eventbus.Subscribe;
import com.hjq.toast.ToastUtils;
import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.ui.UIService;
import com.elsaria.ui.ext.BasePage;
import com.elsaria.utils.JsonUtils;
import com.valmebex.common.events.SteamOvenOneStatusChangedEvent;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOne;
import com.valmebex.roki.R;
import com.valmebex.roki.factory.RokiDialogFactory;
import com.valmebex.roki.listener.IRokiDialog;
import com.valmebex.roki.listener.OnItemSelectedListenerFrone;
import com.valmebex.roki.listener.OnItemSelectedListenerRear;
import com.valmebex.roki.listener.OnRecyclerViewItemClickListener;
import com.valmebex.roki.model.bean.SteamOvenModelFunctionParams;
import com.valmebex.roki.model.helper.HelperRikaData;
import com.valmebex.roki.ui.adapter.DeviceModelAdapter;
import com.valmebex.roki.utils.RemoveManOrsymbolUtil;
import com.valmebex.roki.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一体机模式选择
 */
public class SteamOvenModelSelectedPage extends BasePage {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Modes from the "List" argument, or null when there are no arguments; each entry's
     * functionCode is matched against the tag of the tapped grid item, and its functionParams
     * holds the JSON that is parsed into SteamOvenModelFunctionParams.
     */
    private List<DeviceConfigurationFunctions> mDeviceSelectModelList;
    private DeviceModelAdapter mDeviceModelAdapter;
    String mGuid;
    String mTitle;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_device_model_name)
    TextView mTvDeviceModelName;

    /**
     * A new dialog is created on every tap, so the handler, the button listeners and onEvent
     * always act on the most recently opened one.
     */
    private IRokiDialog mRokiDialog;
    /**
     * Every wheel pick is appended to these lists, which are reset to the mode's defaults
     * whenever a mode is opened.
     */
    List<String> stringTimeList = new ArrayList<>();
    List<String> stringTempList = new ArrayList<>();
    /**
     * Mode code parsed from the selected entry's model value and sent as the run mode when OK is
     * pressed.
     */
    private int mSteamModel;
    String functionName;
    AbsSteameOvenOne mSteamOvenOne;

    /**
     * what 1 carries a temperature string and what 2 a time string, but both go to
     * setDeviceRunData, which tells them apart by their unit text, so the what code does not
     * change the outcome.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //选择温度
                    setDeviceRunData((String) msg.obj);
                    break;
                case 2:
                    // 选择时间
                    setDeviceRunData((String) msg.obj);
                    break;
                default:
            }
        }
    };

    @Subscribe
    public void onEvent(SteamOvenOneStatusChangedEvent event) {
        if (mSteamOvenOne != null && Objects.equal(mSteamOvenOne.getID(), event.pojo.getID())) {
            // The status is read from this page's own device object, not from event.pojo; the
            // event only decides whether the IDs match.
            if ((mSteamOvenOne.powerOnStatus == 1) || (mSteamOvenOne.powerOnStatus == 2) || (mSteamOvenOne.powerOnStatus == 3)) {
                if (mRokiDialog != null) {
                    if (mRokiDialog.isShow()) {
                        mRokiDialog.dismiss();
                    }
                }
                // The dialog is dismissed first so that it does not stay on screen over the page
                // being returned to.
                UIService.getInstance().popBack();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Bundle arg = getArguments();
        // With no arguments the list, guid and title all stay null, and the device lookup is then
        // made with a null guid.
        mDeviceSelectModelList = arg == null ? null : (List<DeviceConfigurationFunctions>) arg.getSerializable("List");
        mGuid = arg == null ? null : arg.getString("guid");
        mTitle = arg == null ? null : arg.getString("title");
        mSteamOvenOne = (AbsSteameOvenOne) Plat.deviceService.lookupChild(mGuid);
        View view = inflater.inflate(R.layout.page_device_model_selected, container,
                false);
        // Binding must come before setText and initData, because both use the bound views.
        ButterKnife.bind(SteamOvenModelSelectedPage.this, view);
        mTvDeviceModelName.setText(mTitle);
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void initData() {
        mDeviceModelAdapter = new DeviceModelAdapter(cx, mDeviceSelectModelList, new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View itemView) {
                modelSelectItemEvent(itemView);
            }
        });
        mRecyclerView.setAdapter(mDeviceModelAdapter);
        // Four columns filled row by row, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(cx, 4);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
    }

    private void modelSelectItemEvent(View itemView) {
        // With powerOnStatus 4 only a toast is shown and no dialog opens.
        if (mSteamOvenOne.powerOnStatus == 4) {
            ToastUtils.show(R.string.device_alarm_close_content);
            return;
        }
        try {
            if (mDeviceSelectModelList == null || mDeviceSelectModelList.size() <= 0) {
                return;
            }
            for (int i = 0; i < mDeviceSelectModelList.size(); i++) {
                // The loop does not stop at the first match, so duplicate function codes would
                // each build and show a dialog in turn.
                if (itemView.getTag().toString().equals(mDeviceSelectModelList.get(i).functionCode)) {
                    functionName = mDeviceSelectModelList.get(i).functionName;
                    ArrayList<DeviceConfigurationFunctions> itemData = Lists.newArrayList();
                    itemData.clear();
                    itemData.add(mDeviceSelectModelList.get(i));
                    SteamOvenModelFunctionParams steamOvenModelFunctionParams = JsonUtils.json2Pojo(mDeviceSelectModelList.get(i).functionParams, SteamOvenModelFunctionParams.class);
                    // Short.parseShort throws on a non-numeric value; the catch at the end only
                    // prints the trace, so no dialog appears.
                    mSteamModel = Short.parseShort(steamOvenModelFunctionParams.getParam().getModel().getValue());
                    String defaultSetTemp = steamOvenModelFunctionParams.getParam().getDefaultSetTemp().getValue();
                    String defaultSetTime = steamOvenModelFunctionParams.getParam().getDefaultSetTime().getValue();
                    short defualtTemp = Short.parseShort(defaultSetTemp);
                    short defualtTime = Short.parseShort(defaultSetTime);
                    List<Integer> steamTemp = steamOvenModelFunctionParams.getParam().getSetTemp().getValue();
                    List<Integer> steamTime = steamOvenModelFunctionParams.getParam().getSetTime().getValue();

                    // The starting wheel index is the default minus the first allowed value: with
                    // setTemp starting at 50 and a default of 100, the temperature wheel opens at
                    // index 50. Time works the same way.
                    int tempIndexM = defualtTemp - steamTemp.get(0);

                    int timeIndexS = defualtTime - steamTime.get(0);

                    // Clearing the lists drops picks left from a previous mode, and the defaults
                    // become the first entries, used when a wheel is never moved.
                    stringTempList.clear();
                    stringTimeList.clear();
                    stringTempList.add(String.valueOf(defualtTemp));
                    stringTimeList.add(String.valueOf(defualtTime));
                    mRokiDialog = RokiDialogFactory.createDialogByType(cx, 17);
                    // No middle wheel is shown: its data and listener are null and its index is 0.
                    mRokiDialog.setWheelViewData(HelperRikaData.getTempData(steamTemp), null, HelperRikaData.getTimeData(steamTime)
                            , itemData, false, tempIndexM, 0, timeIndexS, new OnItemSelectedListenerFrone() {
                                @Override
                                public void onItemSelectedFront(String obj) {
                                    //温度
                                    Message message = mHandler.obtainMessage();
                                    message.obj = obj;
                                    message.what = 1;
                                    mHandler.sendMessage(message);
                                }
                            }, null, new OnItemSelectedListenerRear() {
                                @Override
                                public void onItemSelectedRear(String obj) {
                                    //时间
                                    Message message = mHandler.obtainMessage();
                                    message.obj = obj;
                                    message.what = 2;
                                    mHandler.sendMessage(message);
                                }
                            });

                    // An empty string matches neither unit, so nothing is appended; the call only
                    // attaches the OK and cancel buttons so that OK already works with the
                    // defaults.
                    setDeviceRunData("");
                    mRokiDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDeviceRunData(String data) {
        // A string containing neither unit is ignored apart from re-attaching the buttons.
        if (data.contains("℃")) {
            stringTempList.add(RemoveManOrsymbolUtil.getRemoveString(data));
        }
        if (data.contains("分钟")) {
            stringTimeList.add(RemoveManOrsymbolUtil.getRemoveString(data));
        }
        // Each call replaces the OK listener, but the listener reads the lists only when clicked,
        // so the result is the same whichever call set it.
        mRokiDialog.setOkBtn(R.string.work_start, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRokiDialog.dismiss();
                // The OK button reads the last entry of each list, so it uses the most recent
                // wheel pick, or the mode's default when that wheel was not moved.
                String tempValue = stringTempList.get(stringTempList.size() - 1);
                String timerValue = stringTimeList.get(stringTimeList.size() - 1);
                final short newTemp = Short.parseShort(tempValue);
                final short newTime = Short.parseShort(timerValue);

                if (mSteamOvenOne != null) {
                    ToolUtils.logEvent(mSteamOvenOne.getDt(), "开始一体机" + mTitle + "温度时间工作:" + functionName + ":" + newTemp
                            + ":" + newTime, "roki_设备");
                }

                // With powerState 1 the oven is first switched on, and the run mode is sent only
                // after that call succeeds; otherwise the run mode is sent at once. Both failure
                // callbacks are empty, so the user sees nothing if a call fails.
                if (mSteamOvenOne.powerState == 1) {
                    mSteamOvenOne.setSteameOvenStatus_on(new VoidCallback() {
                        @Override
                        public void onSuccess() {
                            // The arguments go in the order mode, time, temperature, and the last
                            // one is always 0 here.
                            mSteamOvenOne.setSteameOvenOneRunMode((short) mSteamModel, newTime, newTemp, (short) 0, new VoidCallback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onFailure(Throwable throwable) {

                                }
                            });
                        }

                        @Override
                        public void onFailure(Throwable throwable) {

                        }
                    });
                } else {
                    mSteamOvenOne.setSteameOvenOneRunMode((short) mSteamModel, newTime, newTemp, (short) 0, new VoidCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailure(Throwable throwable) {

                        }
                    });
                }
            }
        });
        // Cancel only closes the dialog; picks left in the lists are cleared the next time a mode
        // is opened.
        mRokiDialog.setCancelBtn(R.string.can_btn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRokiDialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The back arrow leaves the page without touching the device.
     */
    @OnClick(R.id.iv_back)
    public void onMIvBackClicked() {
        UIService.getInstance().popBack();
    }
}
