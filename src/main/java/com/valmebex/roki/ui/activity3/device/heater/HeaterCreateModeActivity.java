/*
 * Lets the user create or edit a custom water heater mode: a name, a temperature chosen from a
 * scrolling picker, and an optional water-yield reminder. dealData builds the temperature choices
 * from the first configured device function and, when a second function exists, sets the
 * water-yield defaults from it. If the bundle carries an "Item", its values preselect the controls
 * and PayloadData marks the screen as editing. Saving sends an update (with the existing id) or a
 * create request through DeviceApi. A successful reply closes the screen and a failure toasts the
 * message.
 */
package com.valmebex.roki.ui.activity3.device.heater;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.common.eventbus.Subscribe;
import com.elsaria.plat.Plat;
import com.elsaria.plat.io.cloud.Reponses;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.utils.JsonUtils;
import com.valmebex.common.events.HeaterAlarmEvent;
import com.valmebex.common.pojos.device.heater.AbsHeater;
import com.valmebex.roki.R;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.request.api.DeviceApi;
import com.valmebex.roki.net.request.param.CreateUpdateModeParam;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.device.base.adapter.RvModeParamPickerAdapter;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.heater.bean.HeaterParamBean;
import com.valmebex.roki.ui.activity3.device.heater.othe.HeaterDialogHelper;
import com.valmebex.roki.ui.mdialog.PickerLayoutManager;
import com.valmebex.roki.utils.AlarmDataUtils;
import com.valmebex.widget.view.SwitchButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建模式
 */
public class HeaterCreateModeActivity extends DeviceBaseFuntionActivity implements OnRequestListener {

    private DeviceApi mDeviceApi;
    private AbsHeater absHeater;

    private Button btn_save;

    private EditText mode_name;
    private RecyclerView rv_mode_param;
    private TextView tv_water_yield;
    private SwitchButton sb_water_yield;

    /**
     * The picker shows three items at a time and scales off-centre items to 0.7. Its callback
     * keeps the adapter's selected index in step with the scrolled position.
     */
    private PickerLayoutManager manager;

    private RvModeParamPickerAdapter rvModeParamPickerAdapter;
    private LinearLayout llWaterParent;

    //温度参数实体
    private HeaterParamBean tempParamBean;
    //出水量参数实体
    private HeaterParamBean yieldParamBean;

    private RelativeLayout rl_water_yield;

    /**
     * Water yield in litres. It starts from the configured default and is replaced by the dialog
     * choice or by an edited mode's value. It is sent only while the switch is on.
     */
    private int yieldCount = 0;
    /**
     * Non-null only when an existing mode was passed in, which turns saving into an update.
     */
    private Reponses.HeaterDIYModeListBean.PayloadDTO PayloadData = null;

    /**
     * Temperature values in picker order; an index into this list matches an adapter position.
     */
    private List<Integer> paramList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_heater_create_mode;
    }

    @Override
    protected void initView() {
        setTitle("创建模式");
        mode_name = findViewById(R.id.mode_name);
        rv_mode_param = findViewById(R.id.rv_mode_param);
        sb_water_yield = findViewById(R.id.sb_water_yield);
        rl_water_yield = findViewById(R.id.rl_water_yield);
        tv_water_yield = findViewById(R.id.tv_water_yield);
        btn_save = findViewById(R.id.btn_save);
        llWaterParent = findViewById(R.id.ll_water_parent);
        setOnClickListener(rl_water_yield, btn_save);

        manager = new PickerLayoutManager.Builder(getContext())
                .setMaxItem(3)
                .setScale(0.7f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        // The callback reads the field rather than a captured adapter, so it also
                        // follows the adapter that setModeParam installs later.
                        rvModeParamPickerAdapter.setIndex(position);
                    }
                })
                .build();
        rv_mode_param.setLayoutManager(manager);
        // Placeholder adapter with a Celsius unit; setModeParam replaces it with one that uses the
        // configured unit.
        rvModeParamPickerAdapter = new RvModeParamPickerAdapter(this, "℃");
        rv_mode_param.setAdapter(rvModeParamPickerAdapter);

        sb_water_yield.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                // Turning the switch off only hides the yield row; yieldCount is kept, so
                // switching back on restores the same value.
                rl_water_yield.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        mDeviceApi = new DeviceApi(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // A device that is not an AbsHeater leaves absHeater null, and the authorisation check on
        // save is then skipped.
        if (mDevice instanceof AbsHeater) {
            absHeater = (AbsHeater) mDevice;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == rl_water_yield) {
            // The dialog is seeded with the yield configuration and the current count. The chosen
            // value comes back as text and is parsed into yieldCount.
            new HeaterDialogHelper(this).setDIYModelTemp(yieldParamBean, yieldCount, "出水量", "检测到达预设参数后自动提示关水", new DialogUtils.OnSelectListener() {
                @Override
                public void onSelect(String message) {
                    yieldCount = Integer.parseInt(message);
                    tv_water_yield.setText("出水" + message + "L后提示关水");
                }
            });
        } else if (view == btn_save) {
            // A heater whose user lacks authorisation gets the authorisation dialog instead of a
            // request.
            if (absHeater != null) {
                if (absHeater.isUserNoAuth()) {
                    absHeater.showUserAuthDialog();
                    return;
                }
            }
            if (mode_name.getText().toString().isEmpty()) {
                toast("请输入模式名称");
                return;
            }
            CreateUpdateModeParam param = new CreateUpdateModeParam();
            param.userId = Plat.accountService.getCurrentUserId();
            param.deviceGuid = mGuid;
            param.name = mode_name.getText().toString();
            // The temperature is the value at the picker's current index, e.g. index 3 in 30, 35,
            // 40, 45, … gives 45.
            param.temperature = rvModeParamPickerAdapter.getItem(rvModeParamPickerAdapter.getIndex());
            // With the switch off the yield is sent as 0, which dealData also treats as "no
            // reminder" when editing.
            param.waterYield = sb_water_yield.isChecked() ? yieldCount : 0;
            if (PayloadData != null) {
                // The existing id is copied so the server updates that mode instead of adding a
                // new one.
                param.id = PayloadData.id;
                mDeviceApi.updateHeaterDIYMode(param);
            } else {
                mDeviceApi.createHeaterDIYMode(param);
            }
        }
    }

    @Override
    protected void dealData() {
        DeviceConfigurationFunctions function = null;

        // The whole configuration chain is read inside try, so a missing level anywhere shows the
        // configuration error toast and returns before any edit data is applied.
        try {
            List<DeviceConfigurationFunctions> deviceConfigurationFunctions = this.deviceConfigurationFunction.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions;
            if (deviceConfigurationFunctions == null || deviceConfigurationFunctions.size() == 0) {
                toast("功能参数未配置");
                return;
            }
            function = deviceConfigurationFunctions.get(0);
            setModeParam(function, true);

            // A second function, if present, configures the water yield and reveals its section;
            // with only one function the section keeps its layout visibility.
            if (deviceConfigurationFunctions.size() > 1) {
                llWaterParent.setVisibility(View.VISIBLE);
                function = deviceConfigurationFunctions.get(1);
                setModeParam(function, false);
            }
        } catch (Exception e) {
            toast("功能参数配置错误");
            return;
        }
        // An "Item" extra means editing: its name, temperature and yield overwrite the defaults
        // set above.
        if (bundle.getSerializable("Item") != null) {
            PayloadData = (Reponses.HeaterDIYModeListBean.PayloadDTO) bundle.getSerializable("Item");
            mode_name.setText(PayloadData.name);
            int pos = 0;
            // Looks up the saved temperature in paramList; if it is absent, pos stays 0 and the
            // first value is selected.
            for (int i = 0; i < paramList.size(); i++) {
                if (paramList.get(i).equals(PayloadData.temperature)) {
                    pos = i;
                    break;
                }
            }
            rvModeParamPickerAdapter.setIndex(pos);
            manager.scrollToPosition(pos);
            // A yield of 0 or less leaves the switch untouched and keeps the configured default
            // count.
            if (PayloadData.waterYield > 0) {
                yieldCount = PayloadData.waterYield;
                tv_water_yield.setText("出水" + yieldCount + "L后提示关水");
                sb_water_yield.setChecked(true);
                rl_water_yield.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置参数
     */
    private void setModeParam(DeviceConfigurationFunctions data, boolean isSetParam) {
        String json = data.functionParams;
        try {
            // true parses the temperature function and false parses the water-yield function; both
            // read their settings from the first dataSource entry.
            if (isSetParam) {
                tempParamBean = null;
                tempParamBean = JsonUtils.json2Pojo(json, HeaterParamBean.class);
                tempParamBean.funCode = data.functionCode;

                HeaterParamBean.DataSourceDTO paramBean = tempParamBean.dataSource.get(0);
                rvModeParamPickerAdapter = new RvModeParamPickerAdapter(this, paramBean.unit);
                rv_mode_param.setAdapter(rvModeParamPickerAdapter);

                int param = Integer.parseInt(paramBean.defaultValue);
                int index = 0;

                // For "section", value holds min, max and step in that order: min 30, max 60, step
                // 5 gives 30, 35, …, 60, and a default of 45 lands at index 3.
                if (paramBean.array.paramType.equals("section")) {
                    int max = paramBean.array.value.get(1);
                    int min = paramBean.array.value.get(0);
                    for (int i = min; i <= max; i += paramBean.array.value.get(2)) {
                        paramList.add(i);
                        // index ends at the matching default's position; if the default is off the
                        // grid, index stays 0.
                        if (i == Integer.parseInt(paramBean.defaultValue)) {
                            index = paramList.size() - 1;
                        }
                    }
                } else if (paramBean.array.paramType.equals("array")) {
                    // For "array", the configured list is used directly, and the backwards loop
                    // sets index to the position of the default value.
                    paramList = paramBean.array.value;
                    int max = paramList.get(paramList.size() - 1);
                    for (int i = paramList.size() - 1; i >= 0; i--) {
                        if (paramList.get(i) == param) {
                            if (paramList.get(i) > max) {
                                paramList.remove(i);
                            }
                            index = i;
                        }
                    }
                }

                // Data, index and scroll position are set together so the highlighted value and
                // the centred item agree.
                rvModeParamPickerAdapter.setData(paramList);
                rvModeParamPickerAdapter.setIndex(index);
                manager.scrollToPosition(index);

            } else {
                yieldParamBean = null;
                yieldParamBean = JsonUtils.json2Pojo(json, HeaterParamBean.class);
                yieldParamBean.funCode = data.functionCode;
                // The configured default becomes the initial count and label until the dialog or
                // an edited mode replaces them.
                yieldCount = Integer.parseInt(yieldParamBean.dataSource.get(0).defaultValue);
                tv_water_yield.setText("出水" + yieldParamBean.dataSource.get(0).defaultValue + "L后提示关水");
            }
        } catch (Exception e) {
            // Any parse or lookup failure is reported by a toast; fields assigned before the
            // failure keep their values.
            e.printStackTrace();
            toast("功能参数配置错误");
            return;
        }
    }

    /**
     * 热水器告警事件
     */
    @Subscribe
    public void onEvent(final HeaterAlarmEvent event) {
        // Passes the event's heater and fault code to the shared alarm utility, with this screen
        // as context.
        AlarmDataUtils.heaterAlarm(event.absHeater, event.faulCode, this);
    }

    @Override
    public void onSaveCache(int i, int i1, Object o) {

    }

    @Override
    public void onFailure(int i, int i1, String s, Object o) {
        toast(s);
    }

    @Override
    public void onSuccess(int i, int i1, Object o) {
        // Any successful create or update closes the screen.
        finish();
    }
}
