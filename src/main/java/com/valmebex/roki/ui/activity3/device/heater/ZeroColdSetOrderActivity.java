/*
 * Screen for creating or editing one weekly schedule entry for a heater's zero-cold-water mode: a
 * start time, an end time and a set of weekdays. dealData first fills in default times from the
 * device's configured function parameters. When the launching bundle carries an "Item",
 * initPageData then overwrites those defaults with the saved entry. onClick opens time-picker
 * dialogs, toggles the seven weekday icons through the shared dateMap, and on confirm checks the
 * input and sends a create or update request through DeviceApi. onSuccess posts a
 * HeaterCreateUpdateEvent and closes the screen, while bus events keep absHeater current and pass
 * alarms on.
 */
package com.valmebex.roki.ui.activity3.device.heater;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Objects;
import com.google.common.eventbus.Subscribe;
import com.elsaria.plat.Plat;
import com.elsaria.plat.io.cloud.Reponses;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.JsonUtils;
import com.valmebex.common.events.HeaterAlarmEvent;
import com.valmebex.common.events.HeaterCreateUpdateEvent;
import com.valmebex.common.events.HeaterStatusChangeEvent;
import com.valmebex.common.pojos.device.heater.AbsHeater;
import com.valmebex.roki.R;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.request.api.DeviceApi;
import com.valmebex.roki.net.request.bean.HeaterZeroColdDataBean;
import com.valmebex.roki.net.request.param.CreateUpdateZeroColdModeParam;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.heater.bean.HeaterParamStrBean;
import com.valmebex.roki.ui.activity3.device.heater.othe.HeaterDialogHelper;
import com.valmebex.roki.ui.activity3.device.heater.othe.HeaterHelper;
import com.valmebex.roki.utils.AlarmDataUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZeroColdSetOrderActivity extends DeviceBaseFuntionActivity implements OnRequestListener {
    /**
     * Seven weekday icons; initView tags each with "1" to "7", and onClick reads that tag as the
     * dateMap key.
     */
    private ImageView img_1, img_2, img_3, img_4, img_5, img_6, img_7;

    private LinearLayout ll_start_time, ll_end_time;
    private TextView tv_start_time, tv_end_time;
    private Button btn_confirm;
    /**
     * Maps day codes to whether that day is selected. Icon clicks flip the values, confirm needs
     * at least one true value, and daysOfWeek is built from the true keys.
     */
    HashMap<String, Boolean> dateMap = new HashMap<>();

    /**
     * Hours are kept as ints, while minutes are kept separately as two-digit strings in
     * startMinTime and endMinTime. Confirm compares the hours first and then the parsed minutes.
     */
    private int startTime, endTime;
    private String startMinTime = "00", endMinTime = "00";
    private AbsHeater absHeater;
    /**
     * Picker settings parsed from the second configured function. Its dataSource defaults are
     * rewritten before each dialog opens, so the picker starts at the time currently shown.
     */
    private HeaterParamStrBean timeParamBean;

    /**
     * Non-null only when an existing entry is being edited. It makes confirm send an update
     * instead of a create, and it supplies the id reported in onSuccess.
     */
    private Reponses.GetHeaterZeroColdOrderlistBean.PayloadDTO mPayloadDTO = null;
    private DeviceApi mDeviceApi;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zero_cold_set_order;
    }

    @Override
    protected void initView() {
        ll_start_time = (LinearLayout) findViewById(R.id.ll_start_time);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        ll_end_time = (LinearLayout) findViewById(R.id.ll_end_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);

        img_1 = (ImageView) findViewById(R.id.img_1);
        img_1.setTag("1");
        img_2 = (ImageView) findViewById(R.id.img_2);
        img_2.setTag("2");
        img_3 = (ImageView) findViewById(R.id.img_3);
        img_3.setTag("3");
        img_4 = (ImageView) findViewById(R.id.img_4);
        img_4.setTag("4");
        img_5 = (ImageView) findViewById(R.id.img_5);
        img_5.setTag("5");
        img_6 = (ImageView) findViewById(R.id.img_6);
        img_6.setTag("6");
        img_7 = (ImageView) findViewById(R.id.img_7);
        img_7.setTag("7");

        btn_confirm = (Button) findViewById(R.id.btn_confirm);

        // All of these views route their clicks to onClick below.
        setOnClickListener(ll_start_time, ll_end_time, img_1, img_2, img_3, img_4, img_5, img_6, img_7, btn_confirm);
        mDeviceApi = new DeviceApi(this);
    }

    @Override
    protected void dealData() {
        // If the device is not an AbsHeater, absHeater stays null, and the zeroColdWaterType read
        // in the try block throws into its catch.
        if (mDevice instanceof AbsHeater) {
            absHeater = (AbsHeater) mDevice;
        }
        setTitle("设置预约");

        // A new entry starts with only day "3" selected; initPageData clears that day before
        // applying the saved days.
        dateMap.put("1", false);
        dateMap.put("2", false);
        dateMap.put("3", true);
        dateMap.put("4", false);
        dateMap.put("5", false);
        dateMap.put("6", false);
        dateMap.put("7", false);

        try {
            // The entry at index 1 holds the time-picker parameters. A list with exactly one
            // element throws here and ends up at the catch's error toast.
            List<DeviceConfigurationFunctions> deviceConfigurationFunctions = deviceConfigurationFunction.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions;
            if (deviceConfigurationFunctions == null || deviceConfigurationFunctions.size() == 0) {
                toast("功能参数未配置");
                return;
            }

            timeParamBean = null;
            timeParamBean = JsonUtils.json2Pojo(deviceConfigurationFunctions.get(1).functionParams, HeaterParamStrBean.class);
            timeParamBean.funCode = deviceConfigurationFunctions.get(1).functionCode;

            // The start hour comes from the first dataSource default. The minutes stay "00" when
            // zeroColdWaterType is 1 and are "30" otherwise. For example, default "6" with type 2
            // shows a start of 6:30 and an end of 9:30, since the end hour is simply the start
            // hour plus three.
            startTime = Integer.parseInt(timeParamBean.dataSource.get(0).defaultValue);
            startMinTime = absHeater.zeroColdWaterType == 1 ? startMinTime : "30";
            endMinTime = absHeater.zeroColdWaterType == 1 ? endMinTime : "30";
            tv_start_time.setText(startTime + ":" + startMinTime);
            endTime = startTime + 3;
            tv_end_time.setText(endTime + ":" + endMinTime);
        } catch (Exception e) {
            // Any failure here, such as a null field or a non-numeric default, returns before a
            // saved item is loaded.
            toast("功能参数配置错误");
            return;
        }

        // An "Item" in the bundle means an existing entry is being edited.
        if (bundle.getSerializable("Item") != null) {
            initPageData();
        }
    }

    private void initPageData() {
        mPayloadDTO = (Reponses.GetHeaterZeroColdOrderlistBean.PayloadDTO) bundle.getSerializable("Item");

        // The default day "3" is cleared so that only the saved days show as selected; the other
        // days are already false.
        dateMap.put("3", false);
        img_3.setImageDrawable(HeaterHelper.getResIdUnSelect("3"));

        // Only the first two colon-separated parts are used, so any seconds part is dropped. The
        // displayed hour keeps the text as stored, while startTime holds the parsed int.
        String[] time = mPayloadDTO.startTime.split(":");
        startTime = Integer.parseInt(time[0]);
        tv_start_time.setText(time[0] + ":" + time[1]);
        startMinTime = time[1];

        time = mPayloadDTO.endTime.split(":");
        endTime = Integer.parseInt(time[0]);
        tv_end_time.setText(time[0] + ":" + time[1]);
        endMinTime = time[1];

        // The comma-separated day codes are each marked true and have their icon lit. A code
        // outside "1" to "7" still lands in dateMap without an icon and is sent back on confirm.
        String[] dayCode = mPayloadDTO.daysOfWeek.split(",");
        for (int mPosition = 0; mPosition < dayCode.length; mPosition++) {
            dateMap.put(dayCode[mPosition], true);
            switch (dayCode[mPosition]) {
                case "1":
                    img_1.setImageDrawable(HeaterHelper.getResIdSelect("1"));
                    break;
                case "2":
                    img_2.setImageDrawable(HeaterHelper.getResIdSelect("2"));
                    break;
                case "3":
                    img_3.setImageDrawable(HeaterHelper.getResIdSelect("3"));
                    break;
                case "4":
                    img_4.setImageDrawable(HeaterHelper.getResIdSelect("4"));
                    break;
                case "5":
                    img_5.setImageDrawable(HeaterHelper.getResIdSelect("5"));
                    break;
                case "6":
                    img_6.setImageDrawable(HeaterHelper.getResIdSelect("6"));
                    break;
                case "7":
                    img_7.setImageDrawable(HeaterHelper.getResIdSelect("7"));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ll_start_time) {
            // Three or more dataSource entries mean an hour-and-minute picker. With fewer, a
            // single-string picker is used that updates only the hour, leaving startMinTime
            // unchanged.
            if (timeParamBean.dataSource.size() >= 3) {//开始时间

                String startText = tv_start_time.getText().toString().trim();
                // The picker is seeded with the time currently shown: entries 0 and 1 act as the
                // hour and minute defaults.
                if (startText.contains(":")) {
                    String[] sets = startText.split(":");
                    timeParamBean.dataSource.get(0).defaultValue = sets[0];
                    timeParamBean.dataSource.get(1).defaultValue = sets[1];
                }

                new HeaterDialogHelper(this).setModelMinTime(timeParamBean, "开始时间", null, new DialogUtils.OnSelectListener() {
                    @Override
                    public void onSelectHourMinu(int hour, int minu) {
                        // Values are zero-padded, so hour 7 and minute 5 display as "07:05". The
                        // minute string stays two digits for parsing at confirm.
                        String hr = hour < 10 ? "0" + hour : "" + hour;
                        String minr = minu < 10 ? "0" + minu : "" + minu;
                        tv_start_time.setText(hr + ":" + minr);
                        startTime = hour;
                        startMinTime = minr;
                    }
                });
            } else {
                new HeaterDialogHelper(this).setModelTime(timeParamBean, "开始时间", null, new DialogUtils.OnSelectListener() {
                    @Override
                    public void onSelect(String str) {
                        tv_start_time.setText(str);
                        // Only the hour is parsed here; the minute string keeps its earlier value.
                        String[] set = str.split(":");
                        startTime = Integer.parseInt(set[0]);
                    }
                });
            }
        } else if (v == ll_end_time) {
            if (timeParamBean.dataSource.size() >= 3) {//结束时间
                // Mirrors the start-time branch. Both branches write into the same timeParamBean,
                // so each dialog first resets the defaults to its own field.
                String endText = tv_end_time.getText().toString().trim();
                if (endText.contains(":")) {
                    String[] sets = endText.split(":");
                    timeParamBean.dataSource.get(0).defaultValue = sets[0];
                    timeParamBean.dataSource.get(1).defaultValue = sets[1];
                }

                new HeaterDialogHelper(this).setModelMinTime(timeParamBean, "结束时间", null, new DialogUtils.OnSelectListener() {
                    @Override
                    public void onSelectHourMinu(int hour, int minu) {
                        String hr = hour < 10 ? "0" + hour : "" + hour;
                        String minr = minu < 10 ? "0" + minu : "" + minu;
                        tv_end_time.setText(hr + ":" + minr);
                        endTime = hour;
                        endMinTime = minr;
                    }
                });
            } else {
                new HeaterDialogHelper(this).setModelTime(timeParamBean, "结束时间", null, new DialogUtils.OnSelectListener() {
                    @Override
                    public void onSelect(String str) {
                        String[] set = str.split(":");
                        tv_end_time.setText(str);
                        endTime = Integer.parseInt(set[0]);
                    }
                });
            }
        } else if (v == img_1 || v == img_2 || v == img_3 || v == img_4 || v == img_5 || v == img_6 || v == img_7) {
            // The tag gives the day key. All seven keys are put in dealData before anything can
            // return, so the Boolean lookup is never null for these icons.
            String index = v.getTag().toString();
            dateMap.put(index, !dateMap.get(index));
            ImageView iv = (ImageView) v;
            if (dateMap.get(index)) {
                iv.setImageDrawable(HeaterHelper.getResIdSelect(index));
            } else {
                iv.setImageDrawable(HeaterHelper.getResIdUnSelect(index));
            }
        } else if (v == btn_confirm) {
            // The end must be strictly later on the same day. For example, 8:30 to 8:30 is
            // rejected and 8:30 to 9:00 passes, and ranges that cross midnight are refused.
            if (endTime < startTime || (endTime == startTime && (Integer.parseInt(endMinTime) <= Integer.parseInt(startMinTime)))) {
                toast("结束时间需大于开始时间，请重新选择");
                return;
            }
            // At least one weekday must be selected.
            if (!dateMap.containsValue(true)) {
                toast("请选择重复日期");
                return;
            }

            if (mPayloadDTO == null) {
                CreateUpdateZeroColdModeParam mUpdateZeroColdModeParam = new CreateUpdateZeroColdModeParam();
                mUpdateZeroColdModeParam.deviceGuid = mGuid;
                String daysOfWeek = "";
                for (Map.Entry<String, Boolean> item : dateMap.entrySet()) {
                    if (item.getValue()) {
                        daysOfWeek += item.getKey() + ",";
                    }
                }
                // The trailing comma is cut by dropping the last character; the check above makes
                // sure at least one day is selected. Day order comes from HashMap iteration, not
                // from the order in which the days were tapped.
                mUpdateZeroColdModeParam.daysOfWeek = daysOfWeek.substring(0, daysOfWeek.length() - 1);
                // The hour is not zero-padded, so hour 7 with minute "05" is sent as "7:05:00".
                mUpdateZeroColdModeParam.startTime = startTime + ":" + startMinTime + ":00";
                mUpdateZeroColdModeParam.endTime = endTime + ":" + endMinTime + ":00";
                mUpdateZeroColdModeParam.userId = Plat.accountService.getCurrentUserId();
                mDeviceApi.createHeaterOrderMode(mUpdateZeroColdModeParam);
            } else {
                // The update path builds the same parameters plus the id of the entry being
                // edited.
                CreateUpdateZeroColdModeParam mUpdateZeroColdModeParam = new CreateUpdateZeroColdModeParam();
                mUpdateZeroColdModeParam.deviceGuid = mGuid;
                String daysOfWeek = "";
                for (Map.Entry<String, Boolean> item : dateMap.entrySet()) {
                    if (item.getValue()) {
                        daysOfWeek += item.getKey() + ",";
                    }
                }
                mUpdateZeroColdModeParam.daysOfWeek = daysOfWeek.substring(0, daysOfWeek.length() - 1);
                mUpdateZeroColdModeParam.startTime = startTime + ":" + startMinTime + ":00";
                mUpdateZeroColdModeParam.endTime = endTime + ":" + endMinTime + ":00";
                mUpdateZeroColdModeParam.userId = Plat.accountService.getCurrentUserId();
                mUpdateZeroColdModeParam.id = mPayloadDTO.id;
                mDeviceApi.updateHeaterOrderMode(mUpdateZeroColdModeParam);
            }
        }
    }

    /**
     * The cached heater is replaced only when the event concerns the same device id, so onSuccess
     * reads the current zeroColdWaterMode.
     */
    @Subscribe
    public void onEvent(HeaterStatusChangeEvent event) {
        if (absHeater == null)
            return;
        if (Objects.equal(this.absHeater.getID(), event.pojo.getID())) {
            this.absHeater = event.pojo;
        }
    }

    @Subscribe
    public void onEvent(HeaterAlarmEvent event) {
        // Alarm handling for any heater alarm event is delegated to AlarmDataUtils with this
        // screen as context.
        AlarmDataUtils.heaterAlarm(event.absHeater, event.faulCode, this);
    }

    @Override
    public void onSuccess(int requestCode, int resultCode, Object obj) {
        // A create posts event type 1 with the payload returned by the server as the id. An update
        // posts type 2 with the existing entry's id. In both cases isZeroColdMode is true when
        // zeroColdWaterMode equals 2.
        if (requestCode == DeviceApi.createHeaterOrderModeCode) {
            Integer payload = ((HeaterZeroColdDataBean) obj).payload;
            boolean isZeroColdMode = absHeater.zeroColdWaterMode == 2;
            EventUtils.postEvent(new HeaterCreateUpdateEvent(1, payload, isZeroColdMode));
            finish();
        } else if (requestCode == DeviceApi.updateHeaterOrderModeCode) {
            Integer mId = mPayloadDTO.id;
            boolean isZeroColdMode = absHeater.zeroColdWaterMode == 2;
            EventUtils.postEvent(new HeaterCreateUpdateEvent(2, mId, isZeroColdMode));
            finish();
        }
    }

    /**
     * Failed requests give no feedback and the screen stays open.
     */
    @Override
    public void onFailure(int requestCode, int resultCode, String errorMsg, Object obj) {

    }

    /**
     * No response caching is done for these requests.
     */
    @Override
    public void onSaveCache(int requestCode, int resultCode, Object obj) {

    }
}
